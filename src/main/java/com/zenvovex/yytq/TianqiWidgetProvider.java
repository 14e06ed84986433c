/*
 * Drives a home-screen weather widget with seven day tabs, a refresh button, high and low
 * temperatures and a drawn map image. updateWidget builds the RemoteViews, highlights the chosen
 * day and wires each tab and the refresh button to a broadcast back to this provider, with the
 * widget id and day encoded in the action. It then asks CityCache to download that widget's city.
 * WeatherCallback turns the download callbacks into Handler messages, and the Handler starts a
 * WidgetUpdateTask whose onPostExecute fills in temperatures and the bitmap and pushes the views.
 * onReceive parses those actions and calls updateWidget again; onDeleted drops each removed
 * widget's stored city.
 */
package com.zenvovex.yytq;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.svg.draw.SvgView;

import java.util.ArrayList;
import java.util.List;

import app.ui.CityCache;
import app.ui.WeatherArea;
import app.city.MapRenderer;
import app.weather.PlayerListener;

public class TianqiWidgetProvider extends AppWidgetProvider {
    /**
     * The data URI "id:<viewId>" makes every Intent distinct under Intent.filterEquals, so each
     * tab and the refresh button gets its own PendingIntent even though all use request code 0;
     * FLAG_IMMUTABLE stops the host from altering the Intent.
     */
    private static PendingIntent createPendingIntent(Context context, String action, int viewId) {
        Intent intent = new Intent();
        intent.setClass(context, TianqiWidgetProvider.class);
        intent.setAction(action);
        intent.setData(Uri.parse("id:" + viewId));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * selectedIndex is 1-based. For example, 3 gives index 2, so day3 is painted white on the
     * selected background and the other six get the unselected colour and background. A value
     * outside 1 to 7 makes remove throw IndexOutOfBoundsException.
     */
    private static void highlightSelectedDay(RemoteViews remoteViews, int selectedIndex) {
        // Needs at least seven labels from getWeekLabels.
        String[] days = WeatherArea.getWeekLabels();
        remoteViews.setTextViewText(R.id.day1, days[0]);
        remoteViews.setTextViewText(R.id.day2, days[1]);
        remoteViews.setTextViewText(R.id.day3, days[2]);
        remoteViews.setTextViewText(R.id.day4, days[3]);
        remoteViews.setTextViewText(R.id.day5, days[4]);
        remoteViews.setTextViewText(R.id.day6, days[5]);
        remoteViews.setTextViewText(R.id.day7, days[6]);
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(R.id.day1);
        ids.add(R.id.day2);
        ids.add(R.id.day3);
        ids.add(R.id.day4);
        ids.add(R.id.day5);
        ids.add(R.id.day6);
        ids.add(R.id.day7);
        List<Integer> bgIds = new ArrayList<Integer>();
        bgIds.add(R.id.day11);
        bgIds.add(R.id.day21);
        bgIds.add(R.id.day31);
        bgIds.add(R.id.day41);
        bgIds.add(R.id.day51);
        bgIds.add(R.id.day61);
        bgIds.add(R.id.day71);
        int index = selectedIndex - 1;
        // Removing the selected ids leaves exactly the six unselected ones for the loops below.
        Integer selectedTextId = ids.remove(index);
        Integer selectedBgId = bgIds.remove(index);
        remoteViews.setTextColor(selectedTextId.intValue(), Color.WHITE);
        remoteViews.setImageViewResource(selectedBgId.intValue(), R.drawable.tab_button_selected_center_zhuo);
        int unselectedColor = Color.rgb(63, 81, 117);
        for (Integer textId : ids) {
            remoteViews.setTextColor(textId.intValue(), unselectedColor);
        }
        for (Integer bgId : bgIds) {
            remoteViews.setImageViewResource(bgId.intValue(), R.drawable.tab_button_pressed_center_zhuo);
        }
    }

    /**
     * day is the 1-based tab, shuaxin marks a user refresh that should show toasts and may open
     * Wi-Fi settings, and appWidgetId picks both the stored city and the widget to update. With no
     * stored city, the tabs and click intents are set but never pushed to the widget.
     */
    public static void updateWidget(Context context, final int day, final boolean shuaxin, final int appWidgetId) {
        ComponentName cn = new ComponentName(context, TianqiWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Does nothing when no instance of this provider is on the home screen.
        if (appWidgetManager.getAppWidgetIds(cn).length != 0) {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tianqi_widget);
            highlightSelectedDay(remoteViews, day);
            final WeatherArea weather = TimePlayApp.loadZhuocity(appWidgetId);
            // The action has the form "<forecast action>-<widgetId>-<day>", for example
            // "com.zenvovex.yytq.bobaotianqi-17-3" for tab 3 of widget 17; onReceive splits on "-"
            // to get these back.
            remoteViews.setOnClickPendingIntent(R.id.day1, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-1", R.id.day1));
            remoteViews.setOnClickPendingIntent(R.id.day2, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-2", R.id.day2));
            remoteViews.setOnClickPendingIntent(R.id.day3, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-3", R.id.day3));
            remoteViews.setOnClickPendingIntent(R.id.day4, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-4", R.id.day4));
            remoteViews.setOnClickPendingIntent(R.id.day5, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-5", R.id.day5));
            remoteViews.setOnClickPendingIntent(R.id.day6, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-6", R.id.day6));
            remoteViews.setOnClickPendingIntent(R.id.day7, createPendingIntent(context, getForecastAction() + "-" + appWidgetId + "-7", R.id.day7));
            // The refresh action carries only the widget id: "<refresh action>-<widgetId>".
            remoteViews.setOnClickPendingIntent(R.id.shuaxin, createPendingIntent(context, getRefreshAction() + "-" + appWidgetId, R.id.shuaxin));
            if (weather != null) {
                remoteViews.setTextViewText(R.id.cityname, weather.areaCode);
                Handler updateHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // arg1 is the event code: 101 (loading started) does nothing, 102 (data
                        // ready) and 103 (not connected) render after an optional toast, and any
                        // other code, including the 0 sent by onStateSwitched, also renders. arg2
                        // carries the widget id that the task updates.
                        switch (msg.arg1) {
                            case 101:
                                break;
                            case 102:
                                if (shuaxin) {
                                    Toast.makeText(context, TimePlayApp.app.getResources().getString(R.string.wanchengshuaxin), Toast.LENGTH_SHORT).show();
                                }
                                new WidgetUpdateTask(context, appWidgetManager, remoteViews, weather, day, msg.arg2).execute(new String[0]);
                                break;
                            case 103:
                                if (shuaxin) {
                                    Toast.makeText(context, TimePlayApp.app.getResources().getString(R.string.weilianjie), Toast.LENGTH_SHORT).show();
                                    // FLAG_ACTIVITY_NEW_TASK is required because the Context here
                                    // is not an Activity.
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                                new WidgetUpdateTask(context, appWidgetManager, remoteViews, weather, day, msg.arg2).execute(new String[0]);
                                // return and break act the same here because nothing follows the
                                // switch.
                                return;
                            default:
                                new WidgetUpdateTask(context, appWidgetManager, remoteViews, weather, day, msg.arg2).execute(new String[0]);
                                break;
                        }
                    }
                };
                // The widget id goes into the callback so that each reply message carries it back
                // in arg2.
                CityCache.downloadCity(true, context, new WeatherCallback(updateHandler, appWidgetId), weather, true);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Drops the stored city of each removed widget, so a reused id does not inherit it.
        for (int id : appWidgetIds) {
            TimePlayApp.app.deleteZhuocity(id);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] blocks;
        if (intent.getAction().startsWith(getForecastAction())) {
            // replaceAll strips the prefix, so "com.zenvovex.yytq.bobaotianqi-17-3" becomes
            // "-17-3". Splitting that gives ["", "17", "3"], so blocks[1] is the widget id and
            // blocks[2] is the day. Pieces that are not numbers are caught and ignored.
            blocks = intent.getAction().replaceAll(getForecastAction(), "").split("-");
            if (blocks.length == 3) {
                try {
                    updateWidget(context, Integer.valueOf(blocks[2]).intValue(), false, Integer.valueOf(blocks[1]).intValue());
                } catch (Exception e) {
                }
            }
        } else if (intent.getAction().startsWith(getRefreshAction())) {
            // The forecast prefix is stripped here as well, so "com.zenvovex.yytq.refresh-17"
            // stays whole and splits into ["com.zenvovex.yytq.refresh", "17"]. The length is 2 and
            // blocks[1] is still the widget id.
            blocks = intent.getAction().replaceAll(getForecastAction(), "").split("-");
            if (blocks.length == 2) {
                updateWidget(context, 1, true, Integer.valueOf(blocks[1]).intValue());
            }
        }
        // super lets AppWidgetProvider route the standard widget broadcasts to onUpdate and
        // onDeleted.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Host-driven updates always show day 1 without toasts.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, 1, false, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private static String getForecastAction() {
        return "com.zenvovex.yytq.bobaotianqi";
    }

    private static String getRefreshAction() {
        return "com.zenvovex.yytq.refresh";
    }

    /**
     * doInBackground returns null at once, so all the rendering work in onPostExecute runs on the
     * main thread.
     */
    static class WidgetUpdateTask extends AsyncTask<String, Integer, Throwable> {
        private AppWidgetManager appWidgetManager;
        private int appWidgetId;
        private Context context;
        private int day;
        public WeatherArea weather;
        private RemoteViews remoteViews;

        public WidgetUpdateTask(Context context, AppWidgetManager appWidgetManager, RemoteViews remoteViews, WeatherArea weather, int dayIndex, int appWidgetId) {
            this.context = context;
            this.appWidgetManager = appWidgetManager;
            this.remoteViews = remoteViews;
            this.weather = weather;
            this.day = dayIndex;
            this.appWidgetId = appWidgetId;
        }

        @Override
        protected Throwable doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Throwable result) {
            // The code reads range[0] as the low temperature and range[1] as the high.
            int[] range = this.weather.getRange(true, this.day);
            this.remoteViews.setTextViewText(R.id.maxt, this.context.getResources().getString(R.string.maxt) + " " + range[1] + "℃");
            // Color.parseColor throws if temperatureColor returns a string it cannot parse.
            this.remoteViews.setTextColor(R.id.maxt, Color.parseColor(SvgView.temperatureColor(Integer.valueOf(range[1]))));
            this.remoteViews.setTextViewText(R.id.mint, this.context.getResources().getString(R.string.mint) + " " + range[0] + "℃");
            this.remoteViews.setTextColor(R.id.mint, Color.parseColor(SvgView.temperatureColor(Integer.valueOf(range[0]))));
            // The first tab reads as tonight when hasUnsetValue(day) is true and as today
            // otherwise.
            remoteViews.setTextViewText(R.id.day1, weather.hasUnsetValue(day) ? TimePlayApp.tonightLabel : TimePlayApp.todayLabel);
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            // The bitmap is a square whose sides equal the screen width, at 4 bytes per pixel, so
            // a 1080-pixel-wide screen gives 1080×1080×4, about 4.7 MB, carried inside the
            // RemoteViews to the widget host.
            Rect viewport = new Rect(0, 0, dm.widthPixels, dm.widthPixels);
            Bitmap bitmap = Bitmap.createBitmap(viewport.width(), viewport.height(), Bitmap.Config.ARGB_8888);
            new MapRenderer().draw(this.context,new Canvas(bitmap), this.weather, false, true, this.day);
            this.remoteViews.setImageViewBitmap(R.id.svgview, bitmap);
            // Pushes the whole RemoteViews, including the tabs and click intents set in
            // updateWidget, to this one widget id.
            this.appWidgetManager.updateAppWidget(this.appWidgetId, this.remoteViews);
        }
    }

    /**
     * Maps PlayerListener callbacks onto Handler messages, with the event code in arg1 and the
     * widget id in arg2; onPlaybackEnded sends nothing.
     */
    private static class WeatherCallback implements PlayerListener {
        private Handler handler;
        private int appWidgetId;

        WeatherCallback(Handler handler, int appWidgetId) {
            this.handler = handler;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onStateChanged(WeatherArea city) {
            Message message = new Message();
            message.arg1 = 102;
            message.arg2 = this.appWidgetId;
            this.handler.sendMessage(message);
        }

        @Override
        public void onStateSwitched(WeatherArea city) {
            // arg1 stays at its default of 0, so the Handler takes the default branch and still
            // renders.
            Message message = new Message();
            message.arg2 = this.appWidgetId;
            this.handler.sendMessage(message);
        }

        @Override
        public void onPlaybackEnded() {
        }

        @Override
        public void onNotConnected(boolean openWifiSettings) {
            Message message = new Message();
            message.arg1 = 103;
            message.arg2 = this.appWidgetId;
            this.handler.sendMessage(message);
        }

        @Override
        public void onLoadingStarted() {
            Message message = new Message();
            message.arg1 = 101;
            message.arg2 = this.appWidgetId;
            this.handler.sendMessage(message);
        }
    }
}
