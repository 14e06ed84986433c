/*
 * Shows a live weather page in a WebView for the city id passed in the cityid extra. loadWeather
 * shows a loading dialog and, on a background thread, reads a base address from a remote text
 * file, falling back to a built-in one. The full address is posted through handler so that the
 * WebView loads it on the main thread. The dialog closes once page progress passes 90.
 */
package com.zenvovex.yytq;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import app.ui.ViewTouchListener;

import app.weather2.FileUtils;
import app.weather2.LoadingDialog;

public class ShishiActivity extends MyAdActivity {
    WebView webView;
    LoadingDialog loadingDialog;

    private Handler handler;

    private void loadWeather() {
        String cityId = getIntent().getStringExtra("cityid");

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        new Thread() {
            public void run() {
                String surl = "http://baidu.weather.com.cn/mweather1d/";
                try {
                    surl = FileUtils.readText("http://weather-app.example/tianqi/weather/shishi.txt");
                    // A null, blank or unreadable remote value keeps the built-in base address.
                    // The city id and the .shtml suffix are appended in either case.
                    if (surl == null || surl.trim().isEmpty())
                        surl = "http://baidu.weather.com.cn/mweather1d/";
                } catch (Exception e) {
                }
                // The WebView may only be used from the main thread, so the address is sent
                // through handler instead of being loaded here.
                Message message = new Message();
                message.obj = surl + cityId + ".shtml";
                handler.sendMessage(message);
                loadingDialog.startCountdown(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, 5);
            }

            ;
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shishi_layout);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        ImageView backview = (ImageView) findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new ViewTouchListener(backview));

        // Created before loadWeather starts the thread, since the thread posts to it. It loads
        // whatever address arrives in msg.obj.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                String url = (String) msg.obj;
                webView.loadUrl(url);
            }
        };

        webView = (WebView) findViewById(R.id.taifengwebview);
        try {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {//设置客户端
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Above 90 percent the loading dialog is dismissed; at 100 the page is
                    // scrolled to a vertical offset of 500.
                    if (newProgress > 90)
                        loadingDialog.cancel();
                    if (newProgress == 100)
                        webView.setScrollY(500);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Http and https links load in this same WebView. Because every url returns
                    // true, links with any other scheme are not opened at all.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });

            loadWeather();
        } catch (Throwable thr) {
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the activity once no history is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else
                finish();
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


}
