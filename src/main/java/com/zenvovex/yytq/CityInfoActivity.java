/*
 * Shows one city's seven-day forecast from the WeatherArea that CityCache.byCode holds for the
 * "code" intent extra, and refreshes it through the listener callbacks this activity passes to
 * CityCache.downloadCity. Each callback only posts a Message whose arg1 picks the work: 101 for
 * loading started, 102 for state changed, 103 for not connected and 0 for a plain redraw. The
 * Handler built in onCreate runs that work on the thread that created it, so every view change
 * goes through updateUi or the shared progress dialog. onCreate must build the handler before it
 * calls downloadCity, and onStart posts a redraw each time the activity starts.
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;
import com.spreada.utils.chinese.ZHConverter;

import java.io.File;

import app.ui.CityCache;
import app.ui.LoadingDialog;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;

import app.weather.PlayerListener;

public class CityInfoActivity extends MyAdActivity implements OnClickListener, PlayerListener {
	private WeatherArea city;
	private Handler handler;
	/**
	 * Day icon, night icon and weather text for today; the next1 to next6 groups below hold the
	 * same three views for each of the following six days.
	 */
	private ImageView todayImg;
	private ImageView todayYImg;
	private TextView todayText;

	private ImageView next1Img;
	private ImageView next1YImg;
	private TextView next1Text;

	private ImageView next2Img;
	private ImageView next2YImg;
	private TextView next2Text;

	private ImageView next3Img;
	private ImageView next3YImg;
	private TextView next3Text;

	private ImageView next4Img;
	private ImageView next4YImg;
	private TextView next4Text;

	private ImageView next5Img;
	private ImageView next5YImg;
	private TextView next5Text;

	private ImageView next6Img;
	private ImageView next6YImg;
	private TextView next6Text;

	private TextView cityNameView;
	private WenduQuxianView tempCurveView;
	/**
	 * Static, so one dialog is shared across instances of this activity. The field is cleared when
	 * release() returns true, on back press or when the activity it was built on is destroyed, so
	 * the next query builds a new dialog.
	 */
	private static LoadingDialog progressDialog;
	/**
	 * Date and slot labels that CityFragment.fillForecastLabels rewrites on every redraw; their
	 * views are bound in onCreate.
	 */
	private TextView dateLabel1;
	private TextView dateLabel2;
	private TextView dateLabel3;
	private TextView dateLabel4;
	private TextView dateLabel5;
	private TextView dateLabel6;
	private TextView dateLabel7;
	private TextView todayLabel;
	private TextView next1Label;
	private TextView next2Label;
	private TextView next3Label;
	private TextView next4Label;
	private TextView next5Label;
	private TextView next6Label;

	/**
	 * Returns text unchanged when TimePlayApp.isWeatherApp is set, otherwise converts it to
	 * traditional Chinese with ZHConverter; every string this screen shows passes through here.
	 */
	public static String toDisplayText(String text) {
		if (TimePlayApp.isWeatherApp) {
			return text;
		} else {
			return ZHConverter.convert(text, ZHConverter.TRADITIONAL);
		}
	}

	/**
	 * Redraws every slot from the city field. weatherText1..7 map to today..next6, dayIcon1..7 to
	 * the first icon row and nightIcon1..7 to the Y row.
	 */
	private void updateUi() {
		// A city without data still shows its name, with the (无数据) suffix appended before the
		// conversion.
		if (city.noData) {
			cityNameView.setText(toDisplayText(city.areaCode + "(无数据)"));
		} else {
			cityNameView.setText(toDisplayText(city.areaCode));
		}
		CityFragment.fillForecastLabels(dateLabel1, dateLabel2, dateLabel3, dateLabel4, dateLabel5, dateLabel6,
				dateLabel7, todayLabel, next1Label, next2Label, next3Label, next4Label, next5Label, next6Label, city);
		todayText.setText(toDisplayText(city.weatherText1));
		next1Text.setText(toDisplayText(city.weatherText2));
		next2Text.setText(toDisplayText(city.weatherText3));
		next3Text.setText(toDisplayText(city.weatherText4));
		next4Text.setText(toDisplayText(city.weatherText5));
		next5Text.setText(toDisplayText(city.weatherText6));
		next6Text.setText(toDisplayText(city.weatherText7));

		showIcon(todayImg, city.dayIcon1);
		showIcon(next1Img, city.dayIcon2);
		showIcon(next2Img, city.dayIcon3);
		showIcon(next3Img, city.dayIcon4);
		showIcon(next4Img, city.dayIcon5);
		showIcon(next5Img, city.dayIcon6);
		showIcon(next6Img, city.dayIcon7);

		showIcon(todayYImg, city.nightIcon1);
		showIcon(next1YImg, city.nightIcon2);
		showIcon(next2YImg, city.nightIcon3);
		showIcon(next3YImg, city.nightIcon4);
		showIcon(next4YImg, city.nightIcon5);
		showIcon(next5YImg, city.nightIcon6);
		showIcon(next6YImg, city.nightIcon7);
		// The temperature curve is redrawn last, from the same city object as the texts and icons.
		tempCurveView.setData(this, city);
	}

	/**
	 * A null resource id hides the icon with INVISIBLE rather than GONE, so the empty slot keeps
	 * its space and the row stays aligned.
	 */
	private void showIcon(ImageView iconView, Integer imgId) {
		if (imgId != null) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(imgId);
		} else {
			iconView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStateChanged(WeatherArea city) {
		// Callbacks that arrive before onCreate assigns handler are dropped by this check; arg1
		// 102 makes the handler release the dialog and redraw.
		if (handler != null) {
			Message message = new Message();
			message.arg1 = 102;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onStateSwitched(WeatherArea city) {
		if (handler != null) {
			// A fresh Message has arg1 0, which the handler treats as a plain redraw with no
			// dialog change.
			handler.sendMessage(new Message());
		}
	}

	/**
	 * arg1 103 shows a toast. arg2 is 1 only when openWifiSettings, which also opens Wi-Fi settings.
	 */
	@Override
	public void onNotConnected(boolean openWifiSettings) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = 103;
			message.arg2 = !openWifiSettings ? 0 : 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onLoadingStarted() {
		if (handler != null) {
			Message message = new Message();
			// arg1 101 builds and shows the loading dialog, or calls acquire on it when one
			// already exists.
			message.arg1 = 101;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Refresh downloads the city again through the same listeners; the last argument is true
		// here but false for the first load in onCreate.
		if (id == R.id.shuaxin) {
			CityCache.downloadCity(true, this, this, city, true);
		} else if (id == R.id.addcity) {
			// Marks the city's file as downloaded and flags the app-wide city list as changed,
			// then hides the button so it cannot be pressed again from this screen.
			CityCache.setDownloaded(city.fileName, true, true);
			TimePlayApp.cityListChanged = true;
			findViewById(R.id.addcity).setVisibility(View.INVISIBLE);
			Toast.makeText(this, R.string.yitianjiacity, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.clickplay) {
			TimePlayApp.getInstance().openAdActivity(city, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the dialog whose owner is this instance is cancelled, so a dialog in the static
		// field that was built by another instance is left alone.
		if (progressDialog != null && progressDialog.getOwnerActivity() == this) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_activity_layout);
		// Locks portrait and sets translucent status and navigation bar flags on the window.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		Intent intent = getIntent();
		// The city is read from CityCache.byCode by the "code" extra, and the code below uses its
		// fields straight away.
		city = CityCache.byCode.get(intent.getStringExtra("code"));
		TextView clickPlay = (TextView) findViewById(R.id.clickplay);
		clickPlay.setOnClickListener(this);
		ImageView backView = (ImageView) findViewById(R.id.backview);
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backView.setOnTouchListener(new ViewTouchListener(backView));

		ImageView backLayout = (ImageView) findViewById(R.id.backlayout);
		// The app-wide background resource is drawn at 20% opacity behind the forecast.
		backLayout.setBackgroundResource(TimePlayApp.app.backgroundResId);
		backLayout.setAlpha(0.2f);
		tempCurveView = ((WenduQuxianView) findViewById(R.id.quxianview));
		cityNameView = (TextView) findViewById(R.id.cityname);
		cityNameView.setText(toDisplayText(city.areaCode));
		ImageView shuaxin = (ImageView) findViewById(R.id.shuaxin);
		shuaxin.setOnClickListener(this);
		shuaxin.setOnTouchListener(new ViewTouchListener(shuaxin));
		// The add-city button stays active only when a file path exists for the city but the file
		// is not yet on disk; otherwise it is hidden.
		File file = CityCache.getCityFile(city.fileName);
		ImageView addCityBtn = (ImageView) findViewById(R.id.addcity);
		if (file != null && !file.exists()) {
			addCityBtn.setOnClickListener(this);
			addCityBtn.setOnTouchListener(new ViewTouchListener(addCityBtn));
		} else {
			addCityBtn.setVisibility(View.INVISIBLE);
		}

		dateLabel1 = (TextView) findViewById(R.id.datelabel1);
		dateLabel2 = (TextView) findViewById(R.id.datelabel2);
		dateLabel3 = (TextView) findViewById(R.id.datelabel3);
		dateLabel4 = (TextView) findViewById(R.id.datelabel4);
		dateLabel5 = (TextView) findViewById(R.id.datelabel5);
		dateLabel6 = (TextView) findViewById(R.id.datelabel6);
		dateLabel7 = (TextView) findViewById(R.id.datelabel7);
		todayLabel = (TextView) findViewById(R.id.todaylabel);
		next1Label = (TextView) findViewById(R.id.next1label);
		next2Label = (TextView) findViewById(R.id.next2label);
		next3Label = (TextView) findViewById(R.id.next3label);
		next4Label = (TextView) findViewById(R.id.next4label);
		next5Label = (TextView) findViewById(R.id.next5label);
		next6Label = (TextView) findViewById(R.id.next6label);

		todayImg = (ImageView) findViewById(R.id.todayimg);
		next1Img = (ImageView) findViewById(R.id.next_day_1_img);
		next2Img = (ImageView) findViewById(R.id.next_day_2_img);
		next3Img = (ImageView) findViewById(R.id.next_day_3_img);
		next4Img = (ImageView) findViewById(R.id.next_day_4_img);
		next5Img = (ImageView) findViewById(R.id.next_day_5_img);
		next6Img = (ImageView) findViewById(R.id.next_day_6_img);

		todayYImg = (ImageView) findViewById(R.id.todayimg_y);
		next1YImg = (ImageView) findViewById(R.id.next_day_1_y_img);
		next2YImg = (ImageView) findViewById(R.id.next_day_2_y_img);
		next3YImg = (ImageView) findViewById(R.id.next_day_3_y_img);
		next4YImg = (ImageView) findViewById(R.id.next_day_4_y_img);
		next5YImg = (ImageView) findViewById(R.id.next_day_5_y_img);
		next6YImg = (ImageView) findViewById(R.id.next_day_6_y_img);

		todayText = (TextView) findViewById(R.id.todaytext);
		// Texts are filled from the city as it is now, before any download finishes, so the slots
		// already have content while loading.
		todayText.setText(toDisplayText(city.weatherText1));
		next1Text = (TextView) findViewById(R.id.next_day_1_text);
		next1Text.setText(toDisplayText(city.weatherText2));
		next2Text = (TextView) findViewById(R.id.next_day_2_text);
		next2Text.setText(toDisplayText(city.weatherText3));
		next3Text = (TextView) findViewById(R.id.next_day_3_text);
		next3Text.setText(toDisplayText(city.weatherText4));
		next4Text = (TextView) findViewById(R.id.next_day_4_text);
		next4Text.setText(toDisplayText(city.weatherText5));
		next5Text = (TextView) findViewById(R.id.next_day_5_text);
		next5Text.setText(toDisplayText(city.weatherText6));
		next6Text = (TextView) findViewById(R.id.next_day_6_text);
		next6Text.setText(toDisplayText(city.weatherText7));

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int which = msg.arg1;
				if (which == 101) {
					// The first loading start builds the dialog; while it is still held in the
					// field, later starts call acquire instead, and the 102 and 103 branches call
					// release.
					if (progressDialog == null) {
						progressDialog = new LoadingDialog(CityInfoActivity.this) {
							@Override
							public void onBackPressed() {
								progressDialog = null;
								super.onBackPressed();
							}
						};
						progressDialog.setMessage(getResources().getString(R.string.shujuchaxunzhong));
						progressDialog.setCancelable(false);
						// The owner lets onDestroy tell a dialog built by this instance from one
						// built by another.
						progressDialog.setOwnerActivity(CityInfoActivity.this);
						progressDialog.show();
					} else {
						progressDialog.acquire();
					}
				} else if (which == 102) {
					if (progressDialog != null) {
						if (progressDialog.release()) {
							progressDialog = null;
						}
					}
					updateUi();
				} else if (which == 103) {
					if (progressDialog != null) {
						if (progressDialog.release()) {
							progressDialog = null;
						}
					}
					// The toast is shown on the application object; Wi-Fi settings open only when
					// arg2 is 1.
					Toast.makeText(TimePlayApp.app, getResources().getString(R.string.weilianjie), Toast.LENGTH_SHORT)
							.show();
					if (msg.arg2 == 1) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				} else {
					updateUi();
				}
			}
		};
		// The first download starts only after handler exists, so callbacks it triggers are posted
		// instead of dropped.
		CityCache.downloadCity(true, this, this, city, false);
	}

	@Override
	public void onStart() {
		// Posts a redraw instead of calling updateUi directly; it runs after this method returns,
		// when the handler's turn comes on its looper.
		if (handler != null) {
			handler.sendMessage(new Message());
		}
		super.onStart();
	}

	@Override
	public void onPlaybackEnded() {

	}

}
