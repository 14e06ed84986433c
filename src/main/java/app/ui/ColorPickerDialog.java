/*
 * An abstract dialog that shows twelve color swatches, each paired with a checkbox, and reports
 * one chosen color through onColorSelected before closing. The constructor registers every swatch
 * as a click target and fills boxByColor, keyed by the swatch's background color. It then checks
 * the box matching originalColor, inverts the map into colorByBox and gives each box a change
 * listener. A swatch tap goes through onClick, which raises the clicking flag so those box
 * listeners stay silent while it resets the boxes. Subclasses supply onColorSelected.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenvovex.android.nftq.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ColorPickerDialog extends Dialog implements
		View.OnClickListener {
	private ColorPickerDialog self;
	/**
	 * Keyed by each swatch's ColorDrawable color; if two swatches shared a color, the later put
	 * would replace the earlier box, leaving that box without a listener or pre-check.
	 */
	Map<Integer, CheckBox> boxByColor = new HashMap<Integer, CheckBox>();
	/**
	 * Inverse of boxByColor, filled in the listener loop, so a box's change listener can find the
	 * color that box stands for.
	 */
	Map<CheckBox, Integer> colorByBox = new HashMap<CheckBox, Integer>();

	private Activity activity;
	// Set while onClick changes the boxes, which then report nothing themselves.
	private boolean clicking;

	public ColorPickerDialog(final Activity context, int originalColor) {

		super(context, R.style.Theme_dialog);
		activity = context;
		self = this;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be set before the findViewById calls below, which search this content
		// view.
		setContentView(R.layout.color_menu);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		getDensity(activity);
		// Wrap-content size with center gravity makes the dialog as big as the swatch grid and
		// centered on screen.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		View bg;

		bg = self.findViewById(R.id.heiseview);
		bg.setOnClickListener(this);
		// The cast requires each swatch background to be a plain ColorDrawable; any other drawable
		// throws ClassCastException here and again in onClick.
		ColorDrawable bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.heisebox));

		bg = self.findViewById(R.id.shenhuiview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.shenhuibox));

		bg = self.findViewById(R.id.hongseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.hongsebox));

		bg = self.findViewById(R.id.lanseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.lansebox));

		bg = self.findViewById(R.id.shenlanview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.shenlanbox));

		bg = self.findViewById(R.id.shenlvview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.shenlvbox));

		bg = self.findViewById(R.id.lvseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.lvsebox));

		bg = self.findViewById(R.id.zongseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.zongsebox));

		bg = self.findViewById(R.id.fenseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.fensebox));

		bg = self.findViewById(R.id.ziseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.zisebox));

		bg = self.findViewById(R.id.huangseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.huangsebox));

		bg = self.findViewById(R.id.chengseview);
		bg.setOnClickListener(this);
		bgDrawable = (ColorDrawable) bg.getBackground();
		boxByColor.put(bgDrawable.getColor(),
				(CheckBox) self.findViewById(R.id.chengsebox));

		// The pre-check runs before any listener is attached, so checking the original color's box
		// neither reports a color nor closes the dialog. If originalColor matches no swatch, get
		// returns null and every box starts unchecked.
		CheckBox selBox = boxByColor.get(originalColor);
		if (selBox != null) {
			selBox.setChecked(true);
		}
		for (final Map.Entry<Integer, CheckBox> e : boxByColor.entrySet()) {
			colorByBox.put(e.getValue(), e.getKey());
			e.getValue().setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Fires on unchecking as well as checking, and reports that box's
							// color either way, unless onClick is changing the boxes.
							if (clicking) {
								return;
							}
							// Every box with a listener has an entry in colorByBox, so this
							// unboxing has a value to read.
							int color = colorByBox.get(buttonView);
							ColorPickerDialog.this.onColorSelected(color);
							cancel();
						}
					});
		}
		// Touching outside the dialog cancels it without calling onColorSelected.
		setCanceledOnTouchOutside(true);
	}

	private float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	@Override
	public void onClick(View v) {

		// The boxes' listeners stay silent here, so one tap calls onColorSelected once, with the
		// tapped swatch's color.
		clicking = true;
		for (CheckBox box : boxByColor.values()) {
			box.setChecked(false);
		}
		// Matches the tapped view's id to its box; a view matching no branch leaves every box
		// unchecked but still reports its own color below.
		if (v.getId() == R.id.heiseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.heisebox);
			// All boxes were just cleared, so this always checks the tapped box.
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.shenhuiview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.shenhuibox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.hongseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.hongsebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.lanseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.lansebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.shenlanview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.shenlanbox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.shenlvview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.shenlvbox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.lvseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.lvsebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.zongseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.zongsebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.fenseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.fensebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.ziseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.zisebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.huangseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.huangsebox);
			box.setChecked(!box.isChecked());
		} else if (v.getId() == R.id.chengseview) {
			CheckBox box = (CheckBox) self.findViewById(R.id.chengsebox);
			box.setChecked(!box.isChecked());
		}
		// Cleared before reporting, so later direct checkbox taps report through their listeners
		// again.
		clicking = false;

		// The color comes from the tapped view's own background, not from boxByColor, so it is
		// reported even if two swatches share a color.
		ColorDrawable background = (ColorDrawable) v.getBackground();
		onColorSelected(background.getColor());

		cancel();
	}

	/**
	 * Receives the ARGB int returned by ColorDrawable.getColor for the chosen swatch.
	 */
	protected abstract void onColorSelected(int color);

}
