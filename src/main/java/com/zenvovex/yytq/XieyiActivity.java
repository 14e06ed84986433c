/*
 * Shows a fixed text page in portrait with translucent system bars and a back button that closes
 * it. The centre TextView gets ScrollingMovementMethod, so long text scrolls inside the view
 * itself without a ScrollView.
 */
package com.zenvovex.yytq;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import app.ui.ViewTouchListener;

public class XieyiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_activity_layout);
		//禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Same flags as the other pages: content draws under the status and navigation bars, with
		// the status flag applied twice.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ImageView backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XieyiActivity.this.finish();
			}
		});
        backView.setOnTouchListener(new ViewTouchListener(backView));
        TextView textview= (TextView) findViewById(R.id.center_content);
        // The text only scrolls if the layout limits the TextView's height.
        textview.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
