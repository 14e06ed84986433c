/*
 * Shows a launch screen that loads a splash ad, then starts MainActivity (unless the "openmain"
 * extra is false) and finishes. onCreate paints a forecast-based placeholder and starts the flow
 * either directly or after an agreement dialog. startSplashFlow checks the network and may run a
 * permission step. When online it loads the ad through initAdNative and loadSplashAd; when offline
 * it waits out a short delay. Ad load errors, timeouts, skips and countdown end all lead to the
 * same start-main-and-finish step. When click-eye is enabled and ClickEyeManager reports support,
 * that step is held back and ClickEyeListener finishes the screen instead.
 */
package com.zenvovex.yytq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zenvovex.yytq.splash.ClickEyeManager;
import com.zenvovex.yytq.web.utils.NetworkUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SplashActivity extends Activity {

    private FrameLayout splashContainer;
    private TTAdNative adNative;
    private ClickEyeManager clickEyeManager;
    private ClickEyeListener clickEyeListener;

    /**
     * Passed as the ad slot code id in loadSplashAd.
     */
    private String codeId = "YOUR_SPLASH_CODE_ID";
    /**
     * Chooses how the ad slot states its size: an express view size given in floats, or an image
     * size given in ints, both 1080 by 1920.
     */
    private boolean expressMode = false;
    /**
     * Chooses where a loaded ad view goes: into fullScreenContainer with bottomContainer shown, or
     * into splashContainer with bottomContainer hidden.
     */
    private boolean useFullScreenContainer = false;
    /**
     * When true, goToMain and SkipListener leave the screen open while ClickEyeManager reports
     * click-eye support, so ClickEyeListener does the finishing.
     */
    private boolean clickEyeEnabled = false;
    /**
     * startSplashFlow sets this to false when offline; after that, the permission steps go to
     * MainActivity instead of loading an ad.
     */
    private boolean networkOk = true;
    /**
     * Set from the "openmain" intent extra in onCreate; when false, each exit path finishes
     * without starting MainActivity.
     */
    private boolean openMain = true;
    private TTSplashAd splashAd;
    /**
     * The least time the offline path stays on screen, measured from startTimeMs; startSplashFlow
     * lowers it to 100 when offline.
     */
    private int splashDelayMs = 200;
    private long startTimeMs = 0L;
    /**
     * Bound to the main looper so the delayed finish runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private FrameLayout fullScreenContainer;
    private LinearLayout bottomContainer;
    private View placeholderView;

    /**
     * Collects the permissions for which checkSelfPermission does not return 0
     * (PERMISSION_GRANTED). If none are left, it goes on at once: it loads the ad when online or
     * schedules the delayed exit when offline. Otherwise it asks the system, and the flow resumes
     * in onRequestPermissionsResult. startSplashFlow always passes an empty set, so it takes the
     * go-on-at-once branch. checkSelfPermission needs API 23, which is why callers check the SDK
     * level first.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(Set<String> permissions) {
        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            if(checkSelfPermission(permission) != 0) {
                permissionList.add(permission);
            }
        }

        if(permissionList.size() == 0) {
            if(this.networkOk) {
                this.initAdNative();
            } else {
                this.scheduleFinishToMain();
            }
        } else {
            String[] permissionArray = new String[permissionList.size()];
            permissionList.toArray(permissionArray);
            // onRequestPermissionsResult does not check request code 1024 and resumes on any
            // result.
            requestPermissions(permissionArray, 1024);
        }

    }

    /**
     * Branches on network availability first, then on needPermissionCheck and the API level. When
     * online, every branch reaches initAdNative, either directly or through requestPermission.
     * When offline, every branch ends in a delayed or immediate exit to main. needPermissionCheck
     * is true only when called from the agreement dialog.
     */
    private void startSplashFlow(boolean needPermissionCheck) {
        HashSet<String> permissions = new HashSet<>();
        if(NetworkUtils.isNetworkAvailable(this)) {
            if (needPermissionCheck) {
                if (Build.VERSION.SDK_INT >= 23) {
                    this.requestPermission(permissions);
                } else {
                    this.initAdNative();
                }
            } else {
                this.initAdNative();
            }
        } else {
            this.splashDelayMs = 100;
            this.networkOk = false;
            // scheduleFinishToMain reads startTimeMs, so it must be set first. If it stayed 0,
            // elapsed would be the whole epoch time and the delay would be 0.
            this.startTimeMs = System.currentTimeMillis();
            if(needPermissionCheck) {
                if (Build.VERSION.SDK_INT >= 23) {
                    this.requestPermission(permissions);
                } else {
                    this.scheduleFinishToMain();
                }
            } else {
                this.scheduleFinishToMain();
            }
        }
    }

    /**
     * Waits only for what is left of splashDelayMs since startTimeMs. Example: with splashDelayMs
     * 100 and 30 ms elapsed, the delay is 70 ms; with 150 ms elapsed, more than 100 has passed, so
     * the delay is 0.
     */
    private void scheduleFinishToMain() {
        long elapsed = System.currentTimeMillis() - this.startTimeMs;
        long delay = elapsed > (long)this.splashDelayMs?0L:(long)this.splashDelayMs - elapsed;
        this.handler.postDelayed(new Runnable() {
            public void run() {
                openMainAndFinish();
            }
        }, delay);
    }

    /**
     * createAdNative takes this Activity as its context; the result is kept in adNative, which
     * loadSplashAd uses right after.
     */
    private void initAdNative() {
        this.adNative = TTAdSdk.getAdManager().createAdNative(this);
        this.loadSplashAd();
    }

    /**
     * Exit path for load errors, timeouts and returning after onStop. If clickEyeEnabled is set
     * and ClickEyeManager still reports support, it returns without finishing, so the
     * ClickEyeListener callbacks handle the exit. Otherwise it resets the manager, starts
     * MainActivity if openMain is set, clears splashContainer and finishes.
     */
    private void goToMain() {
        boolean clickEyeShowing = ClickEyeManager.getInstance().isSupportSplashClickEye();
        if(this.clickEyeEnabled) {
            if(clickEyeShowing) {
                return;
            }

            ClickEyeManager.getInstance().reset();
        }

        if(this.openMain) {
            startActivity(new Intent(this, MainActivity.class));
        }

        if(this.splashContainer != null) {
            this.splashContainer.removeAllViews();
        }

        this.finish();
    }

    /**
     * Attaches a ClickEyeListener built around splashContainer to the ad. It then registers the
     * ad, its view and the window's decor view with the ClickEyeManager singleton. Nothing happens
     * if the ad or the view is null.
     */
    private void showSplashAd(TTSplashAd ad, View view) {
        if(ad != null && view != null) {
            this.clickEyeListener = new ClickEyeListener(this, ad, this.splashContainer, this.clickEyeEnabled);
            ad.setSplashClickEyeListener(this.clickEyeListener);
            this.clickEyeManager = ClickEyeManager.getInstance();
            this.clickEyeManager.setSplashInfo(ad, view, this.getWindow().getDecorView());
        }

    }

    /**
     * Clears the click-eye flag before loading, so a value left over from an earlier ad does not
     * block goToMain. ClickEyeListener.isSupportSplashClickEye sets it again when the SDK calls
     * that method.
     */
    private void loadSplashAd() {
        ClickEyeManager.getInstance().setSupportSplashClickEye(false);
        AdSlot adSlot;
        if(this.expressMode) {
            adSlot = (new AdSlot.Builder()).setCodeId(this.codeId).setAdLoadType(TTAdLoadType.LOAD).setExpressViewAcceptedSize(1080.0F, 1920.0F).build();
        } else {
            adSlot = (new AdSlot.Builder()).setCodeId(this.codeId).setAdLoadType(TTAdLoadType.LOAD).setImageAcceptedSize(1080, 1920).build();
        }

        // Built before the load starts, so it keeps clickEyeEnabled and splashContainer as they
        // are at this point. It is attached once the ad loads and handles both skip and countdown
        // end.
        TTSplashAd.AdInteractionListener skipListener = new SplashActivity.SkipListener(this, this.clickEyeEnabled, this.splashContainer);
        // onError and onTimeout both go straight to goToMain; the final argument 5000 is the load
        // timeout in milliseconds.
        this.adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            public void onError(int code, String message) {
                goToMain();
            }

            @MainThread
            public void onTimeout() {
                goToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns without navigating, which leaves the placeholder on screen.
                if (ad == null) {
                    return;
                }
                splashAd = ad;

                // The placeholder is hidden as soon as an ad arrives, before its view is checked.
                placeholderView.setVisibility(View.INVISIBLE);
                View adView = ad.getSplashView();
                // This runs even if adView is null; showSplashAd then does nothing.
                showSplashAd(splashAd, adView);

                if (useFullScreenContainer) {
                    // If the view or container is missing, or the activity is already finishing,
                    // the ad is dropped and goToMain runs.
                    if (adView == null || fullScreenContainer == null || SplashActivity.this.isFinishing()) {
                        goToMain();
                    } else {
                        bottomContainer.setVisibility(View.VISIBLE);
                        fullScreenContainer.setVisibility(View.VISIBLE);
                        if (splashContainer != null) {
                            splashContainer.setVisibility(View.GONE);
                        }

                        // removeAllViews before addView means the container holds only this ad's
                        // view.
                        fullScreenContainer.removeAllViews();
                        fullScreenContainer.addView(adView);
                    }
                } else {
                    if (adView == null || splashContainer == null || SplashActivity.this.isFinishing()) {
                        goToMain();
                    } else {
                        splashContainer.setVisibility(View.VISIBLE);

                        if (bottomContainer != null) {
                            bottomContainer.setVisibility(View.GONE);
                        }

                        splashContainer.removeAllViews();
                        splashContainer.addView(adView);
                    }
                }

                // The listener is attached even when goToMain has just run above.
                ad.setSplashInteractionListener(skipListener);
                // 4: download-type ad
                if (ad.getInteractionType() == 4) {
                    // Only the first active-download callback sets downloadStarted; the other
                    // callbacks do nothing.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadStarted = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 5000);
    }

    /**
     * Used by the offline path. Unlike goToMain, it ignores click-eye state and does not clear
     * splashContainer.
     */
    private void openMainAndFinish() {
        if(this.openMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Runs after a permission result. When offline it finishes at once, without the splashDelayMs
     * wait that scheduleFinishToMain applies.
     */
    private void retryAfterPermission() {
        if(this.networkOk) {
            this.initAdNative();
        } else {
            this.openMainAndFinish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before anything else because the loadSplashAd callbacks read
        // splashContainer, fullScreenContainer, bottomContainer and placeholderView.
        this.setContentView(2131296289);
        this.splashContainer = (FrameLayout)this.findViewById(2131165538);

        this.bottomContainer = (LinearLayout) findViewById(R.id.bottom_ad_container);
        this.fullScreenContainer = (FrameLayout) findViewById(R.id.full_splash_container);

        placeholderView = findViewById(R.id.placeholderBg);
        // The placeholder background is the first drawable that ResourceUtils.getWeatherDrawables
        // gives for the first forecast text.
        String todaystr = CustomApplication.buildForecastTexts(true, false, false, false,false,false)[0];
        int[] weatherDrawables = ResourceUtils.getWeatherDrawables(todaystr);
        placeholderView.setBackgroundResource(weatherDrawables[0]);

        // If the extra is absent, this defaults to true, so MainActivity is opened.
        openMain = getIntent().getBooleanExtra("openmain", true);

        //加载开屏广告

        if (CustomApplication.instance.checkXieyi(false)) {
            // When checkXieyi(false) returns true, the dialog is skipped and the flow starts
            // without the permission step.
            startSplashFlow(false);
        } else {
            // The dialog's callbacks drive the flow: onAgree records acceptance with
            // checkXieyi(true) and starts the flow with the permission step.
            AgreementDialog d = new AgreementDialog(this) {
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                }

                @Override
                protected void onAgree() {
                    CustomApplication.instance.checkXieyi(true);
                    startSplashFlow(true);
                }

                @Override
                protected void onDisagree() {
                    // Reads the "UMENG_CHANNEL" application meta-data; any failure, including
                    // missing meta-data, leaves name null. If name does not contain "sanxing", the
                    // activity finishes, AtTimePlayService is stopped and the process exits. If it
                    // does, the choice is handled the same as agreeing.
                    String name = null;
                    try {
                        PackageManager pm = SplashActivity.this.getPackageManager();
                        ApplicationInfo ai = pm.getApplicationInfo(SplashActivity.this.getPackageName(),PackageManager.GET_META_DATA);
                        name = ai.metaData.getString("UMENG_CHANNEL");
                    } catch (Exception e) {
                    }
                    if(name == null || (!name.contains("sanxing"))) {
                        SplashActivity.this.finish();
                        SplashActivity.this.stopService(new Intent(SplashActivity.this, AtTimePlayService.class));
                        System.exit(0);
                    } else {
                        CustomApplication.instance.checkXieyi(true);
                        startSplashFlow(true);
                    }
                }
            };
            d.show();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for key codes 4 and 3, consuming them; other keys go to the superclass.
        return keyCode != 4 && keyCode != 3?super.onKeyDown(keyCode, event):true;
    }

    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are not checked, so the flow goes on whether or not
        // anything was granted. ensureInitialized runs before retryAfterPermission can reach
        // initAdNative.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CustomApplication.ensureInitialized();
        retryAfterPermission();
    }

    protected void onResume() {
        // On coming back after onStop, for example after leaving through an ad, goToMain runs, but
        // only once sdkInitialized is true.
        if(this.stopped && CustomApplication.instance.sdkInitialized) {
            this.goToMain();
        }

        super.onResume();
    }

    /**
     * Set in onStop and never cleared; only onResume reads it.
     */
    private boolean stopped;

    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }

    /**
     * Receives the SDK's click-eye callbacks for one ad and reaches the activity through a
     * SoftReference. finishOnClose, which comes from clickEyeEnabled, controls both whether the
     * animation plays and whether the screen finishes afterwards.
     */
    public static class ClickEyeListener implements ISplashClickEyeListener {
        private boolean finishOnClose = false;
        private TTSplashAd splashAd;
        private View adView;
        private SoftReference<SplashActivity> activityRef;

        public ClickEyeListener(SplashActivity splashActivity, TTSplashAd splashAd, View adView, boolean finishOnClose) {
            this.activityRef = new SoftReference<>(splashActivity);
            this.splashAd = splashAd;
            this.adView = adView;
            this.finishOnClose = finishOnClose;
        }

        /**
         * Stores the support value the SDK reports into ClickEyeManager, where goToMain and
         * SkipListener check it; it returns false whatever the input.
         */
        public boolean isSupportSplashClickEye(boolean isSupport) {
            ClickEyeManager.getInstance().setSupportSplashClickEye(isSupport);
            return false;
        }

        public void onSplashClickEyeAnimationStart() {
            if(this.finishOnClose) {
                this.playClickEyeAnimation();
            }

        }

        /**
         * Animates adView into the activity's content view, which is passed as both target
         * arguments. When the animation ends, it tells the ad through
         * splashClickEyeAnimationFinish. It does nothing if the activity has been collected or the
         * ad or view is null.
         */
        private void playClickEyeAnimation() {
            if(this.activityRef.get() != null && this.splashAd != null && this.adView != null) {
                ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
                ViewGroup parent = (ViewGroup)this.activityRef.get().findViewById(android.R.id.content);
                clickEyeManager.startClickEyeAnimation(this.adView, parent, parent, new ClickEyeManager.ClickEyeCallback() {
                    public void onAnimationEnd() {
                        if(ClickEyeListener.this.splashAd != null) {
                            ClickEyeListener.this.splashAd.splashClickEyeAnimationFinish();
                        }

                    }

                    public void onAnimationStart(int type) {
                    }
                });
            }
        }

        /**
         * Goes to main only when finishOnClose is set and the manager still reports support. It
         * then resets the manager in every case, so later goToMain or SkipListener calls are no
         * longer held back.
         */
        public void onSplashClickEyeAnimationFinish() {
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            boolean clickEyeShowing = clickEyeManager.isSupportSplashClickEye();
            if(this.finishOnClose && clickEyeShowing) {
                this.jumpToMain();
            }

            clickEyeManager.reset();
        }

        /**
         * Does the same as openMainAndFinish through the reference, and does nothing once the
         * activity has been collected.
         */
        private void jumpToMain() {
            if(this.activityRef.get() != null) {
                if(this.activityRef.get().openMain) {
                    Intent intent = new Intent(this.activityRef.get(), MainActivity.class);
                    this.activityRef.get().startActivity(intent);
                }

                this.activityRef.get().finish();
            }
        }
    }

    /**
     * Handles skip and countdown end for the loaded ad. It holds the activity through a
     * WeakReference, so this listener alone does not keep the activity reachable.
     */
    public static class SkipListener implements TTSplashAd.AdInteractionListener {
        public WeakReference<SplashActivity> activityRef;
        private boolean clickEyeSupported;
        private ViewGroup container;

        public SkipListener(SplashActivity splashActivity, boolean clickEyeSupported, ViewGroup container) {
            this.activityRef = new WeakReference<>(splashActivity);
            this.clickEyeSupported = clickEyeSupported;
            this.container = container;
        }

        public void onAdClicked(View view, int type) {
        }

        public void onAdShow(View view, int type) {
        }

        public void onAdSkip() {
            this.finishSplash(this.clickEyeSupported, this.container);
        }

        public void onAdTimeOver() {
            this.finishSplash(this.clickEyeSupported, this.container);
        }

        /**
         * Follows the same steps as goToMain but uses the flag and container captured at
         * construction. It does nothing if the activity has already been collected.
         */
        private void finishSplash(boolean clickEyeSupported, ViewGroup container) {
            if(this.activityRef.get() != null) {
                boolean clickEyeShowing = ClickEyeManager.getInstance().isSupportSplashClickEye();
                if(clickEyeSupported) {
                    if(clickEyeShowing) {
                        return;
                    }

                    ClickEyeManager.getInstance().reset();
                }

                if(this.activityRef.get().openMain) {
                    Intent intent = new Intent(this.activityRef.get(), MainActivity.class);
                    this.activityRef.get().startActivity(intent);
                }

                if(container != null) {
                    container.removeAllViews();
                }

                this.activityRef.get().finish();
            }
        }
    }
}
