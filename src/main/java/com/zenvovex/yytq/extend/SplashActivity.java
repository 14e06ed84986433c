/*
 * Runs the launch screen: a background image from the first almanac row, an agreement dialog until
 * the user accepts, then either a splash ad or a short pause. Control goes from onCreate to
 * checkAndLoad, then tryLoadSplash, then either loadSplashAd or finishAfterDelay. The ad and
 * fallback paths meet in goMain, which opens MainActivity unless the openmain extra is false, and
 * then finishes. onResume also calls goMain when the activity comes back after a stop while the
 * app reports it is playing.
 */
package com.zenvovex.yytq.extend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.AtTimePlayService;
import com.zenvovex.yytq.MainActivity;
import com.zenvovex.yytq.TimePlayApp;

import app.ui.AgreementDialog;
import app.ui.DrawableResolver;

import p1.ViewHelper;

public class SplashActivity extends Activity {
    private ImageView splashImage;
    private FrameLayout splashContainer;
    /**
     * Set only in onStop, so the first onResume after creation never triggers goMain.
     */
    private boolean wasStopped;
    private boolean openMain = true;
    /**
     * Both fallback branches overwrite this with 100; the value 200 only applies when an ad load
     * or render fails.
     */
    private int delayMs = 200;
    /**
     * Stays 0 on the ad path, which makes finishAfterDelay there run with no delay.
     */
    private long startTime = 0;

    private void checkAndLoad() {
        boolean shouldShowAdNow = TimePlayApp.app.shouldShowAdNow(this);

        if (shouldShowAdNow) {
            tryLoadSplash();
        } else {
            delayMs = 100;
            startTime = System.currentTimeMillis();
            finishAfterDelay();
        }
    }

    private void finishAfterDelay(){
        long passMs = System.currentTimeMillis() - startTime;
        // Example: delayMs 100 and 30 ms elapsed give a 70 ms delay, while 150 ms elapsed gives 0.
        // With startTime still 0, the elapsed time is the full clock value, so the delay is 0.
        long finalDelay = passMs > delayMs ? 0 : delayMs - passMs;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goMain();
            }
        },finalDelay);
    }
    private void tryLoadSplash() {
        boolean timeout = TimePlayApp.app.isAdTimeout();
        if (timeout) {
            TimePlayApp.app.touchActiveTime();
            loadSplashAd();
        } else {
            delayMs = 100;
            startTime = System.currentTimeMillis();
            finishAfterDelay();
        }


    }

    /**
     * Bound to the main looper, so goMain always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TTAdNative.CSJSplashAdListener splashLoadListener;
    private CSJSplashAd.SplashAdListener splashListener;

    /**
     * Called from loadSplashAd before the request, so both listeners exist when the SDK calls
     * back; splashListener is only attached after a successful render.
     */
    private void initListeners() {
        //加载开屏广告
        splashLoadListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                finishAfterDelay();
            }
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Hiding the static image lets the ad view take its place in the container.
                splashImage.setVisibility(View.INVISIBLE);
                csjSplashAd.setSplashAdListener(splashListener);
                View splashView = csjSplashAd.getSplashView();
                // A view that still has a parent cannot be added to another ViewGroup, so it is
                // detached first.
                ViewHelper.removeFromParent(splashView);
                splashContainer.removeAllViews();
                splashContainer.addView(splashView);
            }
            //开屏广告渲染失败回调
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // Nothing is shown, so the app goes on as when no ad loads.
                finishAfterDelay();
            }
        };
        //实现SplashAdListener接口
        splashListener = new CSJSplashAd.SplashAdListener() {
            /**
             * 开屏广告点击回调
             */
            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
            }
            /**
             * 开屏广告关闭回调：
             */
            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // Closing the ad, by skipping or when it finishes, is the exit of the ad path.
                goMain();
            }

            @Override
            public void onSplashAdShow(CSJSplashAd ad) {

            }
        };


    }

    private void loadSplashAd() {
        //穿山甲代码位Id
        MediationSplashRequestInfo splashRequestInfo = new MediationSplashRequestInfo("pangle",
                TimePlayApp.app.getAdUnitId(), TimePlayApp.app.getAppId(), ""){};


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TimePlayApp.app.getAdUnitId())
                .setImageAcceptedSize(ViewHelper.getScreenWidth(this), ViewHelper.getScreenHeight(this))
                .setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(splashRequestInfo).build())
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        initListeners();
        // The SDK gets 3,500 ms to load the ad.
        adNative.loadSplashAd(adSlot, splashLoadListener, 3500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer =  findViewById(R.id.splashContainer);
        splashImage = findViewById(R.id.splashImage);
        String[][] almanacRows = TimePlayApp.buildAlmanacRows(true, false, false, false, false, false);
        int[] termDrawables = DrawableResolver.resolveIcons(almanacRows[0]);
        splashImage.setBackgroundResource(termDrawables[0]);
        openMain = getIntent().getBooleanExtra("openmain", true);
        // When the user has not agreed yet, checkAndLoad runs only from the dialog callbacks,
        // because onCreate returns after showing the dialog.
        boolean agreed = TimePlayApp.app.checkAgreement(false);
        if(!agreed){
            AgreementDialog agreementDialog = new AgreementDialog(this) {

                @Override
                protected void onDecline() {
                    // Declining closes the app unless the channel meta-data contains the matched
                    // substring; in that case it is handled like accepting. Any exception during
                    // the lookup, such as missing meta-data, leaves finishAct true.
                    boolean finishAct = true;
                    try{
                        ApplicationInfo appInfo = SplashActivity.this.getPackageManager()
                                .getApplicationInfo(SplashActivity.this.getPackageName(),
                                        PackageManager.GET_META_DATA);
                        String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                        if(channel != null && channel.contains("sanxing")){
                            finishAct = false;
                        }
                    }catch (Exception e){}

                    if(finishAct){
                        SplashActivity.this.finish();
                        SplashActivity.this.stopService(new Intent(SplashActivity.this, AtTimePlayService.class));
                        // The process is ended after the activity finishes and the playback
                        // service is stopped.
                        System.exit(0);
                    }else{
                        TimePlayApp.app.checkAgreement(true);
                        checkAndLoad();
                    }

                }
                @Override
                protected void onAccept() {
                    TimePlayApp.app.checkAgreement(true);
                    checkAndLoad();
                }

                @Override
                protected void onCreate(Bundle bundle) {
                    super.onCreate(bundle);
                }
            };
            agreementDialog.show();
            return;
        }

        checkAndLoad();
    }



    /** 屏蔽返回键和Home键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the splash cannot be left before goMain runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            // 不做任何操作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goMain() {
        // With openmain false the splash only finishes, returning to whatever launched it.
        if (openMain) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }
    @Override
    protected void onResume() {
        // A return from the background while playback is active skips any pending ad and moves on.
        if (wasStopped && TimePlayApp.app.isPlaying()){
                goMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }
}
