// Stand-in for the Pangle (CSJ) ad SDK, which Maven Central does not serve: only what the app calls. It loads no ads.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
        void onSplashAdShow(CSJSplashAd ad);
    }

    void setSplashAdListener(SplashAdListener listener);
    View getSplashView();
}
