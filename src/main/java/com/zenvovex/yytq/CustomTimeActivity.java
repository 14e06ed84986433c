/*
 * Settings screen for timed playback: it fills its controls from values stored through
 * TimePlayApp, saves each change right away from its listeners, and lists the alarm files found in
 * the close and open directories. onCreate finds and wires every view and applies the stored
 * values while suppressListeners is true, so restoring a value doesn't write it back, then clears
 * the flag so that later user changes are saved. The alarm list is rebuilt by reloadTimeList at
 * startup, after a delete and after AddTimeActivity returns OK for request 666, and fitListHeight
 * then sizes the list to all its rows. Color picks go through ColorPickerActivity with request
 * codes 99 and 98, and the image pick uses pickImage from SelectImageActivity. Static helpers keep
 * small text, color and distance options as one-line .opt files under FileUtils.getRootPath(), and
 * fall back to defaults when a file is missing or doesn't parse.
 */
package com.zenvovex.yytq;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvovex.android.nftq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.ui.AlertTipDialog;
import app.ui.AlarmAdapter;
import app.ui.BitmapCallback;
import app.ui.DeleteDialog;
import app.ui.HighlightOnTouchListener;
import app.ui.TimeSettingDialog;
import app.ui.ViewHolder;
import app.ui.ViewTouchListener;

import app.weather2.FileUtils;

/**
 * Implements both listener interfaces so that one onClick and one onCheckedChanged can serve many
 * views by switching on the view id. Toggles and seek bars use their own anonymous listeners
 * instead.
 */
public class CustomTimeActivity extends SelectImageActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ToggleButton stopToggle;
    private AlarmAdapter adapter;
    private ListView listView;
    private CheckBox radioFirst;
    private CheckBox radioSecond;
    private CheckBox radioThird;

    private CheckBox timeCheck;
    private CheckBox yanglCheck;
    private CheckBox nonglCheck;
    private CheckBox xingqiCheck;
    private CheckBox jieqiCheck;
    private CheckBox todayCheck;
    private CheckBox tomorrowCheck;
    private CheckBox dayAfterTomorrowCheck;
    private CheckBox threeDaysLaterCheck;
    private CheckBox fourDaysLaterCheck;
    private CheckBox fiveDaysLaterCheck;
    private CheckBox sixDaysLaterCheck;
    private Button colorButton;
    private Button openColorButton;
    private SeekBar volumeSeek;
    private SeekBar openSizeSeek;

    private CheckBox nonglWidgetCheck;
    private CheckBox yanglWidgetCheck;
    private CheckBox xingqiWidgetCheck;
    private CheckBox jieqiWidgetCheck;
    private CheckBox anniuWidgetCheck;
    /**
     * True while onCreate applies stored values; every listener that saves checks it first and
     * does nothing while it is set. Listeners are attached before most setChecked and setProgress
     * calls, so without this flag restoring the screen would rewrite every setting.
     */
    private boolean suppressListeners = false;
    private ToggleButton ersiToggle;
    private ToggleButton halfToggle;
    private ToggleButton blackScreenToggle;
    private Button openBgButton;
    private CheckBox defaultBgCheck;
    private CheckBox defaultColorCheck;
    /**
     * The checked boxes among the five text checkboxes, in the order the user selected them. A
     * box's position in this list is the index handed to the TimePlayApp set...Index calls, and
     * updateWeekText joins the box texts in this order.
     */
    private List<CheckBox> selectedBoxes = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_time_layout);
        // Set before any control receives its stored state, and cleared again only near the end of
        // onCreate.
        suppressListeners = true;
        // If TimePlayApp's permission check fails, the activity finishes, the service is stopped
        // and the process exits; System.exit does not return, so none of the setup below runs.
        if (!TimePlayApp.isHuaweiPermitted(this)) {
            finish();
            stopService(new Intent(this, AtTimePlayService.class));
            System.exit(0);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Translucent status and navigation bars let the layout draw behind the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View view = (ImageView) findViewById(R.id.backview);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.setOnTouchListener(new ViewTouchListener(view));
        stopToggle = (ToggleButton) findViewById(R.id.stopbutton);
        stopToggle.setChecked(TimePlayApp.app.isPowerStop());
        stopToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressListeners) {
                    TimePlayApp.app.setPowerStop(stopToggle.isChecked());
                }
            }
        });

        listView = (ListView) findViewById(R.id.nllistview);
        adapter = new AlarmAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TagClickListener());

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Uses the row id as the index into the adapter; the map it returns is the same
                // map reloadTimeList built, so "pathname" is the file's absolute path.
                final Map<String, Object> item = (Map<String, Object>) adapter.getItem((int) id);
                if (item != null) {
                    // Deleting the file is the whole removal. The schedule and the list are
                    // rebuilt from the directories.
                    new DeleteDialog(CustomTimeActivity.this) {
                        @Override
                        protected void onDeleteClick() {
                            new File((String) item.get("pathname")).delete();
                            ((TimePlayApp) CustomTimeActivity.this.getApplication()).reloadSchedule(true);
                            reloadTimeList();
                        }
                    }.show();
                }
                // Returning true consumes the long press, so the empty context menu listener below
                // never gets a menu to show.
                return true;
            }
        });

        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
            }
        });
        view.setOnTouchListener(new ViewTouchListener(view));
        // The add button is handled in onClick, which opens AddTimeActivity with request 666.
        view = findViewById(R.id.imageadd);
        view.setOnClickListener(this);
        view.setOnTouchListener(new ViewTouchListener(findViewById(R.id.imageadd)));
        radioFirst = (CheckBox) findViewById(R.id.radio1);
        radioSecond = (CheckBox) findViewById(R.id.radio2);
        radioThird = (CheckBox) findViewById(R.id.radio3);
        volumeSeek = (SeekBar) findViewById(R.id.voibutton);
        openSizeSeek = (SeekBar) findViewById(R.id.opensizebutton);
        view = findViewById(R.id.xieyibutton);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomTimeActivity.this, XieyiActivity.class));
            }
        });
        view.setOnTouchListener(new HighlightOnTouchListener());
        view = findViewById(R.id.yinsibutton);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomTimeActivity.this, PrivateActivity.class));
            }
        });
        view.setOnTouchListener(new HighlightOnTouchListener());
        view = findViewById(R.id.yishoujibutton);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomTimeActivity.this, XinxiqingdanActivity.class));
            }
        });
        view.setOnTouchListener(new HighlightOnTouchListener());
        view = findViewById(R.id.gongxiangbutton);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomTimeActivity.this, SDKXinxiqingdanActivity.class));
            }
        });
        view.setOnTouchListener(new HighlightOnTouchListener());
        // The three music buttons are also dispatched in onClick, and each one opens
        // MusicSelectActivity for its own music file.
        view = findViewById(R.id.naobeijingbutton);
        view.setOnClickListener(this);

        view = findViewById(R.id.naoqianjingbutton);
        view.setOnClickListener(this);

        view = findViewById(R.id.naohoujingbutton);
        view.setOnClickListener(this);
        timeCheck = (CheckBox) findViewById(R.id.timetextc);
        nonglCheck = (CheckBox) findViewById(R.id.nonglitextc);
        yanglCheck = (CheckBox) findViewById(R.id.yanglitextc);
        xingqiCheck = (CheckBox) findViewById(R.id.xingqitextc);
        jieqiCheck = (CheckBox) findViewById(R.id.jieqitextc);
        todayCheck = (CheckBox) findViewById(R.id.jintianc);
        tomorrowCheck = (CheckBox) findViewById(R.id.mingtianc);
        dayAfterTomorrowCheck = (CheckBox) findViewById(R.id.houtianc);
        threeDaysLaterCheck = (CheckBox) findViewById(R.id.dahoutianc);
        fourDaysLaterCheck = (CheckBox) findViewById(R.id.tian4c);
        fiveDaysLaterCheck = (CheckBox) findViewById(R.id.tian5c);
        sixDaysLaterCheck = (CheckBox) findViewById(R.id.tian6c);
        // The five text checkboxes get both listeners: onCheckedChanged saves the full flag array,
        // and onClick updates selectedBoxes. Clicks come only from the user, so the setChecked
        // calls that restore state in onCreate don't reorder the selection.
        timeCheck.setOnCheckedChangeListener(this);
        nonglCheck.setOnCheckedChangeListener(this);
        xingqiCheck.setOnCheckedChangeListener(this);
        yanglCheck.setOnCheckedChangeListener(this);
        jieqiCheck.setOnCheckedChangeListener(this);

        timeCheck.setOnClickListener(this);
        nonglCheck.setOnClickListener(this);
        xingqiCheck.setOnClickListener(this);
        yanglCheck.setOnClickListener(this);
        jieqiCheck.setOnClickListener(this);
        // The seven day checkboxes need only the checked-change listener, which saves them as
        // flags 5 to 11.
        todayCheck.setOnCheckedChangeListener(this);
        tomorrowCheck.setOnCheckedChangeListener(this);
        dayAfterTomorrowCheck.setOnCheckedChangeListener(this);
        threeDaysLaterCheck.setOnCheckedChangeListener(this);
        fourDaysLaterCheck.setOnCheckedChangeListener(this);
        fiveDaysLaterCheck.setOnCheckedChangeListener(this);
        sixDaysLaterCheck.setOnCheckedChangeListener(this);

        // Widget checkboxes: any change saves all five flags and refreshes the widget.
        nonglWidgetCheck = (CheckBox) findViewById(R.id.nonglitextw);
        yanglWidgetCheck = (CheckBox) findViewById(R.id.yanglitextw);
        xingqiWidgetCheck = (CheckBox) findViewById(R.id.xingqitextw);
        jieqiWidgetCheck = (CheckBox) findViewById(R.id.jieqitextw);
        anniuWidgetCheck = (CheckBox) findViewById(R.id.anniutextw);
        colorButton = (Button) findViewById(R.id.yansebutton);
        openColorButton = (Button) findViewById(R.id.openyansebutton);
        blackScreenToggle = (ToggleButton) findViewById(R.id.heipingbutton);
        nonglWidgetCheck.setOnCheckedChangeListener(this);
        xingqiWidgetCheck.setOnCheckedChangeListener(this);
        yanglWidgetCheck.setOnCheckedChangeListener(this);
        jieqiWidgetCheck.setOnCheckedChangeListener(this);
        anniuWidgetCheck.setOnCheckedChangeListener(this);

        colorButton.setOnClickListener(this);
        openColorButton.setOnClickListener(this);
        // Each color button shows the color it stands for as its text color; the open color falls
        // back to white.
        colorButton.setTextColor(TimePlayApp.app.readZhuoColor());
        openColorButton.setTextColor(TimePlayApp.readOpenColor(Color.WHITE));
        ersiToggle = (ToggleButton) findViewById(R.id.ersibutton);
        halfToggle = (ToggleButton) findViewById(R.id.banbutton);
        // Each toggle is set from its stored value before its listener is attached, and each
        // listener writes the toggle's new state straight back to TimePlayApp.
        ersiToggle.setChecked(TimePlayApp.app.isErsi());
        ersiToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressListeners) {
                    TimePlayApp.app.setErsi(ersiToggle.isChecked());
                }
            }
        });
        halfToggle.setChecked(TimePlayApp.app.isBan());

        halfToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressListeners) {
                    TimePlayApp.app.setBan(halfToggle.isChecked());
                }
            }
        });
        blackScreenToggle.setChecked(TimePlayApp.app.hasNeedHeiping());

        blackScreenToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressListeners) {
                    TimePlayApp.app.setNeedHeiping(blackScreenToggle.isChecked());
                }
            }
        });
        // Saves the raw progress on every change, dragging included; the range is the music
        // stream's maximum, which is set further down.
        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!suppressListeners) {
                    TimePlayApp.getInstance().saveVolume(progress);
                }
            }
        });
        // With a maximum of 15 and the mapping 0.5 + progress / 10, the saved size runs from 0.5
        // to 2.0 in steps of 0.1; for example, progress 5 saves 1.0.
        openSizeSeek.setMax(15);
        openSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!suppressListeners) {
                    TimePlayApp.saveOpenSize(0.5f + progress / 10f);
                }
            }
        });
        // Inverse of the save mapping: a stored 1.0 gives (int)(10 * 0.5) = 5. The listener is
        // already attached here, but suppressListeners keeps this call from saving.
        openSizeSeek.setProgress((int) (10 * (TimePlayApp.readOpenSize() - 0.5)));
        radioFirst.setOnCheckedChangeListener(this);
        radioSecond.setOnCheckedChangeListener(this);
        radioThird.setOnCheckedChangeListener(this);

        // The seek bar's range is the device's music-stream volume steps, so the stored progress
        // is an actual volume level on that stream.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVoice = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeek.setMax(maxVoice);
        volumeSeek.setProgress(TimePlayApp.getInstance().readVolume());
        // Flag order is time, nongl, xingqi, yangl, jieqi for indexes 0 to 4, then the seven day
        // boxes for 5 to 11. onCheckedChanged saves the array in exactly this order.
        Boolean[] flags = TimePlayApp.getInstance().readCustomFlags();
        timeCheck.setChecked(flags[0]);
        nonglCheck.setChecked(flags[1]);
        xingqiCheck.setChecked(flags[2]);
        yanglCheck.setChecked(flags[3]);
        jieqiCheck.setChecked(flags[4]);
        // Rebuilds the selection order: each checked box is keyed by its stored index, and the
        // TreeMap returns them in ascending order. If two boxes share an index, only the one put
        // later is kept.
        SortedMap<Integer, CheckBox> map = new TreeMap<Integer, CheckBox>();
        if (timeCheck.isChecked()) {
            map.put(TimePlayApp.readLuxiangIndex(), timeCheck);
        }
        if (nonglCheck.isChecked()) {
            map.put(TimePlayApp.readXiangjiIndex(), nonglCheck);
        }
        if (xingqiCheck.isChecked()) {
            map.put(TimePlayApp.readTuyaIndex(), xingqiCheck);
        }
        if (yanglCheck.isChecked()) {
            map.put(TimePlayApp.readLuyinIndex(), yanglCheck);
        }
        if (jieqiCheck.isChecked()) {
            map.put(TimePlayApp.readWenziIndex(), jieqiCheck);
        }
        for (CheckBox cb : map.values()) {
            selectedBoxes.add(cb);
        }
        // Runs once selectedBoxes is filled, so the order label matches the restored selection.
        updateWeekText();
        todayCheck.setChecked(flags[5]);
        tomorrowCheck.setChecked(flags[6]);
        dayAfterTomorrowCheck.setChecked(flags[7]);
        threeDaysLaterCheck.setChecked(flags[8]);
        fourDaysLaterCheck.setChecked(flags[9]);
        fiveDaysLaterCheck.setChecked(flags[10]);
        sixDaysLaterCheck.setChecked(flags[11]);
        // Widget flag order is nongl, xingqi, yangl, jieqi, anniu, which is the same order
        // onCheckedChanged passes to saveZhuoShows.
        Boolean[] flagsWd = TimePlayApp.app.readZhuoShows();
        nonglWidgetCheck.setChecked(flagsWd[0]);
        xingqiWidgetCheck.setChecked(flagsWd[1]);
        yanglWidgetCheck.setChecked(flagsWd[2]);
        jieqiWidgetCheck.setChecked(flagsWd[3]);
        anniuWidgetCheck.setChecked(flagsWd[4]);

        // A stored value of 1, 2 or 3 checks the matching box. Any other value leaves all three
        // unchecked until the user picks one.
        int index = TimePlayApp.getInstance().readCustomNum();
        if (index == 1) {
            radioFirst.setChecked(true);
        } else if (index == 2) {
            radioSecond.setChecked(true);
        } else if (index == 3) {
            radioThird.setChecked(true);
        }
        openBgButton = (Button) findViewById(R.id.openbeijingbutton);
        openBgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pickBackgroundImage();
            }
        });
        defaultBgCheck = (CheckBox) findViewById(R.id.morenbeijing);
        // The default box is checked exactly when no custom background file exists.
        defaultBgCheck.setChecked(!new File(TimePlayApp.getOpenBgPath()).exists());
        defaultBgCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box has already toggled by the time the click arrives. Checking it deletes
                // the custom image and clears the cached bitmap and the preview. Unchecking it is
                // undone at once and the picker opens instead, so the box becomes unchecked only
                // when a bitmap is actually loaded.
                if (defaultBgCheck.isChecked()) {
                    new File(TimePlayApp.getOpenBgPath()).delete();
                    TimePlayApp.backgroundBitmap = null;
                    ((ImageView) findViewById(R.id.openbjtext)).setImageBitmap(null);
                } else {
                    defaultBgCheck.setChecked(true);
                    pickBackgroundImage();
                }
            }
        });
        defaultColorCheck = (CheckBox) findViewById(R.id.morenyanse);
        defaultColorCheck.setChecked(!new File(TimePlayApp.getOpenColorPath()).exists());
        defaultColorCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the background: checking deletes the custom color file and shows
                // white. Unchecking re-checks the box and opens the picker, and the box is cleared
                // only when request 98 returns OK.
                if (defaultColorCheck.isChecked()) {
                    new File(TimePlayApp.getOpenColorPath()).delete();
                    openColorButton.setTextColor(Color.WHITE);
                } else {
                    defaultColorCheck.setChecked(true);
                    pickColor();
                }
            }
        });
        findViewById(R.id.hengfuyinfo).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown with both buttons left as no-ops, so it only displays its
                // content.
                new TimeSettingDialog(CustomTimeActivity.this) {

                    @Override
                    protected void onPositiveClick() {
                    }

                    @Override
                    protected void onNegativeClick() {
                    }
                }.show();
            }
        });

        // A null bitmap leaves the preview as the layout defines it.
        showBackgroundImage(TimePlayApp.getBackgroundBitmap());

        reloadTimeList();
        listView.setFocusable(false);
        // Cleared only after every stored value has been applied; from here on, user changes are
        // saved.
        suppressListeners = false;

        TextView qqTxt = ((TextView) findViewById(R.id.qqtext));
        qqTxt.setText(getResources().getString(R.string.kefutou) + getResources().getString(R.string.kefu));
        findViewById(R.id.kefuview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the R.string.kefu text to the clipboard and then shows a tip that repeats
                // it.
                ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String s = getResources().getString(R.string.kefu);
                c.setText(s);
                new AlertTipDialog(CustomTimeActivity.this, getResources().getString(R.string.qunhao) + s
                        + getResources().getString(R.string.yifuzhii)) {

                    @Override
                    protected void onConfirmClick() {

                    }
                }.show();
            }
        });
    }

    /**
     * Reads the ViewHolder the adapter set as the row's tag and passes its name and path so
     * AddTimeActivity edits that file. Request 666 makes onActivityResult reload the list when the
     * edit returns OK.
     */
    private class TagClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewHolder tag = (ViewHolder) view.getTag();
            Intent intent = new Intent(CustomTimeActivity.this, AddTimeActivity.class);
            intent.putExtra("name", tag.name);
            intent.putExtra("path", tag.pathname);
            startActivityForResult(intent, 666);
        }
    }

    /**
     * Each .opt option lives in its own file under FileUtils.getRootPath(); the load and save
     * helpers below both go through these file methods, so a name is defined only in one place.
     */
    public static File bottomDistanceFile() {
        return new File(FileUtils.getRootPath() + "bottomdistance.opt");
    }

    /**
     * Returns 100 when the file is missing or when reading or parsing its first line throws; the
     * exception is swallowed.
     */
    public static int loadBottomDistance() {
        int distance = 100;
        try {
            if (bottomDistanceFile().exists()) {
                distance = Integer.valueOf(TimePlayApp.readFirstLine(bottomDistanceFile()));
            }
        } catch (Exception e) {
        }
        return distance;
    }

    public static File bottomTextFile() {
        return new File(FileUtils.getRootPath() + "bottomstr.opt");
    }

    /**
     * Returns whatever readFirstLine gives for the file, with no default of its own.
     */
    public static String loadBottomText() {
        return TimePlayApp.readFirstLine(bottomTextFile());
    }

    public static File bottomColorFile() {
        return new File(FileUtils.getRootPath() + "bottomstrcolor.opt");
    }

    /**
     * Colors are stored as the decimal text of the int, so white is saved as "-1". Returns white
     * when the file is missing or doesn't parse.
     */
    public static int loadBottomColor() {
        int color = Color.WHITE;
        try {
            if (bottomColorFile().exists()) {
                color = Integer.valueOf(TimePlayApp.readFirstLine(bottomColorFile()));
            }
        } catch (Exception e) {
        }
        return color;
    }

    public static File leftTextFile() {
        return new File(FileUtils.getRootPath() + "leftstr.opt");
    }

    public static String loadLeftText() {
        return TimePlayApp.readFirstLine(leftTextFile());
    }

    public static File leftColorFile() {
        return new File(FileUtils.getRootPath() + "leftstrcolor.opt");
    }

    public static int loadLeftColor() {
        int color = Color.WHITE;
        try {
            if (leftColorFile().exists()) {
                color = Integer.valueOf(TimePlayApp.readFirstLine(leftColorFile()));
            }
        } catch (Exception e) {
        }
        return color;
    }

    public static File rightTextFile() {
        return new File(FileUtils.getRootPath() + "rightstr.opt");
    }

    public static String loadRightText() {
        return TimePlayApp.readFirstLine(rightTextFile());
    }

    /**
     * The save and load helpers for the right color both use this method, so they always agree on
     * the file name.
     */
    public static File rightColorFile() {
        return new File(FileUtils.getRootPath() + "rigthstrcolor.opt");
    }

    public static int loadRightColor() {
        int color = Color.WHITE;
        try {
            if (rightColorFile().exists()) {
                color = Integer.valueOf(TimePlayApp.readFirstLine(rightColorFile()));
            }
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Writes the decimal text that loadBottomDistance parses back.
     */
    public static void saveBottomDistance(int distance) {
        TimePlayApp.writeTextFile(String.valueOf(distance), bottomDistanceFile());
    }

    public static void saveBottomText(String text) {
        TimePlayApp.writeTextFile(text, bottomTextFile());
    }

    public static void saveBottomColor(int color) {
        TimePlayApp.writeTextFile(String.valueOf(color), bottomColorFile());
    }

    public static void saveLeftText(String text) {
        TimePlayApp.writeTextFile(text, leftTextFile());
    }

    public static void saveLeftColor(int color) {
        TimePlayApp.writeTextFile(String.valueOf(color), leftColorFile());
    }

    public static void saveRightText(String text) {
        TimePlayApp.writeTextFile(text, rightTextFile());
    }

    public static void saveRightColor(int color) {
        TimePlayApp.writeTextFile(String.valueOf(color), rightColorFile());
    }

    // Alarm files are named "<7 weekday flags>-<hour>-<minute>"; they are grouped and sorted by time of day.
    private void reloadTimeList() {
        // Emptied first, so the list holds only what is on disk now.
        adapter.getItems().clear();
        // The outer key is minutes since midnight, which orders rows by time of day. Within one
        // minute, the inner TreeMap orders files by name.
        SortedMap<Integer, SortedMap<String, File>> sortedMap = new TreeMap<Integer, SortedMap<String, File>>();
        String[] dirs = new String[]{TimePlayApp.getCloseDir(), TimePlayApp.getOpenDir()};
        for (String dirPath : dirs) {
            File dir = new File(dirPath);
            File[] fs = dir.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    String[] arr = f.getName().split("-");
                    // Names that don't split into exactly three parts are skipped. A non-numeric
                    // hour or minute throws in valueOf, which is logged, and that file is skipped.
                    if (arr.length != 3) {
                        continue;
                    }
                    try {
                        // For example, "1111100-7-30" gives 7 * 60 + 30 = 450.
                        int min = Integer.valueOf(arr[1]) * 60 + Integer.valueOf(arr[2]);
                        SortedMap<String, File> groupMap = sortedMap.get(min);
                        if (groupMap == null) {
                            groupMap = new TreeMap<String, File>();
                            sortedMap.put(min, groupMap);
                        }
                        // Keyed by file name, so when both directories hold the same name, the
                        // open directory, read second, replaces the close entry and only one row
                        // appears.
                        groupMap.put(f.getName(), f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        for (Map.Entry<Integer, SortedMap<String, File>> ent : sortedMap.entrySet()) {
            // Splits the key back into hour and minute: 450 gives 7 and 30.
            int hour = ent.getKey() / 60;
            int minute = ent.getKey() % 60;
            SortedMap<String, File> fileMap = ent.getValue();
            for (Map.Entry<String, File> fileEnt : fileMap.entrySet()) {
                try {
                    // readSettings runs before any row is added, so a file it throws on is skipped
                    // entirely.
                    String[] arr = TimePlayApp.readSettings(fileEnt.getValue().getAbsolutePath());
                    // Only the minute is zero-padded: 7 and 5 give "7:05".
                    String attime = hour + ":" + (minute < 10 ? ("0" + minute) : String.valueOf(minute));
                    String preTxt = "";
                    String[] nameArr = fileEnt.getValue().getName().split("-");
                    // Each of the seven characters is a weekday flag; a "1" at positions 0 to 6
                    // appends R.string.zhouyi through zhouri in turn, each followed by a comma.
                    if (nameArr[0].length() == 7) {
                        if (nameArr[0].substring(0, 1).equals("1")) {
                            preTxt += getResources().getString(R.string.zhouyi) + ",";
                        }
                        if (nameArr[0].substring(1, 2).equals("1")) {
                            preTxt += getResources().getString(R.string.zhouer) + ",";
                        }
                        if (nameArr[0].substring(2, 3).equals("1")) {
                            preTxt += getResources().getString(R.string.zhousan) + ",";
                        }
                        if (nameArr[0].substring(3, 4).equals("1")) {
                            preTxt += getResources().getString(R.string.zhousi) + ",";
                        }
                        if (nameArr[0].substring(4, 5).equals("1")) {
                            preTxt += getResources().getString(R.string.zhouwu) + ",";
                        }
                        if (nameArr[0].substring(5, 6).equals("1")) {
                            preTxt += getResources().getString(R.string.zhouliu) + ",";
                        }
                        if (nameArr[0].substring(6, 7).equals("1")) {
                            preTxt += getResources().getString(R.string.zhouri) + ",";
                        }
                    }
                    // Drops the trailing comma, removes every match of the zhou string (used as a
                    // regex) from the joined days, and puts one copy in front. For example, with
                    // zhou "X" and days "Xa" and "Xb", "Xa,Xb," becomes "Xa,b".
                    if (!preTxt.isEmpty()) {
                        String zhou = getResources().getString(R.string.zhou);
                        preTxt = zhou + preTxt.substring(0, preTxt.length() - 1).replaceAll(zhou, "");
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    adapter.getItems().add(map);
                    map.put("name", fileEnt.getValue().getName());
                    map.put("pathname", fileEnt.getValue().getAbsolutePath());
                    map.put("attime", attime);
                    map.put("week", preTxt);
                    map.put("beizhu", arr[9]);
                    // "1" marks a file whose parent directory is named "open"; anything else is
                    // "0".
                    map.put("open",
                            fileEnt.getValue().getParentFile().getName().equals("open") ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Notifies the adapter first, because fitListHeight measures rows through that same
        // adapter.
        adapter.notifyDataSetChanged();
        fitListHeight();
    }

    /**
     * Keeps the text after the last '/'. An empty result, for example from a path that ends in
     * '/', becomes R.string.wubeijing. Two built-in file names are swapped for display names, and
     * anything over 25 characters is cut to 25 plus "...". For example, "/x/song.mp3" becomes
     * "song.mp3".
     */
    public static String trimMusicName(String name) {
        name = name.substring(name.lastIndexOf("/") + 1);
        if (name.isEmpty()) {
            name = TimePlayApp.app.getResources().getString(R.string.wubeijing);
        }
        if (name.equals("beijingyinyue.mp3")) {
            name = "渔舟唱晚.mp3";
        } else if (name.equals("daziran.mp3")) {
            name = "大自然.mp3";
        }
        if (name.length() > 25) {
            name = name.substring(0, 25) + "...";
        }

        return name;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the open background path; any exception is
     * swallowed.
     */
    public static void saveBackgroundImage(Bitmap bm) {
        try {
            FileOutputStream out = new FileOutputStream(new File(TimePlayApp.getOpenBgPath()));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * A null bitmap leaves the preview unchanged.
     */
    private void showBackgroundImage(Bitmap bmp) {
        if (bmp != null) {
            ((ImageView) findViewById(R.id.openbjtext)).setImageDrawable(new BitmapDrawable(getResources(), bmp));
        }
    }

    @Override
    protected void onStart() {
        // The music labels are refreshed on every start because MusicSelectActivity is started
        // without a result, so the new choice shows when the user returns.
        TimePlayApp.app.showBanner(this, TimePlayApp.app.getBannerUnitId(),
                (LinearLayout) findViewById(R.id.guanggao));
        ((TextView) findViewById(R.id.naobjtext))
                .setText(trimMusicName(((TimePlayApp) getApplication()).getBeijingMusic()));
        ((TextView) findViewById(R.id.naoqjtext))
                .setText(trimMusicName(((TimePlayApp) getApplication()).readQianzouMusic()));
        ((TextView) findViewById(R.id.naohjtext))
                .setText(trimMusicName(((TimePlayApp) getApplication()).getHouzouMusic()));
        super.onStart();
        // Checked after super.onStart, so an exit requested elsewhere closes this screen whenever
        // it becomes visible.
        if (TimePlayApp.exitRequested) {
            finish();
        }
    }

    /**
     * Sums each row's height, measured with an unspecified spec (0, 0), adds one divider between
     * each pair of rows, and fixes the list's height to that total so all rows show without the
     * list scrolling. For example, 3 rows of 120 px with 2 px dividers give 360 + 4 = 364. With no
     * rows the height is 0.
     */
    public void fitListHeight() {
        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 666 is the add/edit alarm screen, 99 the widget text color and 98 the open color; a
        // cancelled screen changes nothing.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            reloadTimeList();
        }
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            // Falls back to white if the picker returns no color extra.
            int color = data.getIntExtra("SelectedColor", Color.WHITE);
            TimePlayApp.app.saveZhuoColor(color);
            colorButton.setTextColor(color);
            // Redraws the widget so the new text color shows right away.
            AlarmWidgetProvider.refreshWidget(CustomTimeActivity.this);
        }
        if (requestCode == 98 && resultCode == RESULT_OK && data != null) {
            int color = data.getIntExtra("SelectedColor", Color.WHITE);
            TimePlayApp.saveOpenColor(color);
            openColorButton.setTextColor(color);
            // Unchecks the default box because a chosen color now replaces the default.
            defaultColorCheck.setChecked(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Three groups of ids: the radio boxes save one number, the text and day boxes save the
     * 12-flag array, and the widget boxes save the widget flags and refresh the widget.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (suppressListeners) {
            return;
        }
        // Keeps the three radio boxes as a single choice. Checking one unchecks the other two;
        // those setChecked calls re-enter this method, but with another box still checked no
        // branch changes anything. Unchecking the only checked box re-checks it, so one box always
        // stays selected.
        if (buttonView.getId() == R.id.radio1 || buttonView.getId() == R.id.radio2
                || buttonView.getId() == R.id.radio3) {
            if (buttonView.getId() == R.id.radio1 && radioFirst.isChecked()) {
                radioSecond.setChecked(!radioFirst.isChecked());
                radioThird.setChecked(!radioFirst.isChecked());
            } else if (buttonView.getId() == R.id.radio2 && radioSecond.isChecked()) {
                radioFirst.setChecked(!radioSecond.isChecked());
                radioThird.setChecked(!radioSecond.isChecked());
            } else if (buttonView.getId() == R.id.radio3 && radioThird.isChecked()) {
                radioFirst.setChecked(!radioThird.isChecked());
                radioSecond.setChecked(!radioThird.isChecked());
            } else if (!buttonView.isChecked() && !radioFirst.isChecked() && !radioSecond.isChecked() && !radioThird.isChecked()) {
                buttonView.setChecked(true);
            }
            // Maps the checked box to 1, 2 or 3, with 1 as the fallback when none is checked. For
            // example, only radio3 checked gives 3.
            int index = 3;
            if (radioFirst.isChecked()) {
                index = 1;
            } else if (radioSecond.isChecked()) {
                index = 2;
            } else if (!radioThird.isChecked()) {
                index = 1;
            }
            TimePlayApp.getInstance().saveCustomNum(index);
        } else if (buttonView.getId() == R.id.timetextc || buttonView.getId() == R.id.nonglitextc
                || buttonView.getId() == R.id.yanglitextc || buttonView.getId() == R.id.xingqitextc
                || buttonView.getId() == R.id.jieqitextc || buttonView.getId() == R.id.jintianc
                || buttonView.getId() == R.id.mingtianc || buttonView.getId() == R.id.houtianc
                || buttonView.getId() == R.id.dahoutianc || buttonView.getId() == R.id.tian4c
                || buttonView.getId() == R.id.tian5c || buttonView.getId() == R.id.tian6c) {
            // The order must match the indexes onCreate reads from readCustomFlags.
            TimePlayApp.getInstance().saveCustomFlags(new Boolean[]{timeCheck.isChecked(),
                    nonglCheck.isChecked(), xingqiCheck.isChecked(),
                    yanglCheck.isChecked(), jieqiCheck.isChecked(),
                    todayCheck.isChecked(), tomorrowCheck.isChecked(),
                    dayAfterTomorrowCheck.isChecked(), threeDaysLaterCheck.isChecked(),
                    fourDaysLaterCheck.isChecked(), fiveDaysLaterCheck.isChecked(),
                    sixDaysLaterCheck.isChecked()});
        } else if (buttonView.getId() == R.id.nonglitextw || buttonView.getId() == R.id.yanglitextw
                || buttonView.getId() == R.id.xingqitextw || buttonView.getId() == R.id.jieqitextw
                || buttonView.getId() == R.id.anniutextw) {
            // The order must match the indexes onCreate reads from readZhuoShows.
            TimePlayApp.app.saveZhuoShows(new Boolean[]{nonglWidgetCheck.isChecked(), xingqiWidgetCheck.isChecked(),
                    yanglWidgetCheck.isChecked(), jieqiWidgetCheck.isChecked(), anniuWidgetCheck.isChecked()});
            AlarmWidgetProvider.refreshWidget(CustomTimeActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.timetextc || v.getId() == R.id.nonglitextc
                || v.getId() == R.id.yanglitextc || v.getId() == R.id.xingqitextc
                || v.getId() == R.id.jieqitextc) {
            CheckBox cb = (CheckBox) v;
            // Removing and then re-adding a checked box moves it to the end; an unchecked box
            // simply leaves the list. For example, [time, jieqi] with time clicked off and then on
            // again becomes [jieqi, time].
            selectedBoxes.remove(cb);
            if (cb.isChecked()) {
                selectedBoxes.add(cb);
            }
            // The clicked box is first stored with index 0. For a box just unchecked, this is its
            // only update, because it is no longer in selectedBoxes; for a checked box, the loop
            // below overwrites it.
            if (cb.getId() == R.id.timetextc) {
                TimePlayApp.setLuxiangIndex(cb.isChecked(), 0);
            } else if (cb.getId() == R.id.nonglitextc) {
                TimePlayApp.setXiangjiIndex(cb.isChecked(), 0);
            } else if (cb.getId() == R.id.yanglitextc) {
                TimePlayApp.setLuyinIndex(cb.isChecked(), 0);
            } else if (cb.getId() == R.id.xingqitextc) {
                TimePlayApp.setTuyaIndex(cb.isChecked(), 0);
            } else if (cb.getId() == R.id.jieqitextc) {
                TimePlayApp.setWenziIndex(cb.isChecked(), 0);
            }
            // Renumbers every selected box by its position, 0, 1, 2 and so on, so the stored
            // indexes stay contiguous and the TreeMap in onCreate restores this same order.
            for (int index = 0; index < selectedBoxes.size(); index++) {
                if (selectedBoxes.get(index).getId() == R.id.timetextc) {
                    TimePlayApp.setLuxiangIndex(selectedBoxes.get(index).isChecked(), index);
                } else if (selectedBoxes.get(index).getId() == R.id.nonglitextc) {
                    TimePlayApp.setXiangjiIndex(selectedBoxes.get(index).isChecked(), index);
                } else if (selectedBoxes.get(index).getId() == R.id.yanglitextc) {
                    TimePlayApp.setLuyinIndex(selectedBoxes.get(index).isChecked(), index);
                } else if (selectedBoxes.get(index).getId() == R.id.xingqitextc) {
                    TimePlayApp.setTuyaIndex(selectedBoxes.get(index).isChecked(), index);
                } else if (selectedBoxes.get(index).getId() == R.id.jieqitextc) {
                    TimePlayApp.setWenziIndex(selectedBoxes.get(index).isChecked(), index);
                }
            }
            updateWeekText();
        } else if (v.getId() == R.id.imageadd) {
            // Request 666 makes onActivityResult reload the list when a new alarm is saved.
            startActivityForResult(new Intent(this, AddTimeActivity.class), 666);
        } else if (v.getId() == R.id.naobeijingbutton) {
            // Passes the current file's path as "file"; the label is refreshed in onStart when the
            // user comes back.
            Intent intent = new Intent(this, MusicSelectActivity.class);
            intent.putExtra("file", ((TimePlayApp) getApplication()).getBeijingMusicFile()
                    .getAbsolutePath());
            startActivity(intent);
        } else if (v.getId() == R.id.naoqianjingbutton) {
            Intent intent = new Intent(this, MusicSelectActivity.class);
            intent.putExtra("file", ((TimePlayApp) getApplication()).getQianzouMusicFile()
                    .getAbsolutePath());
            startActivity(intent);
        } else if (v.getId() == R.id.naohoujingbutton) {
            Intent intent = new Intent(this, MusicSelectActivity.class);
            intent.putExtra("file", ((TimePlayApp) getApplication()).getHouzouMusicFile()
                    .getAbsolutePath());
            startActivity(intent);
        } else if (v.getId() == R.id.yansebutton) {
            // Opens the picker at the current widget color; the result comes back as request 99.
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("SelectedColor", TimePlayApp.app.readZhuoColor());
            startActivityForResult(intent, 99);
        } else if (v.getId() == R.id.openyansebutton) {
            pickColor();
        }
    }

    /**
     * Joins the text of each checked box in selection order, with ";" after every entry: selecting
     * A and then B gives "A;B;". With nothing selected the label is empty.
     */
    private void updateWeekText() {
        String text = "";
        for (CheckBox box : selectedBoxes) {
            if (box.isChecked()) {
                text += box.getText().toString() + ";";
            }
        }
        ((TextView) findViewById(R.id.shunxutext)).setText(text);
    }

    /**
     * Only onBitmapLoaded is used. A null bitmap changes nothing, so the default box, already
     * re-checked by its click handler, stays checked.
     */
    private void pickBackgroundImage() {
        pickImage(new BitmapCallback() {
            @Override
            public void onDrawableLoaded(BitmapDrawable drawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    // Caches, saves and shows the bitmap before unchecking the default box, so the
                    // box reflects the custom image that now exists.
                    TimePlayApp.backgroundBitmap = bitmap;
                    saveBackgroundImage(bitmap);
                    showBackgroundImage(TimePlayApp.backgroundBitmap);
                    defaultBgCheck.setChecked(false);
                }
            }
        });
    }

    /**
     * Opens the picker at the current open color, with white as the fallback; the result returns
     * as request 98.
     */
    private void pickColor() {
        Intent intent = new Intent(this, ColorPickerActivity.class);
        intent.putExtra("SelectedColor", TimePlayApp.readOpenColor(Color.WHITE));
        startActivityForResult(intent, 98);
    }
}
