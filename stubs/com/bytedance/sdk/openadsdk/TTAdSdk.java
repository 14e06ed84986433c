// Stand-in for the Pangle (CSJ) ad SDK, which Maven Central does not serve: only what the app calls. It loads no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    private static TTAdConfig config;

    /**
     * Only stores the config, so any non-null one counts as initialised; the SDK sets itself up
     * here.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** 回调异步到达主线程: init 之后 success, 否则 fail */
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isInitSuccess()) {
                    callback.success();
                } else {
                    callback.fail(-1, "init not called");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
