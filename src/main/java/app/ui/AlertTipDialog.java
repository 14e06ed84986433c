/*
 * Builds a fixed-width, centered message dialog with a single OK view. Showing it dims the owning
 * activity's window, and cancelling it restores that window. Back presses and outside touches are
 * both disabled, so the OK view is the only way the user can close it. onClick cancels first and
 * then hands control to the subclass's onConfirmClick.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

public abstract class AlertTipDialog extends Dialog implements View.OnClickListener{

	private Activity activity;
	
	public TextView okButton;
	
	public AlertTipDialog(Activity activity, String message) {
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		setContentView(R.layout.dialog_layout_tishi_title);
		Window window = getWindow(); 
		 WindowManager.LayoutParams lp = window.getAttributes();
		
		// Width is 280 density-independent pixels converted to pixels, e.g. density 2.0 gives 560
		// px; the height follows the content.
		lp.width = (int)(density(activity) * 280);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView)findViewById(R.id.messagetext)).setText(message);
		
		okButton = (TextView)findViewById(R.id.okbutton);		
		okButton.setText(activity.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);
		okButton.setOnTouchListener(new ViewTouchListener(okButton));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	private float density(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}
	

	private void dimWindow() {
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	private void undimWindow() {
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 1f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * The activity's window is restored only on this path, so callers should close the dialog
	 * through cancel() rather than dismiss().
	 */
	public void cancel() {
		super.cancel();

		undimWindow();
	}

	@Override
	public void onClick(View v) {
		this.cancel();
		if (v.getId() == R.id.okbutton) {
			onConfirmClick();
		}
	}
	
	protected abstract void onConfirmClick() ;

	@Override
	public void show() {
		super.show();
		dimWindow();
	}

}
