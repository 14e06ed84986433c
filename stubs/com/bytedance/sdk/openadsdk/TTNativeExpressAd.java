// Stand-in for the Pangle (CSJ) ad SDK, which Maven Central does not serve: only what the app calls. It loads no ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(ExpressAdInteractionListener listener);
    int getInteractionType();
    void setDownloadListener(TTAppDownloadListener listener);
    void setSlideIntervalTime(int ms);
    void render();
    void destroy();
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);
    DislikeInfo getDislikeInfo();
    void setDislikeDialog(Dialog dialog);
}
