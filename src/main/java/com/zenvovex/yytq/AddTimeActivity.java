/*
 * Edits one weekly alarm schedule: weekdays, hour and minute, repeat count and interval, a note,
 * and playback options returned by GaojiSetActivity under request code 888. onCreate fills the
 * fields from the intent's "name" and "path" extras and from TimePlayApp.readSettings. Each change
 * of a picker, weekday, repeat count or interval calls updateAttimeText, which shows the time left
 * until the next firing. The OK button runs saveSchedule, which puts weekdays and time in the file
 * name, writes the other settings as ten lines in the order onCreate reads settings[0] to
 * settings[9], and has TimePlayApp reload the schedules.
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.HighlightOnTouchListener;
import app.ui.NoteEditDialog;
import app.ui.NumberEditDialog;
import app.ui.ViewTouchListener;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 添加闹铃界面
 */
public class AddTimeActivity extends MyAdActivity implements
        View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * The seven boxes stand for Monday to Sunday in that order, both in updateAttimeText and as
     * the seven digits at the start of the file name.
     */
    private CheckBox week1CheckBox;
    private CheckBox week2CheckBox;
    private CheckBox week3CheckBox;
    private CheckBox week4CheckBox;
    private CheckBox week5CheckBox;
    private CheckBox week6CheckBox;
    private CheckBox week7CheckBox;

    private TextView attimeText;
    private TextView beizhuText;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private Button numsetButton;
    private Button jiangeButton;
    private TextView gaojiView;

    /**
     * Playback options: onCreate overwrites them from the stored settings, GaojiSetActivity edits
     * them and saveSchedule writes them back.
     */
    private int playMode = 1;
    private String playPattern = "000001111000";
    private int volume = 0;
    private String frontSound = null;
    private String backgroundSound = null;
    private String backSound = null;
    /**
     * Written as "1" or "0" on the first line of the file; when true, the advanced-settings label
     * is shown in red.
     */
    private boolean independent = true;

    private String filePath = "";//不为空-则修改，为空，则新建

    /**
     * One more than the number shown on numsetButton, since it counts the first firing plus the
     * repeats: a shown 2 means 3 firings. The repeat dialog keeps it at 1 or more.
     */
    private int repeatCount = 1; //重复次数
    /**
     * The same value is kept as the text of jiangeButton, and saveSchedule writes that text.
     */
    private int intervalMinutes = 5; //间隔分钟数

    // 更新重复次数和间隔按钮的无障碍描述
    private void updateButtonDescriptions() {
        // Reads the buttons' current text, so it must run after their text is set, as the dialogs
        // and onCreate do.
        findViewById(R.id.numsetbutton).setContentDescription(getResources().getString(R.string.des_chongxiangcishu) + "," +
                getResources().getString(R.string.des_dangqianshi) + ((Button)findViewById(R.id.numsetbutton)).getText());
        findViewById(R.id.jiangesetbutton).setContentDescription(getResources().getString(R.string.des_chongxiangjiange) + "," +
                getResources().getString(R.string.des_dangqianshi) + ((Button)findViewById(R.id.jiangesetbutton)).getText());

    }

    // 更新距下次提醒的剩余时间文本
    private void updateAttimeText() {
        // Shown unchanged when no checked weekday gives a future firing, for example when no box
        // is checked.
        String res = getResources().getString(R.string.weixuanzexingqi); // 默认文本

        // Only hour and minute are replaced below, so seconds and milliseconds stay those of the
        // current time.
        Calendar scheduledCalendar = new GregorianCalendar();
        Date now = new Date();
        scheduledCalendar.setTime(now);

        // 设置用户选择的时间
        scheduledCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        scheduledCalendar.set(Calendar.MINUTE, minutePicker.getValue());

        // 收集选中的星期
        Set<Integer> selectedWeekdays = new HashSet<>();
        if (week1CheckBox.isChecked()) selectedWeekdays.add(Calendar.MONDAY);
        if (week2CheckBox.isChecked()) selectedWeekdays.add(Calendar.TUESDAY);
        if (week3CheckBox.isChecked()) selectedWeekdays.add(Calendar.WEDNESDAY);
        if (week4CheckBox.isChecked()) selectedWeekdays.add(Calendar.THURSDAY);
        if (week5CheckBox.isChecked()) selectedWeekdays.add(Calendar.FRIDAY);
        if (week6CheckBox.isChecked()) selectedWeekdays.add(Calendar.SATURDAY);
        if (week7CheckBox.isChecked()) selectedWeekdays.add(Calendar.SUNDAY);

        boolean found = false;
        // Checks today and the next seven days. The eighth day catches a time already past today
        // on a checked weekday, which fires again only a week later. Example with one firing:
        // Monday checked, 07:00 chosen, now Monday 09:00. Day 0 has nothing ahead, and day 7 gives
        // 6 days 22 hours.
        for (int day = 0; day < 8 && !found; day++) {
            Calendar checkCal = new GregorianCalendar();
            checkCal.setTime(scheduledCalendar.getTime()); // 保持分钟和时为原始设定
            checkCal.add(Calendar.HOUR_OF_DAY, day * 24);

            // Walks the firings of that day's run: the first at the chosen time, each later one
            // intervalMinutes after the previous. Example: now 08:07:20, 08:00 chosen, 3 firings,
            // 5-minute interval. 08:00:20 and 08:05:20 are past, and 08:10:20 is the first one
            // ahead, so it is shown.
            for (int r = 0; r < repeatCount; r++) {
                int weekday = checkCal.get(Calendar.DAY_OF_WEEK);
                // Only the first firing is tested against the weekdays, so repeats that run past
                // midnight still count for the starting day.
                if (!selectedWeekdays.contains(weekday) && r == 0) { // 首次触发不在选定的星期，检查下一天
                    break;
                }
                // formatRemaining gives null for a time that is not in the future, which moves on
                // to the next repeat.
                String remaining = formatRemaining(checkCal.getTime());
                if (remaining != null) {
                    res = remaining;
                    found = true;
                    break;
                }
                checkCal.add(Calendar.MINUTE, intervalMinutes); // 调整重复间隔
            }
        }

        attimeText.setText(res); // 更新显示
    }


    // 保存闹铃设定到文件
    private void saveSchedule() {
        // The name is seven 0/1 digits for Monday to Sunday, then hour and minute without zero
        // padding. Monday, Wednesday and Friday at 7:05 give "1010100-7-5", the form onCreate
        // splits on "-".
        String name = ""+(week1CheckBox.isChecked()?1:0)+(week2CheckBox.isChecked()?1:0)+(week3CheckBox.isChecked()?1:0)+
                (week4CheckBox.isChecked()?1:0)+(week5CheckBox.isChecked()?1:0)+(week6CheckBox.isChecked()?1:0)+(week7CheckBox.isChecked()?1:0);
        name+= "-"+hourPicker.getValue()+"-"+minutePicker.getValue();

        String oldFilePath = filePath;
        // The toast text: the announcement when saved, an error when the write failed.
        CharSequence notice = attimeText.getText();

        if(name!=null){
            String newFilePath = TimePlayApp.getOpenDir()+name;
            // The old file is removed before the new one is written, so an edit that changes the
            // days or time leaves one file under the new name; with the same name, the file is
            // simply rewritten.
            if(!oldFilePath.isEmpty()){//删除老的
                File oldFile = new File(oldFilePath);
                oldFile.delete();
            }
            File newFile = new File(newFilePath);
            // The parent folder is created if needed before createNewFile.
            newFile.getParentFile().mkdirs();
            BufferedWriter bw = null;
            try {
                newFile.createNewFile();

                bw = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(newFile)));

                // The line order here must match the indexes onCreate reads from settings:
                // independent, volume, background, front and back sounds, playMode, playPattern,
                // repeatCount, interval, note.
                if(independent){
                    bw.write("1");
                }else{
                    bw.write("0");
                }
                bw.newLine();
                bw.write(String.valueOf(volume));
                bw.newLine();
                // Null sounds become empty strings so that write gets a string; the fields keep
                // the empty value afterwards.
                if(backgroundSound == null){
                    backgroundSound = "";
                }
                bw.write(backgroundSound);
                bw.newLine();
                if(frontSound == null){
                    frontSound = "";
                }
                bw.write(frontSound);
                bw.newLine();
                if(backSound == null){
                    backSound = "";
                }
                bw.write(backSound);
                bw.newLine();

                bw.write(String.valueOf(playMode));
                bw.newLine();
                bw.write(playPattern);
                bw.newLine();

                bw.write(String.valueOf(repeatCount));
                bw.newLine();
                // The interval is written from the button text, which the interval dialog keeps
                // equal to intervalMinutes.
                bw.write(jiangeButton.getText().toString());
                bw.newLine();
                bw.write(beizhuText.getText().toString());
                bw.newLine();

                bw.flush();
                bw.close();
            } catch (IOException e) {
                notice = getString(R.string.baocunshibai) + e.getMessage();
            } finally {
                try {
                    if (bw != null) bw.close();
                } catch (IOException e) {
                }
            }
        }

        //重新加载设定文件
        ((TimePlayApp)getApplication()).reloadSchedule(true);

        // The reload runs even when the write above failed, since the old file is already gone.
        Toast.makeText(getApplicationContext(), notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed return from GaojiSetActivity, started with code 888, is applied; a
        // cancel keeps the current options.
        if(resultCode==RESULT_OK&&requestCode==888&&data!=null){
            independent = data.getBooleanExtra("duli", true);
            volume = data.getIntExtra("vol", 0);
            // A missing string extra gives null here, and saveSchedule then writes that sound as
            // an empty line.
            backgroundSound = data.getStringExtra("beijing");
            frontSound = data.getStringExtra("qianzou");
            backSound = data.getStringExtra("houzou");
            playPattern = data.getStringExtra("plays");
            playMode = data.getIntExtra("num", 1);

            // Red marks independent settings, as in onCreate.
            if(independent){
                gaojiView.setTextColor(Color.parseColor("#ff0000"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so no view state is saved; a recreated activity rebuilds everything in
     * onCreate from its intent and the stored file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    @Override
    public void onClick(View v) {
        // The file is saved before RESULT_OK is set and the activity closes.
        if (v.getId() == R.id.okbutton) {
            saveSchedule();
            setResult(RESULT_OK, new Intent());
            this.finish();
        } else if (v.getId() == R.id.cancelbutton) {
            this.finish();
        } else if (v.getId() == R.id.week1text ||
                v.getId() == R.id.week2text ||
                v.getId() == R.id.week3text ||
                v.getId() == R.id.week4text ||
                v.getId() == R.id.week5text ||
                v.getId() == R.id.week6text ||
                v.getId() == R.id.week7text) {
            // Toggling a weekday can change which day fires next.
            updateAttimeText();
        } else if (v.getId() == R.id.gaojiview) {
            // The extras carry the current options under the same keys onActivityResult reads
            // back.
            Intent intent = new Intent();
            intent.setClass(this, GaojiSetActivity.class);
            intent.putExtra("duli", independent);
            intent.putExtra("vol", volume);
            intent.putExtra("beijing", backgroundSound);
            intent.putExtra("qianzou", frontSound);
            intent.putExtra("houzou", backSound);
            intent.putExtra("num", playMode);
            intent.putExtra("plays", playPattern);
            startActivityForResult(intent, 888);
        } else if (v.getId() == R.id.numsetbutton) {
            // The dialog starts with the shown count of repeats, which is repeatCount minus 1.
            NumberEditDialog inputDialog = new NumberEditDialog(this, getResources().getString(R.string.chongfu), numsetButton.getText().toString()) {
                @Override
                protected void onPositiveClick() {
                    try {
                        // Adds back the first firing: entering 2 sets repeatCount to 3. Input that
                        // is not a number throws and is swallowed, leaving the old values.
                        AddTimeActivity.this.repeatCount = Integer.valueOf(getInputText().trim()) + 1;
                        // Entering -5 gives -4, which is raised to 1, so the button shows 0.
                        if (AddTimeActivity.this.repeatCount < 1) AddTimeActivity.this.repeatCount = 1; // 确保至少重复一次
                        AddTimeActivity.this.numsetButton.setText(String.valueOf(AddTimeActivity.this.repeatCount - 1));
                        updateAttimeText();
                        updateButtonDescriptions();
                    } catch (Exception e) {
                    }
                }

                @Override
                protected void onNegativeClick() {
                }
            };
            inputDialog.show();

        } else if (v.getId() == R.id.jiangesetbutton) {
            NumberEditDialog inputDialog = new NumberEditDialog(this, getResources().getString(R.string.jiange), jiangeButton.getText().toString()) {
                @Override
                protected void onPositiveClick() {
                    try {
                        // 处理间隔分钟输入
                        AddTimeActivity.this.intervalMinutes = Integer.valueOf(getInputText().trim());
                        AddTimeActivity.this.jiangeButton.setText(String.valueOf(AddTimeActivity.this.intervalMinutes));
                        updateAttimeText(); // 重新计算下次提醒时间
                        updateButtonDescriptions(); // 更新按钮描述
                    } catch (Exception e) {
                    }
                }

                @Override
                protected void onNegativeClick() {
                }
            };
            inputDialog.show();
        } else if (v.getId() == R.id.beizhulayout) {
            NoteEditDialog noteEditDialog = new NoteEditDialog(this, getResources().getString(R.string.beizhu), beizhuText.getText().toString()) {
                @Override
                protected void onPositiveClick() {
                    // Line breaks are removed because saveSchedule writes the note as a single
                    // line of the file.
                    beizhuText.setText(getInputText().trim().replaceAll("\n", "").replaceAll("\r", ""));
                    AddTimeActivity.this.findViewById(R.id.beizhulayout).setContentDescription(AddTimeActivity.this.getResources().getString(R.string.des_beizhu) + beizhuText.getText());
                }

                @Override
                protected void onNegativeClick() {
                }
            };
            noteEditDialog.show();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both the hour and minute pickers report here, so the remaining time follows every
        // scroll.
        updateAttimeText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_time_layout);

        // Locks the screen to portrait, with translucent status and navigation bars.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        ((TextView) (this.findViewById(R.id.okbutton))).setOnClickListener(this);
        ((TextView) (this.findViewById(R.id.cancelbutton))).setOnClickListener(this);

        week1CheckBox = (CheckBox) findViewById(R.id.week1text);
        week1CheckBox.setOnClickListener(this);
        week2CheckBox = (CheckBox) findViewById(R.id.week2text);
        week2CheckBox.setOnClickListener(this);
        week3CheckBox = (CheckBox) findViewById(R.id.week3text);
        week3CheckBox.setOnClickListener(this);
        week4CheckBox = (CheckBox) findViewById(R.id.week4text);
        week4CheckBox.setOnClickListener(this);
        week5CheckBox = (CheckBox) findViewById(R.id.week5text);
        week5CheckBox.setOnClickListener(this);
        week6CheckBox = (CheckBox) findViewById(R.id.week6text);
        week6CheckBox.setOnClickListener(this);
        week7CheckBox = (CheckBox) findViewById(R.id.week7text);
        week7CheckBox.setOnClickListener(this);

        beizhuText = (TextView) this.findViewById(R.id.beizhutext);
        ((LinearLayout) (this.findViewById(R.id.beizhulayout))).setOnTouchListener(new HighlightOnTouchListener());
        ((LinearLayout) (this.findViewById(R.id.beizhulayout))).setOnClickListener(this);
        numsetButton = (Button) findViewById(R.id.numsetbutton);
        jiangeButton = (Button) findViewById(R.id.jiangesetbutton);
        numsetButton.setOnClickListener(this);
        jiangeButton.setOnClickListener(this);
        gaojiView = (TextView) this.findViewById(R.id.gaojiview);
        gaojiView.setOnClickListener(this);
        gaojiView.setOnTouchListener(new ViewTouchListener(gaojiView));

        attimeText = (TextView) this.findViewById(R.id.attimetext);
        hourPicker = (NumberPicker) this.findViewById(R.id.hourtext);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setOnValueChangedListener(this);
        // These three pickers are disabled single-entry pickers that only show the hour and minute
        // labels and a blank beside the real pickers.
        NumberPicker shitext = (NumberPicker) this.findViewById(R.id.shiext);
        shitext.setMaxValue(0);
        shitext.setMinValue(0);
        shitext.setEnabled(false);
        shitext.setDisplayedValues(new String[]{getResources().getString(R.string.shi)});
        NumberPicker fenText = (NumberPicker) this.findViewById(R.id.fentext);
        fenText.setMaxValue(0);
        fenText.setMinValue(0);
        fenText.setEnabled(false);
        fenText.setDisplayedValues(new String[]{getResources().getString(R.string.fen)});
        NumberPicker otherText = (NumberPicker) this.findViewById(R.id.othertext);
        otherText.setMaxValue(0);
        otherText.setMinValue(1);
        otherText.setEnabled(false);
        otherText.setDisplayedValues(new String[]{" "});
        minutePicker = (NumberPicker) this.findViewById(R.id.minutetext);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setOnValueChangedListener(this);

        Intent gei = this.getIntent();
        // A missing "path" becomes empty, which saveSchedule treats as a new schedule with no old
        // file to delete.
        filePath = gei.getStringExtra("path");
        if (filePath == null) {
            filePath = "";
        }
        String name = gei.getStringExtra("name");

        GregorianCalendar calendar = new GregorianCalendar();
        Date now = new Date();
        calendar.setTime(now);

        // A new schedule defaults to the next minute; at 23:59 that gives hour 0, minute 0.
        calendar.add(Calendar.MINUTE, +1);//默认下一分钟
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//注意这里：HOUR-12小时制  HOUR_OF_DAY-24小时制
        int minute = calendar.get(Calendar.MINUTE);

        if (name != null) {
            // Splits the name format saveSchedule writes: "1010100-7-5" checks Monday, Wednesday
            // and Friday and sets 7:05.
            String s[] = name.split("-");
            week1CheckBox.setChecked(s[0].substring(0, 1).equals("1"));
            week2CheckBox.setChecked(s[0].substring(1, 2).equals("1"));
            week3CheckBox.setChecked(s[0].substring(2, 3).equals("1"));
            week4CheckBox.setChecked(s[0].substring(3, 4).equals("1"));
            week5CheckBox.setChecked(s[0].substring(4, 5).equals("1"));
            week6CheckBox.setChecked(s[0].substring(5, 6).equals("1"));
            week7CheckBox.setChecked(s[0].substring(6, 7).equals("1"));
            hour = Integer.valueOf(s[1]);
            minute = Integer.valueOf(s[2]);
        }

        hourPicker.setValue(hour);//时
        minutePicker.setValue(minute);//分

        String[] settings = TimePlayApp.readSettings(filePath);

        String duli = settings[0];

        // Index 0 holds the independent flag, the first line saveSchedule writes. Anything but
        // "1", null included, means false.
        if (duli != null && duli.equals("1")) {
            independent = true;
        } else {
            independent = false;
        }
        if (independent) {
            gaojiView.setTextColor(Color.parseColor("#ff0000"));
        }
        //设置闹铃集，这个时候还没有编辑，所以不管新建的还是修改的，在这里初始化都是相同的
        try {
            // volume and playMode keep their field defaults when the stored text is not a number.
            volume = Integer.valueOf(settings[1]);
        } catch (Exception e) {
        }
        backgroundSound = settings[2];
        frontSound = settings[3];
        backSound = settings[4];
        try {
            playMode = Integer.valueOf(settings[5]);
        } catch (Exception e) {
        }
        playPattern = settings[6];

        // Unlike volume and playMode, repeatCount and the interval have no fallback, so a stored
        // value that is not a number throws here.
        repeatCount = Integer.valueOf(settings[7]);

        intervalMinutes = Integer.valueOf(settings[8]);
        // The button shows repeats only, so a stored 3 displays as 2.
        numsetButton.setText(String.valueOf(repeatCount -1));
        // The button gets the stored text as it is, and saveSchedule later writes this text rather
        // than intervalMinutes.
        jiangeButton.setText(settings[8]);
        String bz = settings[9];
        // An empty note shows the note label instead of a blank.
        if(bz.trim().isEmpty()){
            bz = getResources().getString(R.string.beizhu);
        }
        beizhuText.setText(bz);

        findViewById(R.id.beizhulayout).setContentDescription(getResources().getString(R.string.des_beizhu) + beizhuText.getText());

        // Runs after both buttons have their text, which the descriptions include.
        updateButtonDescriptions();

        // Shows the remaining time for the loaded days and time.
        updateAttimeText();

    }

    /**
     * Turns a time into the remaining-time text, or null when the time is not after now;
     * updateAttimeText relies on that null to try the next firing.
     */
    public String formatRemaining(Date time) {
        long targetMillis = time.getTime();
        long nowMillis = System.currentTimeMillis();

        String res = null;
        if (targetMillis > nowMillis) {
            res = getResources().getString(R.string.haiyou);

            // Example: 1 day 2 h 5 min 40 s ahead gives days=1, hour=2, minutesOfHour=5. Seconds
            // are dropped, so anything under a minute shows 0 minutes.
            long millisLeft = targetMillis - nowMillis;
            long secondsLeft = millisLeft / 1000;
            long minute = secondsLeft / 60;
            long days = minute / (24 * 60);
            long minutesOfDay = minute % (24 * 60);
            long hour = minutesOfDay / 60;
            long minutesOfHour = minutesOfDay % 60;

            // Leading units that are zero are left out. 1 day 0 h 3 min shows days, 0 hours and 3
            // minutes, while 0 days 0 h 3 min shows only 3 minutes. Minutes always appear.
            if (days != 0) {
                res = res + days + getResources().getString(R.string.tian);
            }
            if (hour != 0 || days != 0) {
                res = res + hour + getResources().getString(R.string.xiaoshi);
            }
            if (hour != 0 || days != 0 || minutesOfHour != 0) {
                res = res + minutesOfHour + getResources().getString(R.string.fenbaoshi);
            } else {
                res = res + minutesOfHour + getResources().getString(R.string.fenbaoshi);
            }
        }

        return res;
    }
}
