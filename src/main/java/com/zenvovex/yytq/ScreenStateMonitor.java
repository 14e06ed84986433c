/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. start creates a fresh receiver, stores the listener and registers the
 * receiver on the held Context for those three actions, and stop unregisters it from that same
 * Context. The receiver reads the listener through the outer instance, so the listener must be set
 * before any broadcast can arrive.
 */
package com.zenvovex.yytq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {
    private ScreenStateListener callback;
    private Context context;
    private ScreenStateReceiver receiver;
    public boolean registered = false;
    // 黑屏播放：亮屏时也停止播放
    public boolean needHeiping = false;

    /**
     * Dispatches by action string; a broadcast with any other action is ignored.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            this.action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(this.action)) {
                ScreenStateMonitor.this.callback.onScreenOn();
            } else if ("android.intent.action.SCREEN_OFF".equals(this.action)) {
                ScreenStateMonitor.this.callback.onScreenOff();
            } else if ("android.intent.action.USER_PRESENT".equals(this.action)) {
                ScreenStateMonitor.this.callback.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOff();

        void onScreenOn();

        void onUserPresent();
    }

    public ScreenStateMonitor(Context context) {
        this.context = context;
    }

    /**
     * With a null context nothing is registered, and nothing reports that to the caller.
     */
    private void registerReceiver() {
        if (this.context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            this.context.registerReceiver(this.receiver, filter);
        }
    }

    /**
     * Any failure while unregistering is swallowed, such as a receiver that was never registered
     * or was already removed, so stop may be called more than once.
     */
    private void unregisterReceiver() {
        try {
            if (this.receiver != null && this.context != null) {
                this.context.unregisterReceiver(this.receiver);
            }
        } catch (Throwable th) {
        }
    }

    public void stop() {
        unregisterReceiver();
    }

    /**
     * The receiver and listener are stored before registering, so a broadcast delivered right
     * after registration already finds a listener. Each call makes a new receiver and stop only
     * removes the latest one, so call stop before calling start again.
     */
    public void start(ScreenStateListener listener) {
        this.receiver = new ScreenStateReceiver();
        this.callback = listener;
        registerReceiver();
    }
}
