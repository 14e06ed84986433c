package com.zenvovex.yytq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmStopControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the "tongzhilan_stop" action stops playback. Any other action is ignored.
        if("tongzhilan_stop".equals(action)){
            TimePlayApp.app.stopPlayback();
        }

    }

}
