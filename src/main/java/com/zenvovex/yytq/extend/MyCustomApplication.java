/*
 * Adds ad-platform settings and a banner flow to the app base class. showBanner passes a timeout
 * gate and a per-activity gate, then loads one express banner for a key built from activity class,
 * unit id and container id, renders it and caches it. bindAd and setupDislike attach callbacks
 * that put the rendered view into the container or drop the cache entry. A destroy hook registered
 * on the listener frees whatever is still cached for that key. initAdSdk starts the SDK with the
 * config from buildAdConfig, and the getters feed ids, a timeout and the splash activity class to
 * the base class.
 */
package com.zenvovex.yytq.extend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.TimePlayApp;

import app.weather2.AdListener;
import app.weather2.AdLifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCustomApplication extends TimePlayApp {

    /**
     * Loaded banner ads keyed by activity class name, unit id and container id. An entry blocks
     * any new load for that key until a failed render, a default-dislike selection or the
     * activity's destroy removes it.
     */
    private Map<String,TTNativeExpressAd> adCache = new HashMap<>();
    /**
     * Attaches the render and dislike handling for an ad loaded by showBanner; cacheKey must be
     * the key the ad is stored under so the callbacks remove the right entry.
     */
    private void bindAd(final Activity activity,final LinearLayout container,TTNativeExpressAd ad,final String cacheKey) {
// 设置广告交互监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Nothing is shown, so the entry is dropped and the ad destroyed; a later
                // showBanner call loads a new one.
                adCache.remove(cacheKey);
                ad.destroy();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first leaves the rendered ad as the container's only child.
                container.removeAllViews();
                container.addView(view);
            }
        });


        // Passing false selects the SDK's default dislike popup, so the custom dialog branch of
        // setupDislike is not taken on this path.
        setupDislike(ad,false,activity,container,cacheKey);
        // Only ads whose interaction type is 4 get a download listener; every other type returns
        // here.
        if (ad.getInteractionType() != 4){
            return;
        }
        // 注册下载类广告的下载监听器
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * With dislikeDialog true, a custom dialog is attached only when the ad offers at least one
     * filter word, and choosing one clears the container but keeps the cache entry and the ad.
     * With false, the SDK's own popup is bound to the activity.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean dislikeDialog,Activity activity,LinearLayout container,String cacheKey) {
        if (dislikeDialog) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                p1.DislikeDialog mDislikeDialog = new p1.DislikeDialog(this,dislikeInfo);
                mDislikeDialog.setDislikeCallback(new p1.DislikeDialog.DislikeCallback() {
                    @Override
                    public void onFilterSelected(FilterWord filterWord) {
                        container.removeAllViews();
                    }
                });
                ad.setDislikeDialog(mDislikeDialog);
            }
            // The dialog path returns here even when no dialog was attached, so no dislike
            // handling is set for that ad.
            return;
        }

        // 使用默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
                // Dropping the cache key lets a later showBanner call load a new ad into this
                // container. The destroy hook no longer finds the ad, so it is destroyed here.
                adCache.remove(cacheKey);
                ad.destroy();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    @Override
    public String getAppId() {
        // Used both by buildAdConfig and by SplashActivity's splash request.
        return "YOUR_APP_ID";
    }

    @Override
    public String getBannerUnitId() {
        return "YOUR_AD_CODE_ID" ;
    }
    @Override
    public int getPlayTimeoutMillis(){
        return 30000;
    }

    @Override
    protected Class getMainActivityClass() {
        // Tells the base class which activity to launch as the entry screen.
        return SplashActivity.class;
    }
    @Override
    public String getAdUnitId() {
        // Read by SplashActivity.loadSplashAd as the splash code id for both the slot and the
        // mediation request.
        return "YOUR_SPLASH_CODE_ID";
    }
    @Override
    public String getDeadline(){
        return "20250214_180000";
    }
    /**
     * Set before TTAdSdk.init runs, so an init that throws is not retried on a later call.
     */
    private boolean sdkInitialized = false;
    /** 初始化并启动广告SDK, 每个进程只一次(checkAgreement 每次都会调用) */
    @Override
    public void initAdSdk(){
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        TTAdSdk.init(this, buildAdConfig(this));
        // The start result is only logged; no caller is told whether the SDK is ready.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("tts", "success: " + TTAdSdk.isInitSuccess());
            }
            @Override
            public void fail(int code, String msg) {
                Log.i("tts", "fail:  code = " + code + " msg = " + msg);
            }
        });
    }
    /**
     * The app name comes from the app_name string resource; mediation is turned off.
     */
    private TTAdConfig buildAdConfig(Context context) {
        String csjAppId = getAppId();
        String appName = context.getResources().getString(R.string.app_name);
        return new TTAdConfig.Builder()
                .appId(csjAppId)
                    //是否允许sdk展示通知栏提示
                .allowShowNotify(true)
                .titleBarTheme(1)
                .debug(false)
                .appName(appName)
                .useMediation(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .supportMultiProcess(false)
                  .build();
    }
    @Override
    public boolean showInterstitial( Activity context) {
        return true;
    }
    @Override
    public void showBanner(final AdListener listener, String unitId, final LinearLayout container) {
        // An empty unit id leaves the container and its layout untouched.
        if (unitId.isEmpty()) {
            return;
        }
        // Nothing happens unless app.isBannerTimeout() is true.
        if(!app.isBannerTimeout()){
            return;
        }
        // The listener is cast to Activity here and again below, so it must be an Activity.
        boolean shouldShowAdNow = app.shouldShowAdNow((Activity) listener);
        if (shouldShowAdNow) {
            // 拿到容器的布局参数
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // 设置高度为自适应
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(layoutParams);

            if (shouldShowAdNow) {
                // Example: listener class a.B, unit id 123 and container id 7 give the key
                // a.B_123_7; the same activity and container with another unit id gets its own
                // entry.
                final String cacheKey = listener.getClass().getName()+"_"+unitId+"_"+container.getId();
                TTNativeExpressAd ttNativeExpressAd = adCache.get(cacheKey);
                // Returning before removeAllViews keeps the already shown ad in the container.
                if(ttNativeExpressAd != null){
                    return;//不重复加载
                }
                container.removeAllViews();
                container.setGravity(Gravity.RIGHT);
                container.setBackgroundColor(Color.WHITE);

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(((Activity) listener));
                // Requests a single express banner with an accepted size of 300 by 75 dp.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(unitId)
                        .setSupportDeepLink(true)
                        //模版广告传入期望尺寸 宽高 单位为dp
                        .setExpressViewAcceptedSize(300,75)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .setAdCount(1)
                        .build();

                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // An empty result caches nothing, so the next showBanner call for this key
                        // tries again.
                        if(list == null || list.size() == 0) {
                            return;
                        }
                        // 获取广告对象
                        TTNativeExpressAd ad = list.get(0);
                        // 30 * 1000 gives a 30,000 ms interval between slides.
                        ad.setSlideIntervalTime(30*1000);
                        // 调用render方法后在onRenderSuccess中展示
                        ad.render();
                        bindAd((Activity)listener,container,ad,cacheKey);
                        // Once stored, the key blocks further loads until a render failure, a
                        // default-dislike choice or the destroy hook removes it.
                        adCache.put(cacheKey, ad);
                        // Runs when the listener signals destroy; if a callback already removed
                        // the key, remove returns null and nothing is destroyed twice. Exceptions
                        // from destroy are ignored.
                        listener.addLifecycle(new AdLifecycle() {
                            @Override
                            public void onDestroy() {
                                TTNativeExpressAd cachedAd = adCache.remove(cacheKey);
                                if(cachedAd != null){
                                    try {
                                        cachedAd.destroy();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else {
            // 拿到容器的布局参数
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // 隐藏容器
            layoutParams.height = 0;
            // A height of 0 hides the container when no ad should be shown.
            container.setLayoutParams(layoutParams);
        }
    }
}
