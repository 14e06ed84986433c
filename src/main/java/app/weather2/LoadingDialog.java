/*
 * Shows a centered loading dialog with an animated image and a fixed loading message. Once
 * startCountdown is called while the dialog is showing, a worker thread sleeps for the given
 * seconds. It then posts to a Handler, which cancels the dialog and calls the supplied listener on
 * the thread that built the dialog.
 */
package app.weather2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

public class LoadingDialog extends Dialog {
	Handler handler;
	DialogInterface.OnClickListener listener;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.view_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		// Created in the constructor, so the Handler is bound to the constructing thread's looper
		// and the timeout callback never runs on the sleeping worker thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				cancel();
				listener.onClick(null, 0);
			}
		};

		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText("加载中...");
	}

	boolean timing = false;

	public void startCountdown(DialogInterface.OnClickListener listener, final int seconds) {
		this.listener = listener;
		// Only one countdown runs at a time; a call while hidden or already timing just replaces
		// the listener the pending countdown will call.
		if (isShowing() && !timing) {
			timing = true;

			new Thread() {
				public void run() {
					try {
						Thread.sleep(seconds * 1000);
						handler.sendMessage(new Message());
						timing = false;
					} catch (Exception ex) {
					}
				}
			}.start();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.loadingImageView))
				.getBackground();
		animationDrawable.start();
	}
}
