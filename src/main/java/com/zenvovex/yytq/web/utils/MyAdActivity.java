/*
 * Base Activity with runtime-permission helpers and ad lifecycle hooks. requestPermission asks
 * behind a rationale ConfirmDialog, using request code 1024. onRequestPermissionsResult then calls
 * onPermissionGranted when everything was granted, and otherwise offers the app settings screen.
 * onResume asks the application to show an ad, and onDestroy notifies every AdLifecycle added
 * through addLifecycle.
 */
package com.zenvovex.yytq.web.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenvovex.yytq.TimePlayApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui.ConfirmDialog;

import app.weather2.AdListener;
import app.weather2.AdLifecycle;

public class MyAdActivity extends Activity implements AdListener {

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestStoragePermission(Activity activity, String rationale) {
        requestPermission(activity, rationale, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(final Activity activity, final String rationale, final String permission) {
        // Below Android M permissions are granted at install time, so nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsNeeded = new ArrayList<String>();
            int result = activity.checkSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
            // The list holds at most the one permission, so it is non-empty exactly when that
            // permission is missing.
            if (permissionsNeeded.size() != 0) {
                // The flag file makes sure the request is shown only once
                File flag = new File(TimePlayApp.app.getFilesDir() + "/sdquanxian.opt");
                // One flag file serves every permission passed in, so after the first prompt no
                // later call prompts for any permission.
                if (flag.exists())
                    return;
                try {
                    // The flag is created before the dialog shows, so a cancelled dialog still
                    // uses up the one prompt; a failed create is only logged.
                    flag.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new ConfirmDialog(activity, rationale) {
                    @Override
                    protected void onOkClicked() {
                        String[] permissions = new String[permissionsNeeded.size()];
                        permissionsNeeded.toArray(permissions);
                        // 1024 is the request code that onRequestPermissionsResult checks.
                        activity.requestPermissions(permissions, 1024);
                    }

                    @Override
                    protected void onCancelClicked() {

                    }
                }.show();
            }
        }
    }

    /**
     * An empty array, which the system delivers for an interrupted request, counts as not granted.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static void showSettingsDialog(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults, final String rationale) {
        // A null rationale means no dialog at all; the code, permission and result arguments are
        // not read.
        if (rationale != null) {
            new ConfirmDialog(activity, rationale) {
                @Override
                protected void onOkClicked() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI points the details screen at this app.
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    activity.startActivity(intent);
                }

                @Override
                protected void onCancelClicked() {

                }
            }.show();
        }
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
        // Any other request code, or any denial, goes to the settings branch.
        if (requestCode == 1024 && MyAdActivity.allGranted(grantResults))
            onPermissionGranted();
        else
            showSettingsDialog(this, requestCode, permissions, grantResults, rationale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimePlayApp.app.showAdIfNeeded(this);
    }

    @Override
    protected void onDestroy() {
        // Listeners are told before super.onDestroy runs.
        for (AdLifecycle adListener : adListeners) {
            adListener.onDestroy();
        }
        super.onDestroy();
    }
}
