/*
 * Handles the "com.zenvovex.yytq.powerattimeaction" broadcast: it logs it, then either plays the
 * "file" extra or starts CityPreloader, and schedules the next alarm passing the inverted
 * playalarm flag, which defaults to true.
 */
package com.zenvovex.yytq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.ui.CityPreloader;

public class PowerAlarmreceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.zenvovex.yytq.powerattimeaction"))
		{
			TimePlayApp.appendLog("attime");
			String path = intent.getStringExtra("file");
			boolean playalarm = intent.getBooleanExtra("playalarm", true);
			if(playalarm){
				TimePlayApp.app.playFromConfig(context,new File(path));
			}else{
				CityPreloader.startIfNeeded();
			}
			TimePlayApp.app.scheduleNextAlarm(!playalarm, false);
		}
	}
}
