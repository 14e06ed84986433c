/*
 * Shows one city's weather map and a temperature legend on a pager page, and reacts to that city's
 * data loads. CityCache reports a load through the PlayerListener methods. Each of these posts a
 * Message coded in arg1 (101 show loading, 102 update, 103 not connected, anything else also
 * updates) to a Handler built in onActivityCreated. That handler drives a loading dialog shared by
 * every instance and calls updateView. onActivityCreated binds the views and starts the first
 * download, so the view fields and the handler exist only after it runs, and onDestroyView clears
 * the handler so later callbacks are dropped.
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.svg.draw.SvgView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.Set;

import app.ui.CityCache;
import app.ui.ConfirmDialog;
import app.ui.LoadingDialog;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;

import app.weather.PlayerListener;

public class DituFragment extends Fragment
        implements View.OnClickListener, PlayerListener{

    public WeatherArea city;

    /**
     * The adapter is used to delete this page, and the activity to refresh its mode label.
     */
    public DituFragment(DituPagerAdapter pagerAdapter,
                        MainActivity mainActivity,
                        WeatherArea city) {
        this.pagerAdapter = pagerAdapter;
        this.mainActivity = mainActivity;
        this.city = city;
    }

    private ScrollView scrollView;
    private SvgView svgView;
    private TextView cityNameView;
    // 温度图例
    private LinearLayout temperatureLayout;
    private TextView maxTempView;
    private TextView minTempView;

    private DituPagerAdapter pagerAdapter;
    private MainActivity mainActivity;

    /**
     * Static, so every page shares one dialog: a load from any page adds to it, and the reference
     * is dropped when release returns true or the user presses back.
     */
    private static LoadingDialog progressDialog;

    /**
     * Null before onActivityCreated and after onDestroyView; every sender checks for that.
     */
    private Handler handler;

    /**
     * Returns the text unchanged when TimePlayApp.isWeatherApp is set, and otherwise converts it
     * to traditional characters.
     */
    private String convertChinese(String text) {
        if (TimePlayApp.isWeatherApp) {
            return text;
        }
        return ZHConverter.convert(text, ZHConverter.TRADITIONAL);
    }

    /**
     * Rebuilds the city name, the legend and the map's mode from the city's current data, and
     * returns early once the fragment is detached.
     */
    private void updateView(boolean isManualRefresh) {
        if (getActivity() == null) {
            return;
        }

        if (city.noData) {
            cityNameView.setText(convertChinese(city.resourceKey + "(无数据)"));
        } else {
            cityNameView.setText(convertChinese(city.resourceKey));
        }

        // Only the map gets this possibly adjusted flag; the tick values and range below read
        // WeatherArea.daytime directly.
        boolean isDaytime = WeatherArea.daytime;

        // At level 1, daytime display is turned off when the first area in map iteration order
        // has no highTemp1.
        if (WeatherArea.selectedDay == 1
                && !city.getAreaMap().isEmpty()
                && city.getAreaMap().values().toArray(new WeatherArea[]{})[0].highTemp1 == null) {
            isDaytime = false;
        }

        Set<Integer> values = city.getTickValues(WeatherArea.daytime, WeatherArea.selectedDay);
        // range[0] is shown as the minimum and range[1] as the maximum.
        int[] range = city.getRange(WeatherArea.daytime, WeatherArea.selectedDay);

        maxTempView.setText(getResources().getString(R.string.maxt) + " "
                + range[1] + "\u2103");

        minTempView.setText(getResources().getString(R.string.mint) + " "
                + range[0] + "\u2103");

        // add cols and ticks.
        temperatureLayout.removeAllViews();
        LinearLayout.LayoutParams swatchRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout swatchRow = new LinearLayout(getActivity());
        temperatureLayout.addView(swatchRow, swatchRowParams);

        // Sizes are laid out for a screen 1080 pixels wide and scaled: on a 720-pixel screen scale
        // is 0.667, so swatches are 40 by 20 pixels.
        float scale = getResources().getDisplayMetrics().widthPixels / 1080f;

        // One swatch per tick value, in the set's iteration order, colored through
        // SvgView.temperatureColor.
        for (Integer value : values) {
            View swatch = new View(getActivity());
            // 更新图例的色块颜色
            swatch.setBackgroundColor(Color.parseColor(SvgView.temperatureColor(value)));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) (scale * 60), (int) (scale * 30));
            lp.weight = 1;
            swatchRow.addView(swatch, lp);
        }

        LinearLayout.LayoutParams labelRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout labelRow = new LinearLayout(getActivity());
        temperatureLayout.addView(labelRow, labelRowParams);

        // 更新图例下的数字
        Integer[] labelValues = values.toArray(new Integer[0]);
        // The values are copied into the array first, so clearing the returned set does not affect
        // the labels.
        values.clear();
        // Labels stop one short of the swatches: with five ticks, four labels are added and the
        // last swatch has none. Each label has the swatches' base width.
        for (int j = 0; j < labelValues.length - 1; j++) {
            TextView tv = new TextView(getActivity());
            tv.setTextSize(12);
            tv.setText(String.valueOf(labelValues[j]));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) (scale * 60),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            labelRow.addView(tv, lp);
        }

        // The activity's mode label is refreshed with city.hasUnsetValue(1) on every update.
        mainActivity.updateModeLabel(city.hasUnsetValue(1));

        svgView.setDisplayMode(getActivity(),
                isDaytime,
                WeatherArea.selectedDay);
    }

    @Override
    public void onStateChanged(WeatherArea city) {
        // Code 102 also releases one hold on the loading dialog before the view updates.
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = 102; // UPDATE_VIEW
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStateSwitched(WeatherArea city) {
        // arg1 stays 0, so the handler's default case updates the view without touching the
        // loading dialog.
        if (handler != null) {
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onNotConnected(boolean openWifiSettings) {
        // The flag travels in arg2, and 1 makes the handler open Wi-Fi settings after the toast.
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = 103; // NOT_CONNECTED
            msg.arg2 = (openWifiSettings ? 1 : 0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onLoadingStarted() {
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = 101; // SHOW_LOADING
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPlaybackEnded() {

    }

    // END: PlayerListener


    public void refreshDayView() {
        // arg1 stays 0 and arg2 is 1, so the default case runs updateView with isManualRefresh
        // true.
        if (handler != null) {
            Message msg = new Message();
            msg.arg2 = 1;
            handler.sendMessage(msg);
        }
    }

    public void scrollToY(final int y) {
        if (scrollView != null) {
            // Posted so the scroll runs after any pending layout; the call does nothing before the
            // views are bound.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, y);
                }
            });
        }
    }

    public WeatherArea getCity() {
        return city;
    }

    /**
     * 获取滚动条位置(垂直方向)
     */
    public int getScrollPosition() {
        // Needs onActivityCreated to have run, because scrollView is null before that.
        return scrollView.getScrollY();
    }

    protected void deleteCity(WeatherArea city) {
        pagerAdapter.removeCityAndMove(city);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the layout inflated in onCreateView, which runs before this callback.
        scrollView = (ScrollView) getView().findViewById(R.id.scrollview);
        svgView = (SvgView) getView().findViewById(R.id.svgview);

        cityNameView = (TextView) getView().findViewById(R.id.cityname);
        cityNameView.setText(convertChinese(city.resourceKey));

        temperatureLayout = (LinearLayout) getView().findViewById(R.id.wendulayout);
        minTempView = (TextView) getView().findViewById(R.id.mint);
        maxTempView = (TextView) getView().findViewById(R.id.maxt);

        ImageView del_city = (ImageView) getView().findViewById(R.id.delcity);
        ImageView refresh = (ImageView) getView().findViewById(R.id.shuaxin);
        del_city.setOnClickListener(this);
        refresh.setOnClickListener(this);
        del_city.setOnTouchListener(new ViewTouchListener(del_city));
        refresh.setOnTouchListener(new ViewTouchListener(refresh));
        del_city.setOnClickListener(this);
        Rect rect = WeatherArea.getWindowRect(getActivity());
        // The height equals the window width, so a full-width map is square.
        svgView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rect.width()));
        svgView.setup(getActivity(), city);
        // A Handler built without a looper binds to the current thread's looper, here the main
        // thread, so the dialog and view work in handleMessage runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                boolean isManualRefresh = false;
                switch (msg.arg1) {
                    case 101: {
                        // show the loading dialog, or count one more request on it
                        if (progressDialog == null) {
                            if (getActivity() != null) {
                                // Back clears the shared reference first, so the next load builds
                                // a new dialog instead of acquiring this one.
                                progressDialog = new LoadingDialog(getActivity()) {
                                    @Override
                                    public void onBackPressed() {
                                        progressDialog = null;
                                        super.onBackPressed();
                                    }
                                };
                                progressDialog.setMessage(getResources().getString(R.string.shujuchaxunzhong));
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                            }
                        } else {
                            progressDialog.acquire();
                        }
                        break;
                    }

                    case 102: {
                        // UPDATE_VIEW
                        if (progressDialog != null) {
                            // When release returns true the shared reference is dropped, so the
                            // next load builds a new dialog.
                            if (progressDialog.release()) {
                                progressDialog = null;
                            }
                        }
                        // Messages from onStateChanged set no arg2, so this is false for them.
                        isManualRefresh = (msg.arg2 == 1);
                        updateView(isManualRefresh);
                        break;
                    }

                    case 103: {
                        if (progressDialog != null) {
                            if (progressDialog.release()) {
                                progressDialog = null;
                            }
                        }
                        // The dialog is released before this check, so a detached page still frees
                        // its hold before returning.
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity(),
                                TimePlayApp.app.getResources().getString(R.string.weilianjie),
                                Toast.LENGTH_SHORT).show();

                        if (msg.arg2 == 1) {
                            // open wifi settings
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                        break;
                    }

                    default: {
                        // Code 0 from onStateSwitched and refreshDayView lands here, and only
                        // refreshDayView sets arg2 to 1.
                        isManualRefresh = (msg.arg2 == 1);
                        updateView(isManualRefresh);
                        break;
                    }
                }
            }
        };

        // The first load starts only once the handler exists, so the callbacks it triggers can be
        // delivered.
        CityCache.downloadCity(true,
                getActivity(),
                this,
                city,
                false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Deletion waits for confirmation; on OK the city's file state is marked false before the
        // page is removed through the adapter.
        if (id == R.id.delcity) {
            ConfirmDialog delCityDialog = new ConfirmDialog(
                    getActivity(),
                    getResources().getString(R.string.quedingyaoshanchu) + convertChinese(city.resourceKey) + getResources().getString(R.string.mawen)) {
                @Override
                protected void onOkClicked() {
                    CityCache.markFileState(city.resourceKey, false);
                    deleteCity(city);
                }

                @Override
                protected void onCancelClicked() {
                    // cancel
                }
            };
            delCityDialog.show();
        } else if (id == R.id.shuaxin) {
            // The same call as the first load in onActivityCreated, except that its last flag is
            // true.
            CityCache.downloadCity(true,
                    getActivity(),
                    this,
                    city,
                    true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.ditu_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Each listener method checks for null, so callbacks that arrive after the view is gone
        // post nothing.
        handler = null;

        super.onDestroyView();
    }

    public void refreshWeather() {
        // Skipped when detached; uses the flagged download variant, with false and true as its
        // last two flags.
        if (getActivity() != null) {
            CityCache.downloadCityWithFlags(true,
                    getActivity(),
                    this,
                    city,
                    false,
                    true);
        }
    }
}
