package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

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

	private static ColorPickerActivity open(int color) {
		Intent in = new Intent(TimePlayApp.app, ColorPickerActivity.class).putExtra("SelectedColor", color);
		return Robolectric.buildActivity(ColorPickerActivity.class, in).setup().get();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void colourPickerReturnsPresetOrRingPickAndNothingOnCancel() {
		// a preset, then OK
		ColorPickerActivity a = open(Color.WHITE);
		((LinearLayout) a.findViewById(R.id.layout_sample_colors1_id)).getChildAt(2).performClick();
		a.findViewById(R.id.bnt_color_ok_id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Color.BLUE, shadowOf(a).getResultIntent().getIntExtra("SelectedColor", 0));

		// a colour from the ring (bottom: halfway magenta-blue), then a tap on the centre
		a = open(Color.WHITE);
		View v = a.findViewById(R.id.color_selected_id);
		int w = (int) (ColorPickerActivity.getScreenSize().x * 0.7), sh = (int) (ColorPickerActivity.getScreenSize().y * 0.5);
		float cx = w / 2, cy = (sh - sh / 50) / 2 - 120;
		float ring = w / 2 * 0.7f - (w / 6) * 0.5f;
		touch(v, MotionEvent.ACTION_DOWN, cx, cy + ring);
		touch(v, MotionEvent.ACTION_UP, cx, cy + ring);
		touch(v, MotionEvent.ACTION_DOWN, cx, cy);
		touch(v, MotionEvent.ACTION_UP, cx, cy);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(0xFF8000FF, shadowOf(a).getResultIntent().getIntExtra("SelectedColor", 0));

		// cancel after trying a preset
		a = open(Color.WHITE);
		((LinearLayout) a.findViewById(R.id.layout_sample_colors_id)).getChildAt(0).performClick();
		a.findViewById(R.id.bnt_color_cancel_id).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void colourMenuSetsTheBannerTextColour() {
		Activity host = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
		TimeSettingDialog t = new TimeSettingDialog(host) {
			@Override
			protected void onPositiveClick() {
			}

			@Override
			protected void onNegativeClick() {
			}
		};
		t.show();
		int[] swatches = { R.id.hongseview, R.id.lanseview };
		for (int id : swatches) {
			t.leftColorView.performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			View swatch = menu.findViewById(id);
			swatch.performClick();
			int picked = ((android.graphics.drawable.ColorDrawable) swatch.getBackground()).getColor();
			assertEquals(picked, t.getLeftColor());
			assertEquals(picked, t.leftColorView.getCurrentTextColor());
			assertEquals(false, menu.isShowing());
		}
		// closing the menu without a pick keeps the colour
		int before = t.getLeftColor();
		t.leftColorView.performClick();
		ColorPickerDialog menu = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		menu.cancel();
		assertEquals(before, t.getLeftColor());
	}
}
