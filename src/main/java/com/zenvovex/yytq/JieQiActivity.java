/*
 * Shows one page per solar term in a ViewPager backed by JieQiPagerAdapter. The page opened first
 * comes from the "jieqi" extra, with 0 as the default. That index follows the adapter's fixed
 * order, 0 to 23.
 */
package com.zenvovex.yytq;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdFragmentActivity;

import app.ui.ViewTouchListener;

public class JieQiActivity extends MyAdFragmentActivity {
	/**
	 * No superclass call, so no fragment or view state goes into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jieqi_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		ImageView btn = (ImageView) findViewById(R.id.backview);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn.setOnTouchListener(new ViewTouchListener(btn));
		ViewPager vp = (ViewPager) findViewById(R.id.jieqi_content);
		vp.setAdapter(new JieQiPagerAdapter(getSupportFragmentManager(),
				JieQiActivity.this, vp));
		// A value past the last page is clamped by ViewPager to the last page.
		vp.setCurrentItem(getIntent().getIntExtra("jieqi", 0));
	}
}
