/*
 * Fragment-activity counterpart of MyAdActivity, built on OnLoginListener, with the same
 * permission-result handling and ad lifecycle hooks. Its static helpers delegate straight to
 * MyAdActivity, so both classes share one definition of "all granted" and of the settings dialog.
 */
package com.zenvovex.yytq.web.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zenvovex.yytq.TimePlayApp;
import com.zenvovex.yytq.pay.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

import app.weather2.AdListener;
import app.weather2.AdLifecycle;

public class MyAdFragmentActivity extends OnLoginListener implements AdListener {

    public static boolean allGranted(int[] grantResults) {
        return MyAdActivity.allGranted(grantResults);
    }

    public static void showSettingsDialog(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults, final String rationale) {
        MyAdActivity.showSettingsDialog(activity, requestCode, permissions, grantResults, rationale);
    }

    private List<AdLifecycle> adListeners = new ArrayList<AdLifecycle>();
    private String rationale = null;

    @Override
    public void addLifecycle(AdLifecycle adLifecycle) {
        adListeners.add(adLifecycle);
    }

    protected void onPermissionGranted() {

    }


    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1024 with every result granted reaches onPermissionGranted. An empty result
        // array counts as not granted and falls to the settings dialog, which itself shows nothing
        // while rationale is null.
        if (requestCode == 1024 && allGranted(grantResults))
            onPermissionGranted();
        else
            showSettingsDialog(this, requestCode, permissions, grantResults, rationale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the application object to show an ad each time the activity resumes.
        TimePlayApp.app.showAdIfNeeded(this);
    }

    @Override
    protected void onDestroy() {
        // Each registered AdLifecycle is notified before super.onDestroy.
        for (AdLifecycle adListener : adListeners) {
            adListener.onDestroy();
        }
        super.onDestroy();
    }
}
