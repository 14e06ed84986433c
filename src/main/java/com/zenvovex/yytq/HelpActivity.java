/*
 * Shows the help screen and wires each link on it to its own listener. The back arrow finishes the
 * activity. Most links open a separate screen for the privacy text, the agreement, the info list
 * or the SDK list. The exit link deletes the file from TimePlayApp.app.getXieyiFile() and asks for
 * the agreement again through an AgreementDialog. Declining it closes the screen, stops
 * AtTimePlayService and sets TimePlayApp.exitRequested; accepting it calls checkAgreement(true).
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import app.ui.AgreementDialog;
import app.ui.ViewTouchListener;

public class HelpActivity extends MyAdActivity implements View.OnClickListener {
	/**
	 * The superclass is not called, so nothing, not even view state, is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.help);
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
		View link = findViewById(R.id.privatelink);
		link.setOnTouchListener(new ViewTouchListener(link));
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HelpActivity.this,
						PrivateActivity.class));
			}
		});
		View exlink = findViewById(R.id.exitprivatelink);
		exlink.setOnTouchListener(new ViewTouchListener(exlink));
		exlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file is deleted before the dialog is shown, so it is gone even if the dialog
				// is dismissed without a choice.
				TimePlayApp.app.getXieyiFile().delete();
				new AgreementDialog(HelpActivity.this) {
					@Override
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}

					@Override
					protected void onDecline() {
						// On decline the screen finishes, the playback service is stopped and the
						// app-wide exitRequested flag is set for other screens to read.
						finish();
						stopService(new Intent(HelpActivity.this,
								AtTimePlayService.class));
						TimePlayApp.exitRequested = true;
					}

					@Override
					protected void onAccept() {
						// Accepting passes true to checkAgreement.
						TimePlayApp.app.checkAgreement(true);
					}
				}.show();
			}
		});
		View xieyiLink = findViewById(R.id.xieyilink);
		xieyiLink.setOnTouchListener(new ViewTouchListener(xieyiLink));
		xieyiLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HelpActivity.this, XieyiActivity.class));
			}
		});
		findViewById(R.id.xinxiqingdan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HelpActivity.this,
								XinxiqingdanActivity.class));
					}
				});
		findViewById(R.id.sdkqingdan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HelpActivity.this,
						SDKXinxiqingdanActivity.class));
			}
		});
	}
}
