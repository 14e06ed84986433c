/*
 * Checks the colour picker from both of its entry points. The first test opens ColorPickerActivity
 * three times from CustomTimeActivity's colour button, picks a preset, picks a point on the colour
 * ring, or cancels, then hands the picker's result back to the host, which must show and store the
 * colour. The second test opens the banner settings dialog, picks swatches from its colour menu,
 * and checks that the dialog's left colour follows each pick and that cancelling the menu leaves
 * it unchanged.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ColorPickerDialog;
import app.ui.TimeSettingDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ColorPickerTest {

	/**
	 * Down time and event time are the same; the trailing 0 is the meta state.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void colourPickerReturnsPresetOrRingPickAndNothingOnCancel() {
		CustomTimeActivity ct = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
		TextView button = ct.findViewById(R.id.yansebutton);
		// Round 2 cancels, so it expects the colour round 1 stored: a cancelled pick changes
		// neither the button nor the saved value.
		int[] expected = { Color.BLUE, 0xFF8000FF, 0xFF8000FF };
		for (int n = 0; n < 3; n++) {
			ct.findViewById(R.id.yansebutton).performClick();
			// The request the button started is used both as the picker's intent and to deliver
			// the result back.
			Intent req = shadowOf(ct).getNextStartedActivityForResult().intent;
			ColorPickerActivity a = Robolectric.buildActivity(ColorPickerActivity.class, req).setup().get();
			if (n == 0) {
				// a preset, then OK
				((LinearLayout) a.findViewById(R.id.layout_sample_colors1_id)).getChildAt(2).performClick();
				a.findViewById(R.id.bnt_color_ok_id).performClick();
			} else if (n == 1) {
				// the ring's bottom near its outer edge (halfway magenta-blue), then a tap on the centre
				View v = a.findViewById(R.id.color_selected_id);
				int w = (int) (ColorPickerActivity.getScreenSize().x * 0.7), sh = (int) (ColorPickerActivity.getScreenSize().y * 0.5);
				// cx is computed with integer division before it becomes a float, so an odd width
				// drops the half pixel.
				float cx = w / 2, cy = (sh - sh / 50) / 2 - 80, ring = w / 2 * 0.7f - 10;
				// The first tap, one ring radius below the centre, chooses the ring colour; the
				// tap on the centre then accepts it and finishes the picker.
				touch(v, MotionEvent.ACTION_DOWN, cx, cy + ring);
				touch(v, MotionEvent.ACTION_UP, cx, cy + ring);
				touch(v, MotionEvent.ACTION_DOWN, cx, cy);
				touch(v, MotionEvent.ACTION_UP, cx, cy);
			} else {
				// a preset tried, then cancel
				((LinearLayout) a.findViewById(R.id.layout_sample_colors_id)).getChildAt(0).performClick();
				a.findViewById(R.id.bnt_color_cancel_id).performClick();
			}
			// Every branch, cancel included, must finish the picker before its result is
			// delivered.
			assertTrue(a.isFinishing());
			shadowOf(ct).receiveResult(req, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			assertEquals(expected[n], button.getCurrentTextColor());
			// The colour is also checked where the app saves it, not only on the button.
			assertEquals(expected[n], TimePlayApp.app.readZhuoColor());
		}
	}

	@Test
	public void colourMenuSetsTheBannerTextColour() {
		CustomTimeActivity host = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
		host.findViewById(R.id.hengfuyinfo).performClick();
		// The latest dialog is the settings dialog the banner button opened; each colour menu
		// opened later becomes the latest in turn.
		TimeSettingDialog t = (TimeSettingDialog) ShadowDialog.getLatestDialog();
		int[] swatches = { R.id.hongseview, R.id.lanseview };
		for (int id : swatches) {
			t.leftColorView.performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			View swatch = menu.findViewById(id);
			swatch.performClick();
			// The expected colour is read from the swatch's own background, so the test does not
			// depend on its resource value.
			int picked = ((ColorDrawable) swatch.getBackground()).getColor();
			assertEquals(picked, t.getLeftColor());
			assertEquals(picked, t.leftColorView.getCurrentTextColor());
			assertFalse(menu.isShowing());
		}
		// closing the menu without a pick keeps the colour
		int before = t.getLeftColor();
		t.leftColorView.performClick();
		ColorPickerDialog menu = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// cancel() closes the menu without any swatch being touched.
		menu.cancel();
		assertEquals(before, t.getLeftColor());
	}
}
