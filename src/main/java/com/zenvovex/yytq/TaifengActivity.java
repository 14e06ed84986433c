/*
 * Shows a typhoon web page in a WebView under a banner ad, with a loading dialog until the page is
 * mostly drawn. onCreate sets up the window, back button, Handler, banner and WebView, then calls
 * loadWeather. loadWeather reads an optional replacement address on a background thread and posts
 * the chosen address to the Handler, which loads it on the main thread. The WebChromeClient closes
 * the dialog once progress passes 90, and the back key walks the WebView history before finishing.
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
import android.widget.LinearLayout;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import app.ui.ViewTouchListener;

import app.weather2.FileUtils;
import app.weather2.LoadingDialog;

public class TaifengActivity extends MyAdActivity {
    LoadingDialog loadingDialog;
    private Handler updateHandler;
    WebView webView;

    /**
     * The dialog is shown before the thread starts and cannot be cancelled by the user, so only
     * page progress or its countdown ends it.
     */
    private void loadWeather() {
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        // The network read runs off the main thread, but the WebView may only be used on the
        // thread that created it, which is why the address goes through updateHandler.
        new Thread() {
            @Override
            public void run() {
                String taifengUrl = "http://m.wztf121.com/";
                try {
                    // A remote text file may supply a different page address; only a web address
                    // is taken, as the WebViewClient below follows only those.
                    String remoteUrl = FileUtils.readText("http://config.example/tianqi/weather/taifeng.txt");
                    if (!(remoteUrl == null || remoteUrl.trim().isEmpty())
                            && (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://"))) {
                        taifengUrl = remoteUrl;
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.obj = taifengUrl;
                // updateHandler is assigned in onCreate before loadWeather is called, so it is set
                // by the time this thread runs.
                TaifengActivity.this.updateHandler.sendMessage(msg);
                TaifengActivity.this.loadingDialog.startCountdown(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, 5);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taifeng_layout);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Translucent status and navigation flags let the layout draw under the system bars;
        // setFlags and the first addFlags set the same status flag twice.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ImageView backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaifengActivity.this.finish();
            }
        });
        backView.setOnTouchListener(new ViewTouchListener(backView));
        // Created in onCreate, so the Handler runs on the main thread; msg.obj carries the address
        // as a String.
        this.updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                TaifengActivity.this.webView.loadUrl((String) msg.obj);
            }
        };
        TimePlayApp.app.showBanner(this,TimePlayApp.app.getBannerUnitId(),(LinearLayout)findViewById(R.id.guanggao));
        this.webView = (WebView) findViewById(R.id.taifengwebview);
        // WebView setup and loadWeather share one try, so a Throwable here leaves the page blank
        // and no loading dialog is shown, while the activity stays open.
        try {
            // With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http subresources.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // This fires on every progress update above 90, so cancel may run several
                    // times as progress climbs to 100.
                    if (newProgress > 90) {
                        TaifengActivity.this.loadingDialog.cancel();
                    }
                }
            });
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true for every link keeps all navigation inside this WebView; http
                    // and https links load in place and links with any other scheme are dropped.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            loadWeather();
        } catch (Throwable th) {
        }
    }

    /**
     * Overridden without calling super, so no view state is saved for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any, otherwise finishes. Other keys
        // return false without calling super, so the Activity's default key handling is not run
        // for them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            finish();
        }
        return false;
    }
}
