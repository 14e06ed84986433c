/*
 * Shows a full-screen weather card for one city over the lock screen while the application's
 * player runs, and closes when playback ends, on a swipe up, on the back image, or on screen-off
 * when the app asks for that. onCreate finds the views, applies the stored size scale and colour,
 * then registers this activity as the player's callback. The PlayerListener methods only post
 * coded messages to uiHandler, which shows or drops the shared loading dialog and redraws the city
 * on the main thread. A second handler, videoHandler, swaps the city panel for a VideoView or
 * finishes on request. The wake lock and optional screen monitor taken in onCreate are released in
 * finish() or onDestroy(), and the finishing flag stops finish() from running its teardown twice.
 */
package com.zenvovex.yytq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.ui.CityCache;
import ui.DateUtil;
import app.ui.DisplayUtil;
import app.ui.LoadingDialog;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;

import app.weather.PlayerListener;

public class OpenActivity extends MyAdActivity implements
		android.view.View.OnClickListener, PlayerListener {

	/**
	 * This is static, so one dialog is shared by every instance. Message 101 either creates it or
	 * adds a holder, and 102 and 103 drop a holder, clearing the field when release() reports the
	 * last one gone; back and the destroy of the activity it was built on close and clear it.
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * Built in onCreate before attachCallback registers this activity, so player callbacks never
	 * find it null; because it is created on the main thread, handleMessage runs there whichever
	 * thread posts.
	 */
	private Handler uiHandler;

	/**
	 * The left, right and bottom texts take their words, colours and bottom margin from
	 * CustomTimeActivity in updateCustomTimeTexts, not from the city.
	 */
	private TextView cityName, leftText, rightText, bottomText;

	/**
	 * Each seven-member group below holds one view per forecast day; showCity fills the first view
	 * from the city's field numbered 1 and the sixth next-day view from field 7, so weatherText2
	 * lands in nextDay1Text.
	 */
	private TextView dateLabel1, dateLabel2, dateLabel3, dateLabel4,
			dateLabel5, dateLabel6, dateLabel7;
	private TextView todayText, nextDay1Text, nextDay2Text, nextDay3Text,
			nextDay4Text, nextDay5Text, nextDay6Text;
	private TextView todayLabel, next1Label, next2Label, next3Label,
			next4Label, next5Label, next6Label;
	private ImageView todayImg, nextDay1Img, nextDay2Img, nextDay3Img,
			nextDay4Img, nextDay5Img, nextDay6Img;
	/**
	 * These Y images take the city's nightIcon fields, while the group above takes the dayIcon
	 * fields.
	 */
	private ImageView todayYImg, nextDay1YImg, nextDay2YImg, nextDay3YImg,
			nextDay4YImg, nextDay5YImg, nextDay6YImg;
	/**
	 * Carries the background image and the swipe listener that moves slideLayout.
	 */
	private RelativeLayout rootLayout;

	private LinearLayout slideLayout;
	/**
	 * Set by the first finish() so later calls from the swipe, playback end, screen-off or back
	 * image return at once; onCreate resets it to false.
	 */
	private boolean finishing = false;

	/**
	 * Scales the layout width and writes it to both width and height, so the view comes out
	 * square; for example width 45 with scale 1.5 gives 67.5, cut to 67 by the int cast. The
	 * layout width must be a fixed pixel size for this to scale anything.
	 */
	private void scaleImageView(ImageView imgView, float scale) {
		int width = (int) (imgView.getLayoutParams().width * scale);
		imgView.getLayoutParams().height = width;
		imgView.getLayoutParams().width = width;
		imgView.setLayoutParams(imgView.getLayoutParams());
	}

	/**
	 * Takes one almanac row, localizes it, and builds the date line from entries 0, 2 and 5 around
	 * DateUtil's date text, so the row needs at least six entries. Sizes are multiplied from the
	 * current size, so calling this twice would scale twice; only onCreate calls it.
	 */
	private void updateCalendarLabels(String[] results) {
		results = TimePlayApp.localizeStrings(this, results);

		TextView rilitext = this.findViewById(R.id.rilitext);
		rilitext.setText(results[0] + "，" + DateUtil.currentDateText() + "，" + results[2] + "，"
				+ results[5]);

		// Each size is read in pixels, turned back into sp, and multiplied; a 20 sp label at scale
		// 1.2 becomes 24 sp.
		float scale = TimePlayApp.readOpenSize();
		rilitext.setTextSize(DisplayUtil.pxToSp(this, rilitext.getTextSize())
				* scale);

		DigitalClock timelock = this.findViewById(R.id.timelock);
		timelock.setTextSize(DisplayUtil.pxToSp(this, timelock.getTextSize()) * scale);

		// The same stored colour onCreate applies to the forecast views, so the clock, date and
		// logo match them.
		int color = TimePlayApp.readOpenColor(Color.WHITE);

		timelock.setTextColor(color);
		rilitext.setTextColor(color);

		TextView logotext = this.findViewById(R.id.logotext);
		logotext.setTextColor(color);
		logotext.setTextSize(DisplayUtil.pxToSp(this, logotext.getTextSize()) * scale);

		addTextShadow(timelock);
		addTextShadow(rilitext);
		addTextShadow(logotext);
	}

	/**
	 * Flipped by each tap on jingyinview and starts false on every creation; it is not read back
	 * from the app.
	 */
	private boolean muted = false;

	/**
	 * A null id hides the view with INVISIBLE, which keeps its space in the layout; a non-null id
	 * is unboxed and set as the image.
	 */
	private void setOptionalImage(ImageView imageView, Integer weather) {
		if (weather != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(weather);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Radius 5 and offset 3,3 in pixels, in white regardless of the text colour chosen.
	 */
	private void addTextShadow(TextView view) {
		view.setShadowLayer(5, 3, 3, Color.WHITE);
	}

	/**
	 * The code must be a key in CityCache.byCode, since the result is used without a null check;
	 * the callers pass WeatherArea.fileName values as keys.
	 */
	private void showCity(String cityCode) {
		WeatherArea city = CityCache.byCode.get(cityCode);
		// The background changes only when the city's drawable loads; otherwise the app bitmap or
		// the layout's own background stays.
		BitmapDrawable d = city.loadDrawable();
		if (d != null)
			rootLayout.setBackground(d);

		// For a city with no data, a fixed marker is appended to the area code before conversion.
		if (city.noData) {
			cityName.setText(CityFragment.convertChinese(city.areaCode
					+ "(无数据)"));
		} else {
			cityName.setText(CityFragment.convertChinese(city.areaCode));
		}

		CityFragment.fillForecastLabels(dateLabel1, dateLabel2, dateLabel3,
				dateLabel4, dateLabel5, dateLabel6, dateLabel7, todayLabel,
				next1Label, next2Label, next3Label, next4Label, next5Label,
				next6Label, city);

		todayText.setText(CityFragment.convertChinese(city.weatherText1));
		nextDay1Text.setText(CityFragment.convertChinese(city.weatherText2));
		nextDay2Text.setText(CityFragment.convertChinese(city.weatherText3));
		nextDay3Text.setText(CityFragment.convertChinese(city.weatherText4));
		nextDay4Text.setText(CityFragment.convertChinese(city.weatherText5));
		nextDay5Text.setText(CityFragment.convertChinese(city.weatherText6));
		nextDay6Text.setText(CityFragment.convertChinese(city.weatherText7));

		setOptionalImage(todayImg, city.dayIcon1);
		setOptionalImage(nextDay1Img, city.dayIcon2);
		setOptionalImage(nextDay2Img, city.dayIcon3);
		setOptionalImage(nextDay3Img, city.dayIcon4);
		setOptionalImage(nextDay4Img, city.dayIcon5);
		setOptionalImage(nextDay5Img, city.dayIcon6);
		setOptionalImage(nextDay6Img, city.dayIcon7);

		setOptionalImage(todayYImg, city.nightIcon1);
		setOptionalImage(nextDay1YImg, city.nightIcon2);
		setOptionalImage(nextDay2YImg, city.nightIcon3);
		setOptionalImage(nextDay3YImg, city.nightIcon4);
		setOptionalImage(nextDay4YImg, city.nightIcon5);
		setOptionalImage(nextDay5YImg, city.nightIcon6);
		setOptionalImage(nextDay6YImg, city.nightIcon7);

		// The almanac line is rebuilt only from 00:00 to 00:02, so a card redrawn just after
		// midnight shows the new date; at 00:02 hour 0 and minute 2 < 3 pass, at 00:03 or 23:59
		// the old text stays.
		Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		if (hour == 0 && minute < 3) {
			String[] results = TimePlayApp.buildAlmanacRows(true, false, true,
					true, true, true)[0];
			results = TimePlayApp.localizeStrings(this, results);
			TextView rilitext = this.findViewById(R.id.rilitext);
			rilitext.setText(results[0] + "，" + DateUtil.currentDateText() + "，" + results[2]
					+ "，" + results[5]);
		}
	}

	/**
	 * Code 102 drops one dialog holder and then shows the city named by fileName.
	 */
	@Override
	public void onStateChanged(WeatherArea city) {
		Message msg = new Message();
		msg.arg1 = 102;
		msg.obj = city.fileName;
		this.uiHandler.sendMessage(msg);
	}

	/**
	 * arg1 stays 0, so the handler falls to its last branch and shows the city without touching
	 * the dialog.
	 */
	@Override
	public void onStateSwitched(WeatherArea city) {
		Message msg = new Message();
		msg.obj = city.fileName;
		this.uiHandler.sendMessage(msg);
	}

	/**
	 * Code 103 drops a dialog holder and shows a toast; arg2 carries whether to open Wi-Fi
	 * settings.
	 */
	@Override
	public void onNotConnected(boolean openWifiSettings) {
		Message msg = new Message();
		msg.arg1 = 103;
		msg.arg2 = openWifiSettings ? 1 : 0;
		this.uiHandler.sendMessage(msg);
	}

	/**
	 * Code 104 makes the handler call finish().
	 */
	@Override
	public void onPlaybackEnded() {
		Message msg = new Message();
		msg.arg1 = 104;
		this.uiHandler.sendMessage(msg);
	}

	/**
	 * Code 101 creates the shared dialog or adds a holder to the existing one.
	 */
	@Override
	public void onLoadingStarted() {
		Message msg = new Message();
		msg.arg1 = 101;
		this.uiHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Order matters: the monitor is stopped first so a screen-off cannot call back mid-teardown,
	 * playback is stopped before the wake lock goes, and super.finish() runs last.
	 */
	@Override
	public void finish() {
		if (finishing)
			return;

		finishing = true;
		if (screenMonitor != null)
			screenMonitor.stop();

		// Nulling the view makes the onPause and onResume that follow skip the video.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		((TimePlayApp) this.getApplication()).stopPlayback();
		// Released without an isHeld check; onDestroy checks isHeld, so the lock is not released a
		// second time there.
		if (wakeLock != null)
			wakeLock.release();

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity can be destroyed without finish(), as on a rotation, so the lock and the
		// screen monitor are released here too; the shared dialog goes with the activity it was
		// built on.
		if (screenMonitor != null)
			screenMonitor.stop();
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		if (loadingDialog != null && loadingDialog.getOwnerActivity() == this) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * Nothing is written to outState, so a recreated activity starts from its intent alone.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}


	/**
	 * Looked up on the first play request; it stays null until then and again after finish().
	 */
	private VideoView videoView;

	@Override
	public void onPause() {
		super.onPause();
		// The check for VISIBLE limits pausing and restarting to the time a video is on screen.
		if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
			videoView.pause();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
			videoView.start();
		}
	}

	/**
	 * Created in onCreate on the main thread; code 1 finishes and code 5 plays the file path in
	 * obj.
	 */
	private Handler videoHandler;

	/**
	 * Callable from any thread once onCreate has assigned videoHandler; a null path is ignored by
	 * the handler.
	 */
	public void playVideo(String video) {
		Message msg = new Message();
		msg.arg1 = 5;
		msg.obj = video;
		this.videoHandler.sendMessage(msg);
	}

	public void requestFinish() {
		Message msg = new Message();
		msg.arg1 = 1;
		this.videoHandler.sendMessage(msg);
	}

	private PowerManager.WakeLock wakeLock;
	private TimePlayApp app;
	/**
	 * Created only when isPowerStop() is true, so it may be null in finish(), onDestroy() and
	 * playWithFlags.
	 */
	private ScreenStateMonitor screenMonitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window appear over the lock screen, dismiss the keyguard, turn the
		// screen on and keep it on.
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setContentView(R.layout.activity_open);
		ImageView backview = (ImageView) this.findViewById(R.id.backview);
		backview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backview.setOnTouchListener(new ViewTouchListener(backview));

		final ImageView jingyinview = (ImageView) this
				.findViewById(R.id.jingyinview);
		jingyinview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				muted = !muted;

				// laba2 is shown while muted and laba1 otherwise.
				if (muted) {
					jingyinview.setImageResource(R.drawable.laba2);
				} else {
					jingyinview.setImageResource(R.drawable.laba1);
				}

				// The new muted state is what gets passed to setMuted.
				TimePlayApp.app.setMuted(muted);
			}
		});
		jingyinview.setOnTouchListener(new ViewTouchListener(jingyinview));

		// Only intents with the "ad" extra set show a banner, placed in the hengfu layout.
		boolean isAd = this.getIntent().getBooleanExtra("ad", false);
		if (isAd) {
			LinearLayout ll = this.findViewById(R.id.hengfu);
			TimePlayApp.app.showBanner(this, TimePlayApp.app.getBannerUnitId(), ll);
		}

		this.videoHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					finish();
				} else if (msg.arg1 == 5) {
					String video = (String) msg.obj;
					if (video != null) {

						// The same VideoView is reused for later requests; the city panel is
						// hidden while it plays and restored by the completion listener.
						if (videoView == null) {
							videoView = (VideoView) findViewById(R.id.videoView);
						}
						videoView.requestFocus();
						findViewById(R.id.cityinfo).setVisibility(
								View.INVISIBLE);
						videoView.setVisibility(View.VISIBLE);
						videoView.setVideoPath(video);
						videoView.start();
						videoView
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										videoView
												.setVisibility(View.INVISIBLE);
										findViewById(R.id.cityinfo)
												.setVisibility(View.VISIBLE);
										TimePlayApp.app.wakePlayer();
									}
								});

					}
				}
			}

		};

		// System.exit does not return, so when the check fails the rest of onCreate never runs and
		// no views or locks are set up.
		if (!TimePlayApp.isHuaweiPermitted(this)) {
			this.finish();
			stopService(new Intent(this, AtTimePlayService.class));
			System.exit(0);
		}

		if (TimePlayApp.app.isPowerStop()) {
			screenMonitor = new ScreenStateMonitor(this);
			// When isPowerStop() is true, turning the screen off closes this activity.
			screenMonitor.start(new ScreenStateMonitor.ScreenStateListener() {

				@Override
				public void onScreenOn() {
				}

				@Override
				public void onScreenOff() {
					finish();
				}

				@Override
				public void onUserPresent() {
				}
			});
		}

		this.findViewById(R.id.logotext).setVisibility(View.VISIBLE);

		this.cityName = (TextView) findViewById(R.id.cityname);
		this.leftText = (TextView) findViewById(R.id.lefttext);
		this.rightText = (TextView) findViewById(R.id.righttext);
		this.bottomText = (TextView) findViewById(R.id.bottomtext);

		this.dateLabel1 = (TextView) findViewById(R.id.datelabel1);
		this.dateLabel2 = (TextView) findViewById(R.id.datelabel2);
		this.dateLabel3 = (TextView) findViewById(R.id.datelabel3);
		this.dateLabel4 = (TextView) findViewById(R.id.datelabel4);
		this.dateLabel5 = (TextView) findViewById(R.id.datelabel5);
		this.dateLabel6 = (TextView) findViewById(R.id.datelabel6);
		this.dateLabel7 = (TextView) findViewById(R.id.datelabel7);

		this.todayLabel = (TextView) findViewById(R.id.todaylabel);
		this.next1Label = (TextView) findViewById(R.id.next1label);
		this.next2Label = (TextView) findViewById(R.id.next2label);
		this.next3Label = (TextView) findViewById(R.id.next3label);
		this.next4Label = (TextView) findViewById(R.id.next4label);
		this.next5Label = (TextView) findViewById(R.id.next5label);
		this.next6Label = (TextView) findViewById(R.id.next6label);

		this.todayImg = (ImageView) findViewById(R.id.todayimg);
		this.nextDay1Img = (ImageView) findViewById(R.id.next_day_1_img);
		this.nextDay2Img = (ImageView) findViewById(R.id.next_day_2_img);
		this.nextDay3Img = (ImageView) findViewById(R.id.next_day_3_img);
		this.nextDay4Img = (ImageView) findViewById(R.id.next_day_4_img);
		this.nextDay5Img = (ImageView) findViewById(R.id.next_day_5_img);
		this.nextDay6Img = (ImageView) findViewById(R.id.next_day_6_img);

		this.todayYImg = (ImageView) findViewById(R.id.todayimg_y);
		this.nextDay1YImg = (ImageView) findViewById(R.id.next_day_1_y_img);
		this.nextDay2YImg = (ImageView) findViewById(R.id.next_day_2_y_img);
		this.nextDay3YImg = (ImageView) findViewById(R.id.next_day_3_y_img);
		this.nextDay4YImg = (ImageView) findViewById(R.id.next_day_4_y_img);
		this.nextDay5YImg = (ImageView) findViewById(R.id.next_day_5_y_img);
		this.nextDay6YImg = (ImageView) findViewById(R.id.next_day_6_y_img);

		this.todayText = (TextView) findViewById(R.id.todaytext);
		this.nextDay1Text = (TextView) findViewById(R.id.next_day_1_text);
		this.nextDay2Text = (TextView) findViewById(R.id.next_day_2_text);
		this.nextDay3Text = (TextView) findViewById(R.id.next_day_3_text);
		this.nextDay4Text = (TextView) findViewById(R.id.next_day_4_text);
		this.nextDay5Text = (TextView) findViewById(R.id.next_day_5_text);
		this.nextDay6Text = (TextView) findViewById(R.id.next_day_6_text);

		// rootLayout must be long-clickable so its touch handling takes ACTION_DOWN and the
		// listener keeps getting MOVE and UP events, as the listener itself returns false.
		this.slideLayout = (LinearLayout) this.findViewById(R.id.huadongview);
		this.rootLayout = (RelativeLayout) this.findViewById(R.id.openlayout);
		this.rootLayout.setOnTouchListener(new SwipeDismissListener());
		this.rootLayout.setLongClickable(true);

		// Makes the layout's own background fully opaque before an app or city bitmap may replace
		// it.
		rootLayout.getBackground().setAlpha(255);

		if (TimePlayApp.getBackgroundBitmap() != null)
			this.rootLayout.setBackground(new BitmapDrawable(this.getResources(),
					TimePlayApp.getBackgroundBitmap()));

		// The scale is applied once per view here; applying it again would compound it.
		float scale = TimePlayApp.readOpenSize();

		dateLabel1.setTextSize(DisplayUtil.pxToSp(this, dateLabel1.getTextSize())
				* scale);
		dateLabel2.setTextSize(DisplayUtil.pxToSp(this, dateLabel2.getTextSize())
				* scale);
		dateLabel3.setTextSize(DisplayUtil.pxToSp(this, dateLabel3.getTextSize())
				* scale);
		dateLabel4.setTextSize(DisplayUtil.pxToSp(this, dateLabel4.getTextSize())
				* scale);
		dateLabel5.setTextSize(DisplayUtil.pxToSp(this, dateLabel5.getTextSize())
				* scale);
		dateLabel6.setTextSize(DisplayUtil.pxToSp(this, dateLabel6.getTextSize())
				* scale);
		dateLabel7.setTextSize(DisplayUtil.pxToSp(this, dateLabel7.getTextSize())
				* scale);

		cityName.setTextSize(DisplayUtil.pxToSp(this, cityName.getTextSize()) * scale);

		todayText.setTextSize(DisplayUtil.pxToSp(this, todayText.getTextSize())
				* scale);
		nextDay1Text.setTextSize(DisplayUtil.pxToSp(this,
				nextDay1Text.getTextSize()) * scale);
		nextDay2Text.setTextSize(DisplayUtil.pxToSp(this,
				nextDay2Text.getTextSize()) * scale);
		nextDay3Text.setTextSize(DisplayUtil.pxToSp(this,
				nextDay3Text.getTextSize()) * scale);
		nextDay4Text.setTextSize(DisplayUtil.pxToSp(this,
				nextDay4Text.getTextSize()) * scale);
		nextDay5Text.setTextSize(DisplayUtil.pxToSp(this,
				nextDay5Text.getTextSize()) * scale);
		nextDay6Text.setTextSize(DisplayUtil.pxToSp(this,
				nextDay6Text.getTextSize()) * scale);

		todayLabel.setTextSize(DisplayUtil.pxToSp(this, todayLabel.getTextSize())
				* scale);
		next1Label.setTextSize(DisplayUtil.pxToSp(this, next1Label.getTextSize())
				* scale);
		next2Label.setTextSize(DisplayUtil.pxToSp(this, next2Label.getTextSize())
				* scale);
		next3Label.setTextSize(DisplayUtil.pxToSp(this, next3Label.getTextSize())
				* scale);
		next4Label.setTextSize(DisplayUtil.pxToSp(this, next4Label.getTextSize())
				* scale);
		next5Label.setTextSize(DisplayUtil.pxToSp(this, next5Label.getTextSize())
				* scale);
		next6Label.setTextSize(DisplayUtil.pxToSp(this, next6Label.getTextSize())
				* scale);

		leftText.setTextSize(DisplayUtil.pxToSp(this, leftText.getTextSize())
				* scale);
		rightText.setTextSize(DisplayUtil.pxToSp(this, rightText.getTextSize())
				* scale);
		bottomText.setTextSize(DisplayUtil.pxToSp(this, bottomText.getTextSize())
				* scale);

		int color = TimePlayApp.readOpenColor(Color.WHITE);

		cityName.setTextColor(color);
		todayText.setTextColor(color);
		nextDay1Text.setTextColor(color);
		nextDay2Text.setTextColor(color);
		nextDay3Text.setTextColor(color);
		nextDay4Text.setTextColor(color);
		nextDay5Text.setTextColor(color);
		nextDay6Text.setTextColor(color);
		todayLabel.setTextColor(color);
		next1Label.setTextColor(color);
		next2Label.setTextColor(color);
		next3Label.setTextColor(color);
		next4Label.setTextColor(color);
		next5Label.setTextColor(color);
		next6Label.setTextColor(color);

		dateLabel1.setTextColor(color);
		dateLabel2.setTextColor(color);
		dateLabel3.setTextColor(color);
		dateLabel4.setTextColor(color);
		dateLabel5.setTextColor(color);
		dateLabel6.setTextColor(color);
		dateLabel7.setTextColor(color);

		// Date labels are drawn at half opacity under the full-opacity day labels.
		dateLabel1.setAlpha(0.5f);
		dateLabel2.setAlpha(0.5f);
		dateLabel3.setAlpha(0.5f);
		dateLabel4.setAlpha(0.5f);
		dateLabel5.setAlpha(0.5f);
		dateLabel6.setAlpha(0.5f);
		dateLabel7.setAlpha(0.5f);

		scaleImageView(todayImg, scale);
		scaleImageView(nextDay1Img, scale);
		scaleImageView(nextDay2Img, scale);
		scaleImageView(nextDay3Img, scale);
		scaleImageView(nextDay4Img, scale);
		scaleImageView(nextDay5Img, scale);
		scaleImageView(nextDay6Img, scale);
		scaleImageView(todayYImg, scale);
		scaleImageView(nextDay1YImg, scale);
		scaleImageView(nextDay2YImg, scale);
		scaleImageView(nextDay3YImg, scale);
		scaleImageView(nextDay4YImg, scale);
		scaleImageView(nextDay5YImg, scale);
		scaleImageView(nextDay6YImg, scale);

		addTextShadow(cityName);
		addTextShadow(todayText);
		addTextShadow(nextDay1Text);
		addTextShadow(nextDay2Text);
		addTextShadow(nextDay3Text);
		addTextShadow(nextDay4Text);
		addTextShadow(nextDay5Text);
		addTextShadow(nextDay6Text);
		addTextShadow(next1Label);
		addTextShadow(next2Label);
		addTextShadow(next3Label);
		addTextShadow(next4Label);
		addTextShadow(next5Label);
		addTextShadow(next6Label);
		addTextShadow(todayLabel);
		addTextShadow(leftText);
		addTextShadow(rightText);
		addTextShadow(bottomText);

		// Fades the stopplay view from opaque to clear over 1500 ms, once; the listener below
		// replays it on each repeat of the translate animation, which has the same length, so the
		// two stay in step.
		final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1500);// 执行一个动作持续的时间
		animation.setRepeatCount(0);// 设置重复次数
		this.findViewById(R.id.stopplay).startAnimation(animation);

		final Animation translateAnimation = new TranslateAnimation(0, 0, 20,
				-80);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setDuration(1500);
		// Each cycle moves the view 100 px upward, from +20 to -80, over 1.5 s.
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setFillAfter(false);
		this.findViewById(R.id.weiyiview).startAnimation(translateAnimation);

		// The listener is attached after the start, but before the first 1500 ms cycle ends, so
		// every repeat reaches it.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
				// 位移动画每重复一次，淡出动画重新播放
				translateAnimation.reset();
				animation.reset();
				findViewById(R.id.stopplay).startAnimation(animation);
			}

			@Override
			public void onAnimationEnd(Animation anim) {
			}
		});

		// Starts at rest, since the swipe listener adds its offsets to the current translationY.
		this.slideLayout.setTranslationY(0);

		this.uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The codes are 101 for loading started, 102 for state changed, 103 for no
				// connection (arg2 1 opens Wi-Fi settings), 104 for playback ended, and any
				// other code shows the city in obj.
				if (msg.arg1 == 101) {
					// A second 101 while the dialog exists only adds a holder, so each 101 needs a
					// matching 102 or 103 before the dialog closes.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(
								OpenActivity.this) {

							@Override
							public void onBackPressed() {
								// Clearing the field before dismissal means the next 101 builds a
								// fresh dialog instead of reusing a closed one.
								loadingDialog = null;
								super.onBackPressed();
							}

						};
						loadingDialog.setMessage(getResources().getString(
								R.string.shujuchaxunzhong));
						loadingDialog.setCancelable(false);
						// onDestroy compares this owner to decide which instance may close the
						// shared dialog.
						loadingDialog.setOwnerActivity(OpenActivity.this);
						loadingDialog.show();
					} else {
						loadingDialog.acquire();
					}
				} else if (msg.arg1 == 102) {
					if (loadingDialog != null) {
						if (loadingDialog.release()) {
							loadingDialog = null;
						}
					}
					showCity((String) msg.obj);
				} else if (msg.arg1 == 103) {
					if (loadingDialog != null) {
						if (loadingDialog.release()) {
							loadingDialog = null;
						}
					}
					Toast.makeText(
							OpenActivity.this,
							TimePlayApp.app.getResources().getString(
									R.string.weilianjie), Toast.LENGTH_SHORT)
							.show();
					// Wi-Fi settings open only when the callback asked for it with arg2 1.
					if (msg.arg2 == 1) {
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
					}
				} else if (msg.arg1 == 104) {
					finish();
				} else {
					showCity((String) msg.obj);
				}

				// Returning false lets the Handler's own handleMessage run too, which does nothing
				// here.
				return false;
			}
		});

		// Registered only after uiHandler exists; it is registered again after startPlayer below.
		TimePlayApp.app.attachCallback(this, this);

		// Only the first row of the almanac table is used.
		String[] results = TimePlayApp.buildAlmanacRows(true, false, true, true,
				true, true)[0];

		updateCalendarLabels(results);

		finishing = false;

		app = ((TimePlayApp) this.getApplication());
		// Without a "city" extra the first downloaded city is shown; with none downloaded, the
		// forecast views keep their layout text.
		String cityCode = this.getIntent().getStringExtra("city");
		if (cityCode != null) {
			showCity(cityCode);
		} else {
			WeatherArea[] cities = CityCache.getDownloadedCities(this);
			if (cities.length != 0)
				showCity(cities[0].fileName);
		}
		// When "video" is true the intent must carry a "citys" list, as it is iterated without a
		// null check; codes not in CityCache add null entries to the list passed to startPlayer.
		boolean video = this.getIntent().getBooleanExtra("video", false);
		if (video) {

			int volume = this.getIntent().getIntExtra("vol", 0);
			String qianzou = this.getIntent().getStringExtra("qianzou");
			String beijing = this.getIntent().getStringExtra("beijing");
			String houzou = this.getIntent().getStringExtra("houzou");
			// This read defaults "num" to 0, while the read for playWithFlags below defaults it to
			// 1.
			int num = this.getIntent().getIntExtra("num", 0);
			String play = this.getIntent().getStringExtra("plays");

			List<String> ids = this.getIntent().getStringArrayListExtra("citys");
			List<WeatherArea> cityList = new ArrayList<WeatherArea>();
			for (String id : ids) {
				WeatherArea city = CityCache.byCode.get(id);
				cityList.add(city);
			}

			TimePlayApp.app.startPlayer(volume, beijing, qianzou, houzou, num,
					play, cityList.toArray(new WeatherArea[] {}));
			TimePlayApp.app.attachCallback(this, this);

		}

		updateCustomTimeTexts();
		finishing = false;

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is acquired with no timeout and released in finish() or onDestroy(), so the
		// screen stays dim-awake while this activity lives.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "nftq:yybsactivy");
		wakeLock.acquire();

		final Intent intent = getIntent();
		// A looping play hides the bottom view.
		boolean loop = intent.getBooleanExtra("loop", false);
		this.findViewById(R.id.bottomview).setVisibility(
				loop ? View.INVISIBLE : View.VISIBLE);

		String beiJing = intent.getStringExtra("beijing");
		String qianZou = intent.getStringExtra("qianzou");
		String houZou = intent.getStringExtra("houzou");
		int volume = intent.getIntExtra("vol", 0);
		int num = intent.getIntExtra("num", 1);
		String play = intent.getStringExtra("plays");

		// playWithFlags runs only for an explicit city code and is given screenMonitor, which may
		// be null.
		if (cityCode != null) {
			this.app.playWithFlags(screenMonitor, OpenActivity.this, volume,
					beiJing, qianZou, houZou, num, play, false,
					CityCache.byCode.get(cityCode));
		}
	}

	/**
	 * Pixels the panel must be dragged up before release closes the activity.
	 */
	private final float dismissDistance = 300;

	/**
	 * Moves slideLayout up with the finger using raw screen coordinates, snaps it back on a short
	 * release, and finishes on a long one.
	 */
	private class SwipeDismissListener implements View.OnTouchListener {
		final int screenWidth;
		final int screenHeight;
		DisplayMetrics dm;
		/**
		 * 上次滑动的X、Y坐标
		 */
		int downX, downY;
		/**
		 * 滑动View的Left、Right、Top、Bottom坐标
		 */
		int left = 0, top = 0, right = 0, bottom = 0;
		/**
		 * 当前的纵向位移
		 */
		float translationY = 0;
		/**
		 * 屏幕宽高（高度减去50像素）
		 */
		{
			dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels - 50;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Offsets are measured from the last accepted position, not from the first
					// touch.
					int movedX = (int) event.getRawX(), movedY = (int) event.getRawY();
					int offsetX = movedX - downX;
					int offsetY = movedY - downY;
					left = slideLayout.getLeft() + offsetX;
					top = slideLayout.getTop() + offsetY;
					right = slideLayout.getRight() + offsetX;
					bottom = slideLayout.getBottom() + offsetY;
					if (left < 0) {
						left = 0;
						right = left + slideLayout.getWidth();
					}
					if (right > screenWidth) {
						right = screenWidth;
						left = right - slideLayout.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + slideLayout.getHeight();
					}
					if (bottom > screenHeight) {
						bottom = screenHeight;
						top = bottom - slideLayout.getHeight();
					}

					// 只允许向上滑动
					translationY = slideLayout.getTranslationY() + offsetY;
					// Only moves that leave the panel at or above rest are applied, and only then
					// is the anchor moved; a downward move past rest keeps the old anchor, so
					// later offsets grow from it.
					if (translationY <= 0) {
						slideLayout.setTranslationY(translationY);
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
					}

					break;
				case MotionEvent.ACTION_UP:
					// Worked cases: a release at -120 is above -300 and snaps to 0, a release at
					// -310 finishes, and a release at 0 or above changes nothing.
					if (translationY < 0 && translationY > -dismissDistance) {
						slideLayout.setTranslationY(0);
					} else if (translationY <= -dismissDistance) {
						finish();
					}

					break;
				default:
					break;
			}
			// Returning false leaves the event to rootLayout's own touch handling.
			return false;
		}
	}

	/**
	 * Colours here are the per-text colours from CustomTimeActivity, not the shared open colour,
	 * and the bottom distance is stored in dp and turned into pixels for the margin.
	 */
	private void updateCustomTimeTexts() {
		leftText.setText(CustomTimeActivity.loadLeftText());
		rightText.setText(CustomTimeActivity.loadRightText());
		bottomText.setText(CustomTimeActivity.loadBottomText());
		leftText.setTextColor(CustomTimeActivity.loadLeftColor());
		rightText.setTextColor(CustomTimeActivity.loadRightColor());
		bottomText.setTextColor(CustomTimeActivity.loadBottomColor());

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomText
				.getLayoutParams();
		lp.bottomMargin = DisplayUtil.dpToPx(this,
				CustomTimeActivity.loadBottomDistance());
		bottomText.setLayoutParams(lp);
	}
}
