/*
 * Runs as a foreground service with a persistent notification and keeps at most one exact alarm,
 * which broadcasts to PowerAlarmreceiver. A start intent with the "resettime" extra replaces that
 * alarm with one for "nexttime", carrying "file" and "playalarm" along. The alarmIntent field is
 * shared by scheduleAlarm, setAlarmTime and cancelAlarm. scheduleAlarm must fill it before
 * setAlarmTime uses it. Destroying the service cancels the alarm and leaves the foreground state.
 */
package com.zenvovex.yytq;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.zenvovex.android.nftq.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.ForegroundHelper;

public class AtTimePlayService extends Service {


    /**
     * Used only to format the trigger time for the log line.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd-HHmmss");
    private ForegroundHelper notifier;
    private PendingIntent alarmIntent;

    /**
     * The same id is passed to notify, startForeground and stopForeground, so they all act on one
     * notification.
     */
    private final int notificationId = 4633;

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper must exist before showNotification, which passes the notification to it.
        notifier = new ForegroundHelper();
        notifier.init(this);
        showNotification();
    }

    @Override
    public void onDestroy() {
        cancelAlarm();
        notifier.stopForeground(this, notificationId);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, so no alarm is scheduled then. A missing
        // "nexttime" defaults to 0, which only cancels the current alarm.
        if(intent!=null && intent.getBooleanExtra("resettime",false)) {
            long nexttime = intent.getLongExtra("nexttime", 0);
            String file = intent.getStringExtra("file");
            boolean playalarm = intent.getBooleanExtra("playalarm",true);
            scheduleAlarm(nexttime, file,playalarm);
        }
        return START_STICKY;
    }

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // After a restart the field is empty; the alarm an earlier instance set is found by its
        // request code and action.
        if (alarmIntent == null) {
            // FLAG_NO_CREATE returns null when no broadcast with request code 8835 and this action
            // is pending. Extras are not compared, so the alarm matches whatever file it carries.
            alarmIntent = PendingIntent.getBroadcast(this, 8835, new Intent(this, PowerAlarmreceiver.class).setAction("com.zenvovex.yytq.powerattimeaction"), PendingIntent.FLAG_NO_CREATE|PendingIntent.FLAG_IMMUTABLE);
        }
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    private void showNotification() {

        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = R.string.nftq_app_name;
        // The string resource id doubles as the request code.
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(this);
        // Android O and later need a channel before posting; creating an existing channel again
        // changes nothing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("chanel_nftq_1", "chanel_nftq_1_name", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId("chanel_nftq_1");
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        String tickerText = getResources().getString(id);
        builder.setTicker(tickerText);
        builder.setContentTitle(tickerText);
        builder.setContentText(getResources().getString(R.string.tongzhi));
        builder.setContentIntent(contentIntent);

        Notification notification = builder.getNotification();
        // Assigning flags overwrites any the builder set, and this makes the notification
        // undismissable.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        notification.contentView = new RemoteViews(getPackageName(), R.layout.tongzhilan);
        // The stop broadcast is limited to this package. It is handled by whatever receiver
        // registers for "tongzhilan_stop".
        PendingIntent stopIntent = PendingIntent.getBroadcast(this,0,new Intent("tongzhilan_stop").setPackage(getPackageName()),PendingIntent.FLAG_IMMUTABLE);
        notification.contentView.setOnClickPendingIntent(R.id.stopalarm,stopIntent);

        manager.notify(notificationId, notification);
        notifier.startForeground(this,notificationId,notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void scheduleAlarm(long nexttime, String file, boolean playalarm) {
        // Cancelling first keeps at most one alarm pending, so a zero time works as a pure cancel.
        cancelAlarm();
        Date date = new Date(nexttime);
        // The entry is written even for a zero time, as "n:" plus MMdd-HHmmss and 1 or 0 for
        // playalarm.
        TimePlayApp.appendLog("n:" + dateFormat.format(date)+" "+(playalarm?"1":"0"));
        if (nexttime == 0) {
            return;
        }
        Intent receiver = new Intent(this, PowerAlarmreceiver.class);
        receiver.putExtra("nexttime", nexttime);
        receiver.putExtra("file", file);
        receiver.putExtra("playalarm",playalarm);
        receiver.setAction("com.zenvovex.yytq.powerattimeaction");
        // Request code 8835 and the action must stay equal to those in cancelAlarm, or that lookup
        // cannot find this alarm. FLAG_CANCEL_CURRENT drops any older match so the new extras are
        // delivered.
        alarmIntent = PendingIntent.getBroadcast(this, 8835, receiver, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        setAlarmTime(nexttime);

    }

    @SuppressLint("NewApi")
    private void setAlarmTime(long nexttime) {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Above LOLLIPOP the alarm is registered as an alarm clock, with the same broadcast as its
        // show intent. Older versions use an exact RTC_WAKEUP alarm. Both read nexttime as
        // wall-clock milliseconds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            manager.setAlarmClock(new AlarmManager.AlarmClockInfo(nexttime,alarmIntent),alarmIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, nexttime, alarmIntent);
        }
    }
}
