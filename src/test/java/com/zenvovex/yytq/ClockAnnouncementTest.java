/*
 * Robolectric tests of timed announcements. Each announcement is a file named "days-hour-minute",
 * kept in the open folder while on and the close folder while off. The seven day digits run Monday
 * to Sunday, so "1010000-7-30" means Monday and Wednesday at 7:30. app.fileByTime holds one path
 * per scheduled day. The tests cover AddTimeActivity, CustomTimeActivity's list and global
 * settings, GaojiSetActivity's own settings, and the next-alarm computation.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.ClockTestSupport.announcement;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

/** Timed announcements: the list, the editor, the per-announcement and global settings, the schedule. */
@RunWith(RobolectricTestRunner.class)
public class ClockAnnouncementTest {
	private final TimePlayApp app = TimePlayApp.app;

	/**
	 * Finds a row by its "name" entry, the file name; -1 when absent, which the delete check
	 * relies on.
	 */
	private int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts the scheduled entries pointing at the file: two for an announcement on two weekdays,
	 * zero once it is off.
	 */
	private int scheduled(File f) {
		return Collections.frequency(app.fileByTime.values(), f.getAbsolutePath());
	}

	@Test
	public void announcementIsAddedListedSwitchedOffAndOnEditedAndDeleted() {
		AddTimeActivity add = Robolectric.buildActivity(AddTimeActivity.class).setup().get();
		add.findViewById(R.id.week1text).performClick();
		add.findViewById(R.id.week3text).performClick();
		((NumberPicker) add.findViewById(R.id.hourtext)).setValue(7);
		((NumberPicker) add.findViewById(R.id.minutetext)).setValue(30);
		add.findViewById(R.id.okbutton).performClick();
		File open = new File(TimePlayApp.getOpenDir() + "1010000-7-30");
		File closed = new File(TimePlayApp.getCloseDir() + "1010000-7-30");
		assertTrue(open.exists());
		assertEquals("Monday and Wednesday", 2, scheduled(open));

		CustomTimeActivity screen = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.nllistview);
		assertTrue("the default announcement is listed", row(list, "1111111-8-0") >= 0);
		int i = row(list, "1010000-7-30");
		// getView with a null convertView builds a fresh row whose buttons act on the listed file.
		View item = list.getAdapter().getView(i, null, list);
		assertEquals("7:30", ((TextView) item.findViewById(R.id.timeview)).getText().toString());
		assertEquals("周一,三", ((TextView) item.findViewById(R.id.weekview)).getText().toString());
		item.findViewById(R.id.openbutton).performClick();
		assertTrue(closed.exists() && !open.exists());
		assertEquals(0, scheduled(closed));
		// Rebinding the same view to the same row, as when a recycled row is redrawn, must not
		// flip the switch back.
		list.getAdapter().getView(i, item, list);
		assertTrue("a redrawn row stays off", closed.exists() && !open.exists());
		item.findViewById(R.id.openbutton).performClick();
		assertEquals(2, scheduled(open));

		// Clicking the row starts AddTimeActivity for editing; its result is handed back to the
		// list screen by hand, since Robolectric does not return it.
		list.performItemClick(item, i, i);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		AddTimeActivity editor = Robolectric.buildActivity(AddTimeActivity.class, edit).setup().get();
		((NumberPicker) editor.findViewById(R.id.minutetext)).setValue(45);
		editor.findViewById(R.id.okbutton).performClick();
		shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent());
		File edited = new File(TimePlayApp.getOpenDir() + "1010000-7-45");
		// Saving with a new minute renames the file to "1010000-7-45" and moves both scheduled
		// entries to it.
		assertTrue(edited.exists() && !open.exists());
		assertEquals(2, scheduled(edited));
		assertEquals(0, scheduled(open));

		i = row(list, "1010000-7-45");
		// The long-click listener is called directly; its dialog's delete button removes the file,
		// its schedule and its row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
		ShadowDialog.getLatestDialog().findViewById(R.id.deletebutton).performClick();
		assertFalse(edited.exists());
		assertEquals(0, scheduled(edited));
		assertEquals(-1, row(list, "1010000-7-45"));

		// a write that fails (a folder holds the name) is reported, not shown as saved
		new File(TimePlayApp.getOpenDir() + "0000010-6-0").mkdirs();
		AddTimeActivity failing = Robolectric.buildActivity(AddTimeActivity.class).setup().get();
		failing.findViewById(R.id.week6text).performClick();
		((NumberPicker) failing.findViewById(R.id.hourtext)).setValue(6);
		((NumberPicker) failing.findViewById(R.id.minutetext)).setValue(0);
		failing.findViewById(R.id.okbutton).performClick();
		// The save fails because a folder already holds "0000010-6-0", Saturday at 6:00, and the
		// toast begins with the baocunshibai string.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(failing.getString(R.string.baocunshibai)));
	}

	@Test
	public void ownSettingsFromGaojiSetActivityAreSavedAndReadBack() {
		AddTimeActivity add = Robolectric.buildActivity(AddTimeActivity.class).setup().get();
		add.findViewById(R.id.week7text).performClick();
		((NumberPicker) add.findViewById(R.id.hourtext)).setValue(21);
		((NumberPicker) add.findViewById(R.id.minutetext)).setValue(5);
		// The advanced view opens GaojiSetActivity, whose result intent is passed back to the
		// editor by hand.
		add.findViewById(R.id.gaojiview).performClick();
		Intent ask = shadowOf(add).getNextStartedActivity();
		GaojiSetActivity own = Robolectric.buildActivity(GaojiSetActivity.class, ask).setup().get();
		((SeekBar) own.findViewById(R.id.voibutton)).setProgress(4);
		own.findViewById(R.id.radio2).performClick();
		own.findViewById(R.id.timetextc).performClick();
		own.findViewById(R.id.okbutton).performClick();
		shadowOf(add).receiveResult(ask, Activity.RESULT_OK, shadowOf(own).getResultIntent());
		// The editor saves only after the own settings are back, so they are written into the new
		// file.
		add.findViewById(R.id.okbutton).performClick();

		String path = TimePlayApp.getOpenDir() + "0000001-21-5";
		// "1" marks own settings (the editor later sends "duli" true), then come volume 4 from the
		// seek bar, the default music, count "2" from radio2, the plays flags and "备注".
		assertArrayEquals(new String[] { "1", "4", "beijingyinyue.mp3", "", "", "2", "100001111000", "1", "5", "备注" },
				TimePlayApp.readSettings(path));
		// opened again, the editor hands the same settings to GaojiSetActivity
		AddTimeActivity again = Robolectric.buildActivity(AddTimeActivity.class,
				new Intent().putExtra("name", "0000001-21-5").putExtra("path", path)).setup().get();
		again.findViewById(R.id.gaojiview).performClick();
		Intent back = shadowOf(again).getNextStartedActivity();
		assertTrue(back.getBooleanExtra("duli", false));
		assertEquals(4, back.getIntExtra("vol", 0));
		assertEquals(2, back.getIntExtra("num", 0));
		assertEquals("100001111000", back.getStringExtra("plays"));
		// opening with general settings and a volume keeps the general choice
		assertTrue(((android.widget.RadioButton) Robolectric.buildActivity(GaojiSetActivity.class,
				back.putExtra("duli", false)).setup().get().findViewById(R.id.publicset)).isChecked());
	}

	@Test
	public void anAnnouncementDueEarlierTodayIsScheduledForNextWeek() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is pinned to UTC for the computation and restored in finally, so later
		// tests keep the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			Calendar day = Calendar.getInstance();
			char[] days = "0000000".toCharArray();
			// The announcement is for today at 0:00, which has already passed, so the next time is
			// the same weekday seven days on at midnight.
			days[(day.get(Calendar.DAY_OF_WEEK) + 5) % 7] = '1';
			File f = announcement(TimePlayApp.getOpenDir(), new String(days) + "-0-0",
					"0", "0", "beijingyinyue.mp3", "", "", "1", "000001111000", "1", "5", "");
			app.reloadSchedule(true);

			Intent last = null;
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
				last = i.hasExtra("nexttime") ? i : last;
			}
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			// Midnight seven days on; 2 to 7 minutes early means 120000 to 420000 ms before it.
			day.add(Calendar.DAY_OF_MONTH, 7);
			long next = last.getLongExtra("nexttime", 0);
			assertEquals(f.getAbsolutePath(), last.getStringExtra("file"));
			// an automatic alarm this far ahead is set 2 to 7 minutes early (then it only preloads)
			assertTrue(next + " vs " + day.getTimeInMillis(),
					next <= day.getTimeInMillis() - 120000 && next >= day.getTimeInMillis() - 420000);
			assertFalse(last.getBooleanExtra("playalarm", true));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void globalSettingsOfCustomTimeActivityAreSaved() {
		CustomTimeActivity screen = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
		// Each control is clicked once, and the results below are read back from TimePlayApp
		// rather than from the screen.
		for (int id : new int[] { R.id.stopbutton, R.id.heipingbutton, R.id.ersibutton, R.id.banbutton,
				R.id.radio2, R.id.timetextc, R.id.nonglitextc, R.id.nonglitextw }) {
			screen.findViewById(id).performClick();
		}
		((SeekBar) screen.findViewById(R.id.voibutton)).setProgress(5);

		assertTrue(app.isPowerStop() && app.hasNeedHeiping() && app.isErsi() && app.isBan());
		assertEquals(5, app.readVolume());
		assertEquals(2, app.readCustomNum());
		assertEquals("110001111000", app.flagsToString(app.readCustomFlags()));
		assertEquals(0, TimePlayApp.readLuxiangIndex());
		assertEquals(1, TimePlayApp.readXiangjiIndex());
		assertEquals("时间;农历;", ((TextView) screen.findViewById(R.id.shunxutext)).getText().toString());
		assertFalse(app.readZhuoShows()[0]);

		screen.findViewById(R.id.hengfuyinfo).performClick();
		android.app.Dialog banner = ShadowDialog.getLatestDialog();
		((EditText) banner.findViewById(R.id.lefttext)).setText("早安");
		((EditText) banner.findViewById(R.id.bottomdistance)).setText("450");
		banner.findViewById(R.id.okbutton).performClick();
		assertEquals("早安", CustomTimeActivity.loadLeftText());
		assertEquals("distance is capped", 300, CustomTimeActivity.loadBottomDistance());
	}
}
