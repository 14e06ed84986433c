/*
 * Shows a fixed web page in a WebView while a loading dialog that cannot be cancelled is up,
 * inside an ad-capable base activity. A worker thread started by showWaitDialog hands the address
 * to messageHandler, which loads it on the UI thread, and starts the dialog countdown. The
 * progress callback closes the dialog past 90. onCreate assigns the handler and the WebView before
 * calling showWaitDialog because the thread and the handler depend on them.
 */
package com.zenvovex.yytq;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import app.ui.ViewTouchListener;

import app.weather2.LoadingDialog;

public class SDKXinxiqingdanActivity extends MyAdActivity{
	private WebView webView;
    private Handler messageHandler;
    LoadingDialog waitDialog;
    
    private void showWaitDialog()
    {
    	waitDialog = new LoadingDialog(this);
    	waitDialog.setCancelable(false);
    	waitDialog.show();
    	// The address travels by Message so the WebView is touched only from the main thread that
    	// owns the handler.
    	new Thread(){
    		public void run(){
		    	Message msg = new Message();
		    	msg.obj = "http://docs.example/private-tianqi-sdk.html";
		    	messageHandler.sendMessage(msg);
		    	// The countdown gets an empty listener and 5 as its argument.
		    	waitDialog.startCountdown(new DialogInterface.OnClickListener() {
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
		setContentView(R.layout.sdkxinxiqingdan_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                ,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    	ImageView backview = (ImageView)findViewById(R.id.backview);
    	backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	backview.setOnTouchListener(new ViewTouchListener(backview));
    	// Built on the main thread, so handleMessage runs there.
    	messageHandler = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			webView.loadUrl((String)msg.obj);
    		}
    	};
    	webView = (WebView) findViewById(R.id.webview);
    	try{
	    	webView.getSettings().setJavaScriptEnabled(true);
	    	webView.getSettings().setDomStorageEnabled(true);
	    	webView.setWebViewClient(new WebViewClient() {
	    	    @Override
	    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	        // Keeps navigation inside this WebView; returning true tells it the load was
	    	        // handled here.
	    	        view.loadUrl(url);
	    	        return true;
	    	    }
	    	});
	    	webView.setWebChromeClient(new WebChromeClient() {
	    		@Override
	    		public void onProgressChanged(final WebView view, int newProgress) {
	    			// Past 90 the page counts as loaded and the dialog closes; later progress
	    			// calls cancel again.
	    			if (newProgress > 90) {
	    				waitDialog.cancel();
	    			}
	    		}
	    	});
	    	showWaitDialog();
    	}catch(Throwable e){}
	}
	@Override
	protected void onDestroy() {
		// A null check covers setup failing before the WebView was found.
		if(webView!=null)
		webView.destroy();
		super.onDestroy();
	}
}
