/*
 * Lets the user edit a set of advanced playback options and hands them back to the caller: three
 * sound files, a volume, a play mode from 1 to 3, and a twelve-character on/off pattern. onCreate
 * seeds the widgets from the launching Intent's extras with the updating flag raised. After that,
 * any user edit to a checkbox, mode box or the volume bar checks singleRadio and unchecks
 * publicRadio. The three picker buttons share request code 798 and record their target in
 * pickSlot, which onActivityResult reads back. The OK button packs the state into a RESULT_OK
 * Intent under the same keys onCreate reads.
 */
package com.zenvovex.yytq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

public class GaojiSetActivity extends MyAdActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private SeekBar volumeBar;
	/**
	 * Seeded from the "duli" extra and returned under that key as singleRadio's checked state;
	 * publicRadio starts as its opposite.
	 */
	private android.widget.RadioButton publicRadio;
	private android.widget.RadioButton singleRadio;
	private CheckBox timeCheck;
	private CheckBox lunarCheck;
	private CheckBox solarCheck;
	private CheckBox weekCheck;
	private CheckBox solarTermCheck;
	private CheckBox todayCheck;
	private CheckBox tomorrowCheck;
	private CheckBox dayAfterCheck;
	private CheckBox threeDaysCheck;
	private CheckBox fourDaysCheck;
	private CheckBox fiveDaysCheck;
	private CheckBox sixDaysCheck;
	/**
	 * These three boxes behave like one radio group: checking one clears the other two, and
	 * unchecking the last checked one re-checks it.
	 */
	private CheckBox mode1Check;
	private CheckBox mode2Check;
	private CheckBox mode3Check;
	/**
	 * While true, onCheckedChanged and the volume bar ignore events. onCreate sets it so that
	 * seeding the checkboxes and the volume does not count as a user edit.
	 */
	private boolean updating = false;// 是否正在更新状态

	/**
	 * Chosen file per slot, returned under "qianzou", "beijing" and "houzou"; any of them may be
	 * null when the extra was absent.
	 */
	private String forwardPath = null;
	private String backgroundPath = null;
	private String afterPath = null;
	/**
	 * Which path the pending picker result goes to: 0 for backgroundPath, 1 for forwardPath, 2 for
	 * afterPath.
	 */
	private int pickSlot = 0;

	/**
	 * Number of the chosen mode box; onCheckedChanged derives it, and the OK button returns it as
	 * "num".
	 */
	private int playMode = 1;// 播放模式
	/**
	 * Twelve '0'/'1' characters; onCreate overwrites this default with the pattern built from the
	 * seeded boxes.
	 */
	private String playPattern = "000001111000";

	/**
	 * Called after seeding and after each picker result, so the three labels show the current
	 * paths.
	 */
	private void updateLabels() {
		((TextView) findViewById(R.id.zhengbjtext))
				.setText(CustomTimeActivity.trimMusicName(backgroundPath));
		((TextView) findViewById(R.id.zhengqztext))
				.setText(CustomTimeActivity.trimMusicName(forwardPath));
		((TextView) findViewById(R.id.zhenghztext))
				.setText(CustomTimeActivity.trimMusicName(afterPath));
	}

	/**
	 * Writes week before solar, so the order must match the flags[] indexes used in onCreate. For
	 * example, with only time and today checked the result is "100001000000".
	 */
	private void buildPlayPattern() {
		playPattern = new StringBuilder()
				.append(timeCheck.isChecked() ? "1" : "0")
				.append(lunarCheck.isChecked() ? "1" : "0")
				.append(weekCheck.isChecked() ? "1" : "0")
				.append(solarCheck.isChecked() ? "1" : "0")
				.append(solarTermCheck.isChecked() ? "1" : "0")
				.append(todayCheck.isChecked() ? "1" : "0")
				.append(tomorrowCheck.isChecked() ? "1" : "0")
				.append(dayAfterCheck.isChecked() ? "1" : "0")
				.append(threeDaysCheck.isChecked() ? "1" : "0")
				.append(fourDaysCheck.isChecked() ? "1" : "0")
				.append(fiveDaysCheck.isChecked() ? "1" : "0")
				.append(sixDaysCheck.isChecked() ? "1" : "0").toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 798 that carries a non-null "file" extra
		// changes state; a cancelled picker leaves every path as it was.
		if (resultCode == Activity.RESULT_OK && 798 == requestCode) {
			if (data != null) {
				String file = data.getStringExtra("file");
				if (file != null) {
					if (pickSlot == 0) {
						backgroundPath = file;
					} else if (pickSlot == 1) {
						forwardPath = file;
					} else if (pickSlot == 2) {
						afterPath = file;
					}
					// A new file counts as a user edit, so the choice switches to singleRadio as
					// every other edit does.
					publicRadio.setChecked(false);
					singleRadio.setChecked(true);
					updateLabels();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Without this guard, seeding the boxes in onCreate would flip the radios as if the user
		// had changed them.
		if (updating)
			return;
		if (buttonView.getId() == R.id.radio1
				|| buttonView.getId() == R.id.radio2
				|| buttonView.getId() == R.id.radio3) {
			// The setChecked calls here fire this handler again for the box being cleared; that
			// nested call matches none of the first three branches and only recomputes the mode.
			if (buttonView.getId() == R.id.radio1 && mode1Check.isChecked()) {
				mode2Check.setChecked(!mode1Check.isChecked());
				mode3Check.setChecked(!mode1Check.isChecked());
			} else if (buttonView.getId() == R.id.radio2
					&& mode2Check.isChecked()) {
				mode1Check.setChecked(!mode2Check.isChecked());
				mode3Check.setChecked(!mode2Check.isChecked());
			} else if (buttonView.getId() == R.id.radio3
					&& mode3Check.isChecked()) {
				mode1Check.setChecked(!mode3Check.isChecked());
				mode2Check.setChecked(!mode3Check.isChecked());
			} else if (!buttonView.isChecked() && !mode1Check.isChecked()
					&& !mode2Check.isChecked() && !mode3Check.isChecked()) {
				// Example: radio2 is the only checked box and the user unchecks it; all three are
				// now clear, so radio2 is re-checked, and the nested call clears the others and
				// sets mode 2.
				buttonView.setChecked(true);
			}
			// If more than one box were checked, mode1 would win over mode2, and mode2 over mode3;
			// with none checked the mode stays 1.
			int mode = 1;
			if (!mode1Check.isChecked()) {
				if (mode2Check.isChecked()) {
					mode = 2;
				} else if (mode3Check.isChecked()) {
					mode = 3;
				}
			}
			playMode = mode;
			publicRadio.setChecked(false);
			singleRadio.setChecked(true);
		} else if (buttonView.getId() == R.id.timetextc
				|| buttonView.getId() == R.id.nonglitextc
				|| buttonView.getId() == R.id.yanglitextc
				|| buttonView.getId() == R.id.xingqitextc
				|| buttonView.getId() == R.id.jieqitextc
				|| buttonView.getId() == R.id.jintianc
				|| buttonView.getId() == R.id.mingtianc
				|| buttonView.getId() == R.id.houtianc
				|| buttonView.getId() == R.id.dahoutianc
				|| buttonView.getId() == R.id.tian4c
				|| buttonView.getId() == R.id.tian5c
				|| buttonView.getId() == R.id.tian6c) {
			// Rebuilding the whole pattern on each toggle keeps playPattern matching all twelve
			// boxes.
			buildPlayPattern();
			publicRadio.setChecked(false);
			singleRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The picker gets the slot's current path under "file" so it can show it; "wu" is always
		// passed as true.
		if (v.getId() == R.id.zhengbeijingbutton) {
			pickSlot = 0;
			Intent intent = new Intent(this, MusicSelectCUSActivity.class);
			intent.putExtra("file", backgroundPath);
			intent.putExtra("wu", true);
			startActivityForResult(intent, 798);
		} else if (v.getId() == R.id.zhengqianzoubutton) {
			pickSlot = 1;
			Intent intent = new Intent(this, MusicSelectCUSActivity.class);
			intent.putExtra("file", forwardPath);
			intent.putExtra("wu", true);
			startActivityForResult(intent, 798);
		} else if (v.getId() == R.id.zhenghouzoubutton) {
			pickSlot = 2;
			Intent intent = new Intent(this, MusicSelectCUSActivity.class);
			intent.putExtra("file", afterPath);
			intent.putExtra("wu", true);
			startActivityForResult(intent, 798);
		} else if (v.getId() == R.id.okbutton) {
			// "vol" is the bar's raw progress, from 0 up to the music stream's maximum.
			Intent result = new Intent();
			result.putExtra("duli", singleRadio.isChecked());
			result.putExtra("vol", volumeBar.getProgress());
			result.putExtra("beijing", backgroundPath);
			result.putExtra("qianzou", forwardPath);
			result.putExtra("houzou", afterPath);
			result.putExtra("plays", playPattern);
			result.putExtra("num", playMode);
			setResult(Activity.RESULT_OK, result);
			finish();
		} else if (v.getId() == R.id.cancelbutton) {
			// The cancel result carries an empty Intent, so the caller receives none of the edited
			// values.
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gaoji_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		TextView ok = (TextView) findViewById(R.id.okbutton);
		ok.setOnClickListener(this);
		TextView cancel = (TextView) findViewById(R.id.cancelbutton);
		cancel.setOnClickListener(this);
		volumeBar = (SeekBar) findViewById(R.id.voibutton);
		// The bar's scale is the music stream's own volume steps, so the returned progress is a
		// value on that stream's scale.
		int maxVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);
		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user moves flip the radios; the setProgress call made while seeding is
				// ignored here.
				if (updating)
					return;
				publicRadio.setChecked(false);
				singleRadio.setChecked(true);
			}
		});
		findViewById(R.id.zhengbeijingbutton).setOnClickListener(this);
		findViewById(R.id.zhengqianzoubutton).setOnClickListener(this);
		findViewById(R.id.zhenghouzoubutton).setOnClickListener(this);
		Intent intent = getIntent();
		String plays = intent.getStringExtra("plays");
		int num = intent.getIntExtra("num", 1);

		// Everything from here to the reset at the end is seeding, and no change event may count
		// as an edit.
		updating = true;// 暂停状态改变事件

		mode1Check = (CheckBox) findViewById(R.id.radio1);
		mode2Check = (CheckBox) findViewById(R.id.radio2);
		mode3Check = (CheckBox) findViewById(R.id.radio3);
		// A "num" outside 1 to 3 checks none of the boxes, while playMode still takes that value.
		if (num == 1) {
			mode1Check.setChecked(true);
		} else if (num == 2) {
			mode2Check.setChecked(true);
		} else if (num == 3) {
			mode3Check.setChecked(true);
		}
		playMode = num;
		mode1Check.setOnCheckedChangeListener(this);
		mode2Check.setOnCheckedChangeListener(this);
		mode3Check.setOnCheckedChangeListener(this);

		boolean duli = getIntent().getBooleanExtra("duli", false);
		publicRadio = (RadioButton) findViewById(R.id.publicset);
		publicRadio.setChecked(!duli);
		singleRadio = (RadioButton) findViewById(R.id.singleset);
		singleRadio.setChecked(duli);

		backgroundPath = getIntent().getStringExtra("beijing");
		forwardPath = getIntent().getStringExtra("qianzou");
		afterPath = getIntent().getStringExtra("houzou");

		timeCheck = (CheckBox) findViewById(R.id.timetextc);
		lunarCheck = (CheckBox) findViewById(R.id.nonglitextc);
		solarCheck = (CheckBox) findViewById(R.id.yanglitextc);
		weekCheck = (CheckBox) findViewById(R.id.xingqitextc);
		solarTermCheck = (CheckBox) findViewById(R.id.jieqitextc);
		todayCheck = (CheckBox) findViewById(R.id.jintianc);
		tomorrowCheck = (CheckBox) findViewById(R.id.mingtianc);
		dayAfterCheck = (CheckBox) findViewById(R.id.houtianc);
		threeDaysCheck = (CheckBox) findViewById(R.id.dahoutianc);
		fourDaysCheck = (CheckBox) findViewById(R.id.tian4c);
		fiveDaysCheck = (CheckBox) findViewById(R.id.tian5c);
		sixDaysCheck = (CheckBox) findViewById(R.id.tian6c);
		// Indexes 0 to 11 are read, so parseFlags must return at least twelve entries for plays,
		// including when the extra is absent.
		Boolean[] flags = TimePlayApp.app.parseFlags(plays);
		timeCheck.setChecked(flags[0]);
		lunarCheck.setChecked(flags[1]);
		weekCheck.setChecked(flags[2]);

		solarCheck.setChecked(flags[3]);
		solarTermCheck.setChecked(flags[4]);
		todayCheck.setChecked(flags[5]);
		tomorrowCheck.setChecked(flags[6]);
		dayAfterCheck.setChecked(flags[7]);
		threeDaysCheck.setChecked(flags[8]);
		fourDaysCheck.setChecked(flags[9]);
		fiveDaysCheck.setChecked(flags[10]);
		sixDaysCheck.setChecked(flags[11]);

		// Rebuilt from the seeded boxes, so a pattern read back in through parseFlags is stored in
		// the same twelve-character form.
		buildPlayPattern();

		timeCheck.setOnCheckedChangeListener(this);
		lunarCheck.setOnCheckedChangeListener(this);
		weekCheck.setOnCheckedChangeListener(this);
		solarCheck.setOnCheckedChangeListener(this);
		solarTermCheck.setOnCheckedChangeListener(this);
		todayCheck.setOnCheckedChangeListener(this);
		tomorrowCheck.setOnCheckedChangeListener(this);
		dayAfterCheck.setOnCheckedChangeListener(this);
		threeDaysCheck.setOnCheckedChangeListener(this);
		fourDaysCheck.setOnCheckedChangeListener(this);
		fiveDaysCheck.setOnCheckedChangeListener(this);
		sixDaysCheck.setOnCheckedChangeListener(this);

		// The volume is set last, while updating is still true, because it fires
		// onProgressChanged.
		volumeBar.setProgress(getIntent().getIntExtra("vol", 0));
		updateLabels();
		// From here on, every change to a box, the bar or a picker result switches the choice to
		// singleRadio.
		updating = false;
	}

}
