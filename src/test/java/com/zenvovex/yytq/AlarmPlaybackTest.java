/*
 * Robolectric tests of spoken rounds, checked against the clips the player records. They cover an
 * alarm that goes from TimePlayApp through AtTimePlayService and AlarmManager to OpenActivity,
 * play requests from the main screen, the alarm widget's button, clip failures, and
 * per-announcement settings. A local WeatherServer serves two forecast days for one added city,
 * and ClockTestSupport drives the player and records the clips, which the tests compare with
 * CLIPS.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.ClockTestSupport.announcement;
import static com.zenvovex.yytq.ClockTestSupport.gp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import app.ui.CityCache;
import app.ui.VoicePlayer;
import weatherserver.WeatherServer;

/** The alarm firing, play-now from the main screen and a city, and the alarm widget. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlaybackTest {
	/** The background music, time and lunar-date headers, and today's forecast of 朝阳 (+ tomorrow's day word). */
	private static final List<String> CLIPS = Arrays.asList("beijingyinyue.mp3", gp("现在时刻"), gp("今天是"),
			gp("农历"), "yuyin/101010300.mp3", "yuyin/jintiantianqi.mp3", "yuyin/qing_zh.mp3", "yuyin/duoyun.mp3",
			"yuyin/s13.mp3", "yuyin/s25du.mp3", "yuyin/fengli.mp3", "yuyin/s3.mp3", "yuyin/s4ji.mp3",
			"yuyin/mingtiantianqi.mp3");
	private WeatherServer server;
	private ClockTestSupport player;
	private TimePlayApp app;

	/**
	 * Each test gets a fresh server and adds city 101010300 with today "晴转多云" and tomorrow "小雨".
	 * The clips in CLIPS after the city name follow today's data: 晴 and 多云 from the split text, 13
	 * and 25 from the low and high, 3 and 4 from "3-4级".
	 */
	@Before
	public void setUp() throws Exception {
		app = TimePlayApp.app;
		server = WeatherServer.start();
		server.putForecast("101010300", WeatherServer.day("晴转多云", 25, 13, "北风", "南风", "3-4级"),
				WeatherServer.day("小雨", 18, 9, "东风", "东风", "微风"));
		CityCache.setDownloaded("101010300", true, true);
		player = new ClockTestSupport(CLIPS);
	}

	@After
	public void tearDown() throws Exception {
		player.stopRound();
		WeatherTestSupport.loadsEnd();
		server.stop();
	}

	@Test
	public void firedAlarmSpeaksTimeAlmanacAndTheCitysForecastOnTheOpenScreen() throws Exception {
		// general settings: time, lunar date and today's weather
		app.saveCustomFlags(app.parseFlags("110001000000"));
		// The alarm is set five minutes from now, so it still lies ahead when the schedule is
		// reloaded, and its day string is taken from that moment.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 5);
		char[] days = "0000000".toCharArray();
		// Calendar counts Sunday as 1 and Monday as 2, so (day + 5) % 7 puts Monday at index 0 and
		// Sunday at 6; on a Tuesday the string is "0100000".
		days[(at.get(Calendar.DAY_OF_WEEK) + 5) % 7] = '1';
		// The file name joins the day string, hour and minute with "-", e.g. "0100000-9-35" for
		// Tuesday 9:35; the minute is not zero-padded.
		announcement(TimePlayApp.getOpenDir(), new String(days) + "-" + at.get(Calendar.HOUR_OF_DAY) + "-"
				+ at.get(Calendar.MINUTE), "0", "0", "beijingyinyue.mp3", "", "", "1", "000001111000", "1", "5", "");

		// schedule -> service (notification with the stop button) -> AlarmManager -> PowerAlarmreceiver
		app.reloadSchedule(true);
		assertEquals("the battery prompt opens", Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
				shadowOf(app).getNextStartedActivity().getAction());
		// The reload may start several services; only the last intent carrying "nexttime" is kept.
		// It is fed to a service built by hand, since Robolectric only records started services.
		Intent start = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			start = i.hasExtra("nexttime") ? i : start;
		}
		Robolectric.buildService(AtTimePlayService.class, start).create().startCommand(0, 1);
		Notification shownNote = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4633);
		assertEquals(R.layout.tongzhilan, shownNote.contentView.getLayoutId());
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Fires the earliest scheduled alarm, then idles the main looper so the receiver's queued
		// work runs and starts the play screen.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(OpenActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("101010300", shown.getStringExtra("city"));
		ActivityController<OpenActivity> screen = Robolectric.buildActivity(OpenActivity.class, shown).setup();

		player.playUntil(() -> screen.get().isFinishing());

		// the forecast loaded during the round is shown
		assertEquals("朝阳", ((TextView) screen.get().findViewById(R.id.cityname)).getText().toString());

		// Indexes 0 to 12 of CLIPS are every clip except tomorrow's day word; the message prints
		// what was actually played.
		assertTrue(player.clips.toString(), player.clips.containsAll(CLIPS.subList(0, 13)));
		assertFalse("tomorrow is not asked for", player.clips.contains("yuyin/mingtiantianqi.mp3"));
	}

	@Test
	public void aClearThatReachesTheRestartedServiceCancelsTheAlarm() {
		// 600000 ms puts the alarm ten minutes ahead; the count is taken relative to alarms
		// already set.
		Intent set = new Intent(app, AtTimePlayService.class).putExtra("resettime", true)
				.putExtra("nexttime", System.currentTimeMillis() + 600000).putExtra("file", "f");
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		int before = alarms.getScheduledAlarms().size();
		Robolectric.buildService(AtTimePlayService.class, set).create().startCommand(0, 1);
		assertEquals(before + 1, alarms.getScheduledAlarms().size());
		// the process was killed and the sticky service restarted: a new instance gets the clear
		Robolectric.buildService(AtTimePlayService.class, set.putExtra("nexttime", 0L)).create().startCommand(0, 1);
		assertEquals(before, alarms.getScheduledAlarms().size());
	}

	@Test
	public void playButtonOfTheMainScreenPlaysTheAddedCitiesInALoop() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.playbutton).performClick();
		// The play button asks for confirmation first; OK starts the play screen in a loop over
		// the only added city.
		ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();

		Intent shown = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getBooleanExtra("loop", false));
		assertEquals("101010300", shown.getStringExtra("city"));
	}

	@Test
	public void aCitysSpeakerOpensThePlayScreenForThatCity() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.clickplay).performClick();

		Intent shown = shadowOf(main).getNextStartedActivity();
		assertTrue(shown.getBooleanExtra("ad", false));
		assertEquals("101010300", shown.getStringExtra("city"));
		assertEquals(1, shown.getIntExtra("num", 0));
		assertEquals(app.flagsToString(app.readCustomFlags()), shown.getStringExtra("plays"));
	}

	@Test
	public void loadingDialogOfThePlayScreenClosesOnBackAndGoesWithTheScreen() {
		ActivityController<OpenActivity> screen = Robolectric.buildActivity(OpenActivity.class).setup();
		// Idling lets work posted by onLoadingStarted run, so the dialog exists before
		// getLatestDialog reads it.
		screen.get().onLoadingStarted();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		loading.onBackPressed();
		assertFalse("back closes it", loading.isShowing());

		screen.get().onLoadingStarted();
		shadowOf(Looper.getMainLooper()).idle();
		loading = ShadowDialog.getLatestDialog();
		// Destroying the screen must dismiss its dialog and release the wake lock even though
		// finish() was never called.
		screen.pause().stop().destroy(); // without finish(), as on a rotation
		assertFalse(loading.isShowing());
		assertFalse("the screen may sleep", ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void placedWidgetIsDrawnAndItsButtonSpeaksWithoutAScreen() throws Exception {
		// placing it draws it (refreshWidget); Robolectric keeps no views updated by ComponentName
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(AlarmWidgetProvider.class, R.layout.alarm_widget);

		app.saveZhuoShows(app.parseFlags("01111")); // the widget hides the lunar date
		new AlarmWidgetProvider().onReceive(app, new Intent("com.zenvovex.yybs.dianjibaoshi"));

		// Waits for "今天是" and at least one clip after it, so the round has passed the point where
		// the lunar date would follow before its absence is checked.
		player.playUntil(() -> player.clips.indexOf(gp("今天是")) >= 0
				&& player.clips.size() > player.clips.indexOf(gp("今天是")) + 1);
		assertFalse("the hidden lunar date is not spoken", player.clips.contains(gp("农历")));
		assertNull(shadowOf(app).getNextStartedActivity());
		// the notification's stop button ends the round
		app.sendBroadcast(new Intent("tongzhilan_stop").setPackage(app.getPackageName()));
		player.playUntil(() -> !app.isPlaying());
		assertFalse("no city in a widget round", player.clips.contains("yuyin/101010300.mp3"));
	}

	@Test
	public void aClipThatFailsToLoadIsSkippedAndARoundAskedForEarlyIsPlayed() throws Exception {
		// "现在时刻" is a segment of its own: the round goes on to the next one
		ShadowMediaPlayer.addException(DataSource.toDataSource("asset@" + app.getAssets().openFd(gp("现在时刻"))
				.getStartOffset()), new java.io.IOException("corrupt"));
		new AlarmWidgetProvider().onReceive(app, new Intent("com.zenvovex.yybs.dianjibaoshi"));
		// Reaching "今天是" shows the failing segment was skipped rather than ending the round.
		player.playUntil(() -> player.clips.contains(gp("今天是")));
		player.stopRound();

		// a player asked for a round before its thread waits plays it
		VoicePlayer early = new VoicePlayer(app);
		// The player is configured and started directly rather than through the app. stopAll then
		// ends it, and the wait confirms isPlaying turns false.
		early.configure(null, 5, "", "", "", 1, false, true, false, false, false, false, false, false, false, false,
				false, false, null, false);
		early.start();
		player.playUntil(() -> player.clips.contains(gp("农历")));
		early.stopAll();
		player.playUntil(() -> !early.isPlaying());
	}

	@Test
	public void ownSettingsOfAnAnnouncementReplaceTheGeneralOnes() throws Exception {
		app.saveVolume(3);
		// The two files differ only in name and the second field. With "1", the file's own volume
		// 11, music, count 2 and plays string are sent. With "0", the general volume 3, the
		// default "beijingyinyue.mp3" and the general flags replace them, even though the file
		// names "daziran.mp3".
		String own = announcement(TimePlayApp.getOpenDir(), "0000001-9-5",
				"1", "11", "daziran.mp3", "", "", "2", "100000000000", "1", "5", "").getAbsolutePath();
		String general = announcement(TimePlayApp.getOpenDir(), "0000001-9-6",
				"0", "11", "daziran.mp3", "", "", "2", "100000000000", "1", "5", "").getAbsolutePath();

		app.playFromConfig(app, new java.io.File(own));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(11, shown.getIntExtra("vol", 0));
		assertEquals("daziran.mp3", shown.getStringExtra("beijing"));
		assertEquals(2, shown.getIntExtra("num", 0));
		assertEquals("100000000000", shown.getStringExtra("plays"));

		player.stopRound();
		app.playFromConfig(app, new java.io.File(general));
		shown = shadowOf(app).getNextStartedActivity();
		assertEquals(3, shown.getIntExtra("vol", 0));
		assertEquals("beijingyinyue.mp3", shown.getStringExtra("beijing"));
		assertEquals(app.flagsToString(app.readCustomFlags()), shown.getStringExtra("plays"));
	}
}
