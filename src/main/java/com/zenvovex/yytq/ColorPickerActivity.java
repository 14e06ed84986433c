/*
 * Lets the user pick a colour: sixteen preset buttons in two rows of eight feed a ColorPickerView,
 * and OK returns its current colour to the caller under the "SelectedColor" extra. The starting
 * colour comes from the same extra, or red when it is absent. A preset button carries its colour
 * only as its ColorDrawable background, which onClick reads back to select it.
 */
package com.zenvovex.yytq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvovex.android.nftq.R;

/**
 * 
 * 颜色选择器，有2行x8列预设颜色依选用，并提供选中颜色的预览视图.<br>
 * 
 */
public class ColorPickerActivity extends Activity implements OnClickListener {

	// 2x8预置一个调色板
	private static final int[] presetColors = { Color.RED, 0xFFFF3300, 0xFFFF6600, 0xFFFF9900, Color.YELLOW, 0xFF99FF00,
			Color.GREEN, 0xFFF08080,

			0xFF32CD32, Color.CYAN, Color.BLUE, 0xFF6600FF, Color.MAGENTA, 0xFFFF0066, 0xFFC71585, 0xFFFF4500 };

	/*
	 * 将color颜色对象添加到ViewGroup中
	 * 
	 * @param groupId
	 *            预置颜色按钮容器ID
	 * 
	 * @param colors
	 *            颜色集合
	 * 
	 * @param start
	 *            遍历的开始位置
	 * 
	 * @param end
	 *            遍历的结束位置
	 */
	private void addColorButtons(int groupId, int[] colors, int start, int end) {
		Point screen = getScreenSize();
		LinearLayout layoutColorLayout = (LinearLayout) findViewById(groupId);

		// Each button gets an equal share of the width. For 1080 px and 8 buttons, w is 135, m is
		// 22 and the button is 90 by 90, so the button plus two 22 px margins takes 134 px of each
		// 135 px slot.
		int w = screen.x / (end - start);
		int m = w / 6;
		for (; start < end; start++) {
			int color = colors[start];

			Button button = new Button(this);

			button.setBackgroundResource(R.drawable.common_button);
			// setBackgroundColor leaves a ColorDrawable as the background, which onClick depends
			// on to read the colour back.
			button.setBackgroundColor(color);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(2 * w / 3, 2 * w / 3);
			param.setMargins(m, m, m, m);
			layoutColorLayout.addView(button, param);

			button.setOnClickListener(this);
		}
	}

	public static Point getScreenSize() {
		DisplayMetrics dm = TimePlayApp.app.getResources().getDisplayMetrics();
		// The height is reduced by 90 pixels; addColorButtons reads only the width.
		return new Point(dm.widthPixels, dm.heightPixels - 90);
	}

	/**
	 * 初始化本Activity支持的所有View
	 */
	private void initViews() {
		// 确认按钮，选定颜色
		findViewById(R.id.bnt_color_ok_id).setOnClickListener(this);
		(findViewById(R.id.bnt_color_cancel_id)).setOnClickListener(this);
		// Indices 0 to 7 fill the first row and 8 to 15 the second, since end is exclusive.
		addColorButtons(R.id.layout_sample_colors_id, presetColors, 0, 8);
		addColorButtons(R.id.layout_sample_colors1_id, presetColors, 8, 16);

		// 接收启动该Activity的Intend
		Intent intent = getIntent();

		if (intent != null) {
			selectColor(intent.getIntExtra("SelectedColor", Color.RED));
		}
	}

	private void selectColor(int color) {
		ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.color_selected_id);

		colorPickerView.setSelectedColor(color);
	}

	/**
	 * 将选中的颜色返回给调用Activity
	 */
	public void returnSelectedColor() {
		Intent intent = new Intent();
		intent.putExtra("SelectedColor", ((ColorPickerView) this.findViewById(R.id.color_selected_id)).getSelectedColor());
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.bnt_color_ok_id) {
			returnSelectedColor();
		} else if (viewId == R.id.bnt_color_cancel_id) {
			// Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
		} else {
			// Any other clicked view is taken to be a preset button; a background that is not a
			// ColorDrawable is ignored.
			Drawable drawable = ((Button) view).getBackground();
			if (drawable instanceof ColorDrawable) {
				// 直接改变默认的源颜色
				selectColor(((ColorDrawable) drawable).getColor());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		initViews();
	}
}
