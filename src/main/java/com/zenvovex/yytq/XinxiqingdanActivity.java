/*
 * Shows a static portrait page on MyAdActivity, with translucent system bars and a back button
 * that finishes it. The activity is a View.OnClickListener, but its onClick does nothing, and
 * onSaveInstanceState is overridden without super, so no view state survives recreation.
 */
package com.zenvovex.yytq;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import app.ui.ViewTouchListener;

public class XinxiqingdanActivity extends MyAdActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinxiqingdan_activity);
		//禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Content draws under the status and navigation bars; the status flag is applied twice.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ImageView backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XinxiqingdanActivity.this.finish();
			}
		});
        backView.setOnTouchListener(new ViewTouchListener(backView));


    }

    /**
     * Skipping super means the views' state is not saved for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Empty, so any view that uses this activity as its click listener gets no response; the back
     * button has its own listener.
     */
    @Override
    public void onClick(View v) {
    }

}
