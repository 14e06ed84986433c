/*
 * Shows one city's weather map from CityCache.byFullKey, picked by the "pathname" intent extra, in
 * an SvgView, with a day/night switch and seven day tabs. PlayerListener callbacks and tab clicks
 * never redraw directly: they post Messages to the Handler built in onCreate, which shows or
 * releases the shared LoadingDialog and then calls updateContent on the main thread. updateContent
 * refreshes the city name, the min/max text, the colour legend and the SvgView mode from isDaytime
 * and selectedDay. Messages sent before the handler exists are dropped, so onCreate starts the
 * download last. The static loadingDialog is shared by every instance of this activity, and each
 * instance clears it only if it owns it.
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.svg.draw.SvgView;
import com.zenvovex.yytq.web.utils.MyAdActivity;
import com.spreada.utils.chinese.ZHConverter;

import app.ui.CityCache;
import app.ui.LoadingDialog;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;
import app.weather.PlayerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DituInfoActivity extends MyAdActivity  implements View.OnClickListener,PlayerListener {
    private SvgView svgView;
    private Handler handler;
    private TextView cityNameView;
    private WeatherArea cityInfo;
    private TextView    daytimeTab;  //白天
    private TextView    nighttimeTab;  //夜晚
    private TextView day1Tab,day2Tab,day3Tab,day4Tab,day5Tab,day6Tab,day7Tab;
    private LinearLayout tempLayout;
    private TextView minTempView,maxTempView;
    private int tabTextColor=Color.rgb(63,81,117);
    /**
     * Day tab number from 1 to 7; highlightDayTab indexes the tab list with selectedDay-1.
     */
    private int selectedDay=1;
    /**
     * Static, so it outlives any one activity; the handler drops the reference once release()
     * returns true or the dialog is backed out of.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Not taken from the intent, so each new activity starts on the daytime tab.
     */
    private boolean isDaytime=true;
    /**
     * Returns the text unchanged when TimePlayApp.isWeatherApp is set, and otherwise passes it
     * through ZHConverter in TRADITIONAL mode.
     */
    private String convertText(String text){
        if(TimePlayApp.isWeatherApp)
            return text;
        else
            return ZHConverter.convert(text, ZHConverter.TRADITIONAL);
    }
    /**
     * Runs only from the handler, so always on the main thread; it rebuilds the legend from
     * scratch on each call.
     */
    private void updateContent(){
        if(cityInfo.noData){
            cityNameView.setText(convertText(cityInfo.resourceKey+"(无数据)"));
        }else
            cityNameView.setText(convertText(cityInfo.resourceKey));

        // Only the SvgView uses this value; the tick values and range below still follow
        // isDaytime.
        boolean drawDaytime=isDaytime;

        // For day 1, the map is drawn in night mode when the first sub-area the map yields has no
        // highTemp1, even with the daytime tab selected.
        if(selectedDay==1&&!cityInfo.getAreaMap().isEmpty()){
            if(cityInfo.getAreaMap().values().toArray(new WeatherArea[0])[0].highTemp1==null)
                drawDaytime=false;
        }

        // The same set drives the swatch row and then the label row, so both rows come out in the
        // set's iteration order.
        Set<Integer> tempValuesSet = cityInfo.getTickValues(isDaytime,selectedDay);
        // range[0] is used as the minimum and range[1] as the maximum.
        int[] range=cityInfo.getRange(isDaytime,selectedDay);
        maxTempView.setText(getResources().getString(R.string.maxt)+" "+range[1]+"℃");
        minTempView.setText(getResources().getString(R.string.mint)+" "+range[0]+"℃");

        // Without this, each redraw would add two more legend rows under the old ones.
        tempLayout.removeAllViews();
        LinearLayout.LayoutParams p1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup gridboxLayout =new LinearLayout(this);
        tempLayout.addView(gridboxLayout,p1);
        // Sizes are scaled from a 1080 px wide reference. On a 720 px screen scale is about 0.667,
        // so a 60x30 swatch becomes 40x20.
        float scale=getResources().getDisplayMetrics().widthPixels/1080f;
        for(int t : tempValuesSet){
            View swatch=new View(this);
            // Color.parseColor throws IllegalArgumentException if temperatureColor returns a
            // string it cannot parse.
            swatch.setBackgroundColor(Color.parseColor(SvgView.temperatureColor(t)));
            LinearLayout.LayoutParams p=new LinearLayout.LayoutParams((int)(60*scale),(int)(30*scale));
            p.weight=1;
            gridboxLayout.addView(swatch,p);
        }

        p1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridboxLayout =new LinearLayout(this);
        tempLayout.addView(gridboxLayout,p1);
        Integer[] labels = tempValuesSet.toArray(new Integer[0]);
        // The values were already copied into labels, so the loop below still works after the set
        // is emptied.
        tempValuesSet.clear();
        // Gives one label fewer than there are swatches, so the last tick value gets no label.
        // Labels use the swatch width of 60*scale so they line up under the swatches.
        for(int i=0;i<labels.length-1;i++){
            TextView labelView=new TextView(this);
            labelView.setTextSize(12f);
            labelView.setText(String.valueOf(labels[i]));
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextColor(Color.GRAY);
            gridboxLayout.addView(labelView,new LinearLayout.LayoutParams((int)(60*scale), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // hasUnsetValue(1) decides whether day 1 is shown as tonight or today.
        updateDayNightState(cityInfo.hasUnsetValue(1));
        svgView.setDisplayMode(DituInfoActivity.this,drawDaytime,selectedDay);
    }
    /**
     * Goes through the handler, so the redraw runs after the current click handler returns, not
     * inside it.
     */
    private void requestRefresh(){
        sendRefreshMessage();
    }
    /**
     * Static and uses indexes 0 to 6, so getWeekLabels must return at least seven labels.
     */
    public static void setTabLabels(TextView day1Tab,TextView day2Tab,TextView day3Tab,TextView day4Tab,TextView day5Tab,TextView day6Tab,TextView day7Tab){
        String[] labels= WeatherArea.getWeekLabels();
        day1Tab.setText(labels[0]);
        day2Tab.setText(labels[1]);
        day3Tab.setText(labels[2]);
        day4Tab.setText(labels[3]);
        day5Tab.setText(labels[4]);
        day6Tab.setText(labels[5]);
        day7Tab.setText(labels[6]);
    }
    private void selectDay(int day){
        highlightDayTab(day);
        requestRefresh();
    }
    /**
     * Removing the chosen tab from the list leaves only the other six for the loop to restyle. day
     * outside 1 to 7 makes remove throw IndexOutOfBoundsException.
     */
    private void highlightDayTab(int day){
        List<TextView> tabs=new ArrayList<>();
        tabs.add(day1Tab);
        tabs.add(day2Tab);
        tabs.add(day3Tab);
        tabs.add(day4Tab);
        tabs.add(day5Tab);
        tabs.add(day6Tab);
        tabs.add(day7Tab);

        {
            TextView tabview = tabs.remove(day - 1);
            tabview.setBackgroundResource(R.drawable.tab_button_selected_center2);
            tabview.setTextColor(Color.WHITE);
        }
        for(TextView tabview:tabs){
            tabview.setBackgroundResource(R.drawable.tab_button_pressed_center2);
            tabview.setTextColor(tabTextColor);
        }
        // Set only after the styling succeeds.
        selectedDay=day;
    }

    /**
     * Message codes: 101 load started, 102 state changed, 103 not connected. arg1 0 is a plain
     * redraw. Every callback drops its message while handler is null.
     */
    @Override
    public void onStateChanged(WeatherArea source) {
        if(handler!=null) {
            Message message = new Message();
            message.arg1=102;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onStateSwitched(WeatherArea source) {
        if(handler!=null)
            handler.sendMessage(new Message());
    }

    @Override
    public void onNotConnected(boolean openWifiSettings) {
        if(handler!=null) {
            Message message = new Message();
            message.arg1 = 103;
            // arg2 1 means openWifiSettings; the handler then opens Wi-Fi settings.
            message.arg2 = openWifiSettings?1:0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onPlaybackEnded(){

    }

    @Override
    public void onLoadingStarted(){
        if(handler!=null) {
            Message message = new Message();
            message.arg1 = 101;
            handler.sendMessage(message);
        }
    }
    public void sendRefreshMessage(){
        if(handler!=null) {
            handler.sendMessage(new Message());
        }
    }
    @Override
     public void onClick(View v) {
         int id=v.getId();
        if(id==R.id.shuaxin) {
            // Forced refresh of the same city; onCreate makes this call with false as the last
            // argument.
            CityCache.downloadCity(true, this, this, cityInfo,true);
        }else if(id==R.id.addcity){
            // The button is hidden right after marking, so the city cannot be added twice from
            // this screen.
            CityCache.markFileState(cityInfo.resourceKey,true);
            TimePlayApp.mapListChanged=true;
            findViewById(R.id.addcity).setVisibility(View.INVISIBLE);
            Toast.makeText(this,R.string.yitianjiaditu,Toast.LENGTH_SHORT).show();
        } else if(id==R.id.baitian){
            // Restyles both tabs before the redraw, so the highlight matches isDaytime.
            daytimeTab.setBackgroundResource(R.drawable.tab_button_selected_left2);
            nighttimeTab.setBackgroundResource(R.drawable.tab_button_pressed_right2);
            nighttimeTab.setTextColor(tabTextColor);
            daytimeTab.setTextColor(Color.WHITE);
            isDaytime=true;
            requestRefresh();
        }else if(id==R.id.yewan){
            daytimeTab.setBackgroundResource(R.drawable.tab_button_pressed_left2);
            nighttimeTab.setBackgroundResource(R.drawable.tab_button_selected_right2);
            daytimeTab.setTextColor(tabTextColor);
            nighttimeTab.setTextColor(Color.WHITE);
            isDaytime=false;
            requestRefresh();
        }else if(id==R.id.day1){
            selectDay(1);
        }else if(id==R.id.day2){
            selectDay(2);
        }else if(id==R.id.day3){
            selectDay(3);
        }else if(id==R.id.day4){
            selectDay(4);
        }else if(id==R.id.day5){
            selectDay(5);
        }else if(id==R.id.day6){
            selectDay(6);
        }else if(id==R.id.day7){
            selectDay(7);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may own the static dialog; only the owner cancels it. Nulling the field
        // drops the static reference to this destroyed activity.
        if(loadingDialog!=null&&loadingDialog.getOwnerActivity()==this) {
            loadingDialog.cancel();
            loadingDialog=null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ditu_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Defaults to day 1; any value outside 1 to 7 makes highlightDayTab throw later in
        // onCreate.
        selectedDay=getIntent().getIntExtra("day",1);
        // The key must be in CityCache.byFullKey, since cityInfo is used without a null check
        // right after.
        cityInfo= CityCache.byFullKey.get(getIntent().getStringExtra("pathname"));

        ImageView backview=findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DituInfoActivity.this.finish();
            }
        });
        backview.setOnTouchListener(new ViewTouchListener(backview));


        svgView =findViewById(R.id.svgview);
        cityNameView =findViewById(R.id.cityname);
        cityNameView.setText(convertText(cityInfo.resourceKey));
        tempLayout =findViewById(R.id.wendulayout);

        minTempView=findViewById(R.id.mint);
        maxTempView=findViewById(R.id.maxt);

        ImageView shuaxin=findViewById(R.id.shuaxin);
        shuaxin.setOnClickListener(this);
        shuaxin.setOnTouchListener(new ViewTouchListener(shuaxin));
        File zipFile=CityCache.getDownloadFile(cityInfo.resourceKey);
        ImageView addcityview =findViewById(R.id.addcity);
        // The add button stays hidden when there is no download file or it already exists; it is
        // wired up only when the file is still missing.
        if(zipFile==null||zipFile.exists()){
            addcityview.setVisibility(View.INVISIBLE);
        }else {
            addcityview.setOnClickListener(this);
            addcityview.setOnTouchListener(new ViewTouchListener(addcityview));
        }

        Rect window= WeatherArea.getWindowRect(DituInfoActivity.this);
        // Height is set to the window width, so the map area is square.
        svgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, window.width()));

        svgView.setup(this,cityInfo);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.arg1==101){
                    // The first 101 message creates and shows the dialog; any further 101 while it
                    // exists calls acquire() instead of stacking a second dialog.
                    if(loadingDialog==null) {
                        loadingDialog = new LoadingDialog(DituInfoActivity.this){
                            @Override
                            public void onBackPressed() {
                                // Clears the static field before dismissal, so the next 101
                                // message builds a fresh dialog.
                                DituInfoActivity.loadingDialog=null;
                                super.onBackPressed();
                            }
                        };
                        loadingDialog.setMessage(getResources().getString(R.string.shujuchaxunzhong));
                        loadingDialog.setCancelable(false);
                        // Recorded so onDestroy can tell whether this activity owns the shared
                        // dialog.
                        loadingDialog.setOwnerActivity(DituInfoActivity.this);
                        loadingDialog.show();
                    }else
                        loadingDialog.acquire();
                }else if(msg.arg1==102){
                    // The dialog reference is dropped only when release() returns true; the
                    // content is redrawn either way.
                    if(loadingDialog!=null&&loadingDialog.release())
                        loadingDialog=null;
                    updateContent();
                }else if(msg.arg1==103){
                    if(loadingDialog!=null&&loadingDialog.release())
                        loadingDialog=null;
                    // Uses the application's resources, not this activity's, for the toast text.
                    Toast.makeText(DituInfoActivity.this, TimePlayApp.app.getResources().getString(R.string.weilianjie), Toast.LENGTH_SHORT).show();
                    if(msg.arg2 == 1) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }
                else
                    updateContent();
            }
        };


        daytimeTab =findViewById(R.id.baitian);
        daytimeTab.setOnClickListener(this);
        nighttimeTab =findViewById(R.id.yewan);
        nighttimeTab.setOnClickListener(this);
        day1Tab=findViewById(R.id.day1);
        day1Tab.setOnClickListener(this);
        day2Tab=findViewById(R.id.day2);
        day2Tab.setOnClickListener(this);
        day3Tab=findViewById(R.id.day3);
        day3Tab.setOnClickListener(this);
        day4Tab=findViewById(R.id.day4);
        day4Tab.setOnClickListener(this);
        day5Tab=findViewById(R.id.day5);
        day5Tab.setOnClickListener(this);
        day6Tab=findViewById(R.id.day6);
        day6Tab.setOnClickListener(this);
        day7Tab=findViewById(R.id.day7);
        day7Tab.setOnClickListener(this);


        setTabLabels(day1Tab,day2Tab,day3Tab,day4Tab,day5Tab,day6Tab,day7Tab);

        if(isDaytime) {
            daytimeTab.setBackgroundResource(R.drawable.tab_button_selected_left2);
            nighttimeTab.setBackgroundResource(R.drawable.tab_button_pressed_right2);
            nighttimeTab.setTextColor(tabTextColor);
            daytimeTab.setTextColor(Color.WHITE);
        }else{
            daytimeTab.setBackgroundResource(R.drawable.tab_button_pressed_left2);
            nighttimeTab.setBackgroundResource(R.drawable.tab_button_selected_right2);
            daytimeTab.setTextColor(tabTextColor);
            nighttimeTab.setTextColor(Color.WHITE);
        }

        highlightDayTab(selectedDay);

        // Started last, after the handler and every view exist, since callbacks arriving while
        // handler is null are dropped and updateContent needs the tab and legend views.
        CityCache.downloadCity(true,this,this,cityInfo,false);
    }


    @Override
    public void onStart() {
        // onCreate has already built the handler, so coming back to the activity queues one
        // redraw, which runs after onStart returns.
        if(handler!=null)
            handler.sendMessage(new Message());
        super.onStart();
    }

    /**
     * complete true labels day 1 with tonightLabel, and on day 1 shows diview and hides gaodiview.
     * Every other day shows gaodiview and hides diview, whatever complete is.
     */
    public void updateDayNightState(boolean complete){
        day1Tab.setText(complete? TimePlayApp.tonightLabel:TimePlayApp.todayLabel);

        if(selectedDay==1) {
            findViewById(R.id.gaodiview).setVisibility(complete?View.INVISIBLE:View.VISIBLE);
            findViewById(R.id.diview).setVisibility(complete?View.VISIBLE:View.INVISIBLE);
        }else {
            findViewById(R.id.gaodiview).setVisibility(View.VISIBLE);
            findViewById(R.id.diview).setVisibility(View.INVISIBLE);
        }

    }
}
