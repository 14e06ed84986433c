/*
 * Drives a home-screen widget that shows lines of almanac text and an optional button.
 * refreshWidget fills one RemoteViews from TimePlayApp data and display flags and applies it to
 * every placed instance. It wires the button to a broadcast back to this provider. onReceive
 * matches that broadcast's action and calls TimePlayApp.app.startQuickPlay. onUpdate redraws
 * through the same refreshWidget path.
 */
package com.zenvovex.yytq;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.zenvovex.android.nftq.R;

public class AlarmWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Only the action set in buildAlarmIntent is handled here; system widget broadcasts fall
        // through to super, which routes them to onUpdate and the other callbacks.
        if(action.startsWith("com.zenvovex.yybs.dianjibaoshi")){
            TimePlayApp.app.startQuickPlay(context);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The passed ids are not used, because refreshWidget looks up every instance itself and
        // redraws them all.
        refreshWidget(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void refreshWidget(Context context) {
        ComponentName componentName = new ComponentName(context, AlarmWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(componentName);
        // With no widget placed there is nothing to draw, so the data is never read.
        if(ids.length == 0){
            return;
        }
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.alarm_widget);
        // Flags 0 to 2 blank parts of the first line, flag 3 picks the one-view or two-view
        // layout, and flag 4 shows the button.
        Boolean[] shows = TimePlayApp.app.readZhuoShows();
        String[] lines = TimePlayApp.localizeStrings(context,TimePlayApp.buildAlmanacRows(true, true, true, true, true, true)[0]);
        String firstaline = lines[0];
        String middlealine = lines[2];
        String pengzu = lines[3];

        if(!shows[0]){
            firstaline = "";
        }
        if(!shows[1]){
            middlealine = "";
        }
        if(!shows[2]){
            pengzu = "";
        }
        // A space is added only between two non-empty parts. For example, "", "B", "C" joins to
        // "B C", not " B C", and "A", "", "C" to "A C".
        firstaline = firstaline + (firstaline.length() == 0 || middlealine.length() == 0?"":" ") + middlealine;
        firstaline = firstaline + (firstaline.length() == 0 || pengzu.length() == 0?"":" ") +pengzu;

        // The label is stripped in both of its written forms wherever it appears in the joined
        // text.
        firstaline = firstaline.replace("阳历","");
        firstaline = firstaline.replace("陽曆","");
        // If flag 3 is off, only the joined text is shown, even when it is empty. If flag 3 is on
        // but the joined text is empty, the single view shows lines[4] and lines[5] instead, for
        // example "X,Y". Only when flag 3 is on and there is text are both views used.
        if(!shows[3] || firstaline.length() == 0){
            if(firstaline.length() == 0 && shows[3]){
                firstaline = lines[4]+","+lines[5];
            }

            rv. setViewVisibility(R.id.yltextView, View.INVISIBLE);
            rv. setViewVisibility(R.id.jieqiView, View.INVISIBLE);
            rv.setViewVisibility(R.id.zongtextView,View.VISIBLE);
            rv.setTextViewText( R.id.zongtextView,firstaline);
        }else{
            rv. setViewVisibility(R.id.yltextView,View.VISIBLE);
            rv. setViewVisibility(R.id.jieqiView, View.VISIBLE);
            rv.setViewVisibility(R.id.zongtextView,View.INVISIBLE);
            rv.setTextViewText( R.id.yltextView,firstaline);
            rv.setTextViewText( R.id.jieqiView,lines[4]+","+lines[5]);
        }

        // One colour is applied to all three text views, whichever of them is visible.
        rv.setTextColor(R.id.yltextView, TimePlayApp.app.readZhuoColor());
        rv.setTextColor(R.id.jieqiView, TimePlayApp.app.readZhuoColor());
        rv.setTextColor(R.id.zongtextView, TimePlayApp.app.readZhuoColor());

        if(!shows[4]){
            rv.setViewVisibility(R.id.shitingbutton,View.INVISIBLE);
        }else{
            rv.setViewVisibility(R.id.shitingbutton, View.VISIBLE);
            // The click intent is attached only while the button is visible.
            rv.setOnClickPendingIntent(R.id.shitingbutton, buildAlarmIntent(context,R.id.shitingbutton));
        }
        // Passing the component name rather than the ids gives every instance the same views.
        manager.updateAppWidget(componentName, rv);
    }

    private static PendingIntent buildAlarmIntent(Context context,int viewId) {
        Intent intent = new Intent();
        intent.setClass(context, AlarmWidgetProvider.class);
        intent.setAction("com.zenvovex.yybs.dianjibaoshi");
        // The data URI carries the view id, so PendingIntents built for different views do not
        // match each other even though the request code is 0.
        intent.setData(Uri.parse("id:" + viewId));
        return PendingIntent.getBroadcast(context, 0,
                intent,
                PendingIntent.FLAG_IMMUTABLE);
    }


}
