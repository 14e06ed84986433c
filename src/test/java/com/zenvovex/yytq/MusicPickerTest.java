/*
 * Tests of the sound pickers. list, title and row find rows of the file list by the "filename"
 * entry of each row's map. pick opens a picker, optionally taps a row, and leaves by the back
 * button; the caller then reads the result or restarts its own screen. The tests cover a pick
 * returned as an activity result, a pick saved and reread by CustomTimeActivity, filtering that
 * keeps the current pick on top, and long-press previews that raise the music volume and put it
 * back.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.ui.PreviewLoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {

	private static ListView list(Activity a) {
		ListView list = a.findViewById(R.id.filelistview);
		// populateItems makes the ListView build its child rows, so getChildAt and
		// performItemClick have views to act on.
		shadowOf(list).populateItems();
		return list;
	}

	private static String title(ListView list, int p) {
		// Each adapter item is a map, and the shown title is its "filename" entry.
		return (String) ((Map<?, ?>) list.getItemAtPosition(p)).get("filename");
	}

	private static int row(ListView list, String title) {
		for (int p = 0; p < list.getCount(); p++)
			if (title.equals(title(list, p)))
				return p;
		// fail throws, so the -1 is never returned and only satisfies the compiler.
		fail("no row " + title);
		return -1;
	}

	/** Opens the picker with the caller's intent, taps the row (null = none) and leaves by the back button. */
	private static <T extends MusicSelectCUSActivity> T pick(Class<T> c, Intent in, String title) {
		// setup() drives the activity through create, start and resume, so its views exist before
		// any click.
		T a = Robolectric.buildActivity(c, in).setup().get();
		if (title != null) {
			ListView list = list(a);
			shadowOf(list).performItemClick(row(list, title));
		}
		// Back is pressed whether or not a row was tapped; the null steps of the tests check that
		// leaving without a tap keeps the earlier pick.
		a.findViewById(R.id.backview).performClick();
		return a;
	}

	@Test
	public void soundPickerReturnsPickToSettingsScreen() {
		AddTimeActivity add = Robolectric.buildActivity(AddTimeActivity.class).setup().get();
		add.findViewById(R.id.gaojiview).performClick();
		// The intent AddTimeActivity used to start GaojiSetActivity is reused, so GaojiSetActivity
		// sees what its real caller passes.
		Intent in = shadowOf(add).getNextStartedActivityForResult().intent;
		GaojiSetActivity g = Robolectric.buildActivity(GaojiSetActivity.class, in).setup().get();
		TextView label = g.findViewById(R.id.zhengbjtext);
		// Each step is the row to tap (null taps none) and the expected label, a file name: 提示音2
		// gives tishiyin2.mp3, and the null step leaves 大自然.mp3 in place.
		String[][] steps = { { "提示音2", "tishiyin2.mp3" }, { "大自然", "大自然.mp3" }, { null, "大自然.mp3" } };
		for (String[] step : steps) {
			g.findViewById(R.id.zhengbeijingbutton).performClick();
			Intent req = shadowOf(g).getNextStartedActivityForResult().intent;
			MusicSelectCUSActivity m = pick(MusicSelectCUSActivity.class, req, step[0]);
			assertTrue(m.isFinishing());
			// Hands the picker's result code and intent back to GaojiSetActivity, as the framework
			// would on return.
			shadowOf(g).receiveResult(req, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
			assertEquals(step[1], label.getText().toString());
		}
	}

	@Test
	public void alarmSoundPickerSavesPickForTheTalkingClock() {
		ActivityController<CustomTimeActivity> ct = Robolectric.buildActivity(CustomTimeActivity.class).setup();
		TextView label = ct.get().findViewById(R.id.naobjtext);
		String[][] steps = { { "提示音1", "tishiyin1.mp3" }, { "渔舟唱晚", "渔舟唱晚.mp3" }, { null, "渔舟唱晚.mp3" } };
		for (String[] step : steps) {
			ct.get().findViewById(R.id.naobeijingbutton).performClick();
			// MusicSelectActivity is started without a result request, so the pick can only reach
			// CustomTimeActivity through what it saves.
			pick(MusicSelectActivity.class, shadowOf(ct.get()).getNextStartedActivity(), step[0]);
			// Cycling the activity to the back and front again makes it reread the saved pick;
			// without this the label would not change.
			ct.pause().stop().restart().start().resume();
			assertEquals(step[1], label.getText().toString());
		}
	}

	@Test
	public void filterKeepsCurrentPickFirst() {
		// The "file" extra names the current pick, tishiyin3.mp3.
		Intent in = new Intent(TimePlayApp.app, MusicSelectCUSActivity.class).putExtra("file", "tishiyin3.mp3");
		MusicSelectCUSActivity m = Robolectric.buildActivity(MusicSelectCUSActivity.class, in).setup().get();
		EditText find = m.findViewById(R.id.findedittext);
		ListView list = list(m);
		assertEquals(8, list.getCount());
		find.setText("提示音");
		// "提示音" leaves 5 rows, and the current pick 提示音3 is first.
		assertEquals(5, list.getCount());
		assertEquals("提示音3", title(list, 0));
		find.setText("大自然");
		// "大自然" matches one row, yet 2 remain: the current pick stays at row 0 even though it does
		// not match the filter.
		assertEquals(2, list.getCount());
		assertEquals("提示音3", title(list, 0));
		assertEquals("大自然", title(list, 1));
		// deltext clears the filter and brings back all 8 rows.
		m.findViewById(R.id.deltext).performClick();
		assertEquals(8, list.getCount());
	}

	@Test
	public void longPressPreviewsUntilSoundEndsOrStopIsPressed() throws Exception {
		// MediaInfo(300, 0) describes a 300 ms sound with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// An empty "file" extra means there is no current pick.
		Intent in = new Intent(TimePlayApp.app, MusicSelectCUSActivity.class).putExtra("file", "");
		ActivityController<MusicSelectCUSActivity> c = Robolectric.buildActivity(MusicSelectCUSActivity.class, in).setup();
		ListView list = list(c.get());
		int p = row(list, "提示音1");

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(p), p, p);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PreviewLoadingDialog && d.isShowing());
		// The real sleep lets the player's thread run, and idleFor moves the looper clock 50 ms,
		// so the 300 ms sound can finish; the loop gives up after 100 rounds.
		for (int i = 0; i < 100 && d.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertFalse("dialog closes when the sound ends", d.isShowing());

		// a long sound, stopped by the user: playback ends and the volume is put back
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		AudioManager am = (AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE);
		// Volume 1 is set first, so the test can check that the preview puts it back.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(p), p, p);
		Dialog d2 = ShadowDialog.getLatestDialog();
		assertTrue(d2 != d && d2.isShowing());
		Thread.sleep(200);
		// While the preview plays, the music volume is half the maximum, using integer division: a
		// maximum of 15 gives 7.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		d2.findViewById(R.id.stopbutton).performClick();
		assertFalse(d2.isShowing());
		// The volume is restored through a posted task, so the looper is idled until it reads 1
		// again, for at most 100 rounds.
		for (int i = 0; i < 100 && am.getStreamVolume(AudioManager.STREAM_MUSIC) != 1; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		// a sound that cannot be opened: the volume is put back and the dialog closes
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(p), p, p);
		Dialog d3 = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100 && d3.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(d3.isShowing());
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
