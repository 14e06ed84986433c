/*
 * Centered loading dialog that tracks a count of open requests and the time of the last request
 * change. acquire and release update both values, and the dialog cancels itself once the count
 * reaches zero. The constructor starts an IdleWatchdog thread that checks that time each second.
 * The thread is stopped in dismiss, which cancel also reaches.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

public class LoadingDialog extends Dialog {

	/**
	 * Starts at 1 so that construction counts as the first holder. For example, acquire gives 2,
	 * two releases then give 0, and the second release cancels and returns true.
	 */
	private int openCount = 1;
	
	/**
	 * Volatile because the UI thread writes it and the watchdog thread reads it.
	 */
	private volatile long lastActivityTime = 0l;
	
	private IdleWatchdog watchdog;
	
	Handler handler;
	
	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.view_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		((TextView)findViewById(R.id.id_tv_loadingmsg)).setText(
				"加载中...");
		// Any message posted to this handler cancels the dialog. The no-argument Handler binds to
		// the constructing thread's Looper, so the constructor must run on such a thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				cancel();

			}

		};
		
		lastActivityTime = System.currentTimeMillis();
		watchdog = new IdleWatchdog();
		watchdog.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();

		watchdog.shutdown();
	}

	/**
	 * Every owner makes the dialog not cancelable and clears its own field on back, so back closes
	 * it here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		cancel();
	}

	public void setMessage(String message) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);

		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();

		// The animation is started here rather than in the constructor because a frame animation
		// needs its view attached to a window; it restarts on every focus change.
		animationDrawable.start();
	}
	
	
	public void acquire() {
		lastActivityTime = System.currentTimeMillis();
		this.openCount++;
	}
	
	public boolean release() {
		lastActivityTime = System.currentTimeMillis();
		this.openCount--;
		if (this.openCount <= 0) {
			cancel();
			return true;
		}
		return false;
	}
	
	// Exits the process once no activity has been recorded for two minutes.
	private class IdleWatchdog extends Thread {
		private boolean stopped = false;
		
		private Object lock = new Object();
		
		public void shutdown() {
			stopped = true;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		
		public void run() {
			while (!stopped) {
				long currentTime = System.currentTimeMillis();
				// The limit is 120000 ms, and Math.abs makes a clock jump of that size in either
				// direction count as idle time.
				if (Math.abs(currentTime - lastActivityTime) > 1000 * 120) {
					System.exit(0);
					return;
				}
				else {
					try {
						synchronized (lock) {
							// Waiting on the lock instead of sleeping lets shutdown's notifyAll
							// wake the loop at once so it sees stopped.
							lock.wait(1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
