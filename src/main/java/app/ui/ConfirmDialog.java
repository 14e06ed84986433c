/*
 * An abstract yes/no prompt that shows a message with OK and cancel buttons in a centered dialog
 * on a transparent background. Subclasses decide the outcome through onOkClicked and
 * onCancelClicked. Showing the dialog dims the host activity window, and cancel restores it.
 * Neither the back key nor an outside touch can close it, so only the two buttons end the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

public abstract class ConfirmDialog extends Dialog implements
		View.OnClickListener {
	private Activity activity;
	public TextView okButton;
	public TextView cancelButton;

	public ConfirmDialog(Activity context, String msg) {
		super(context, R.style.Theme_dialog);
		this.activity = context;
		setContentView(R.layout.dialog_layout_xunwen_title);
		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is 320 density-independent pixels, for example 640 pixels on a screen with
		// density 2.0.
		lp.width = (int) (320 * getDensity(context)); // 宽度
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		TextView messageText = (TextView) this.findViewById(R.id.messagetext);
		messageText.setText(msg);
		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(context.getResources().getString(
				R.string.queding));
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(context.getResources().getString(
				R.string.quxiao));
		cancelButton.setOnClickListener(this);
		okButton.setOnTouchListener(new ViewTouchListener(okButton));
		cancelButton.setOnTouchListener(new ViewTouchListener(cancelButton));
		this.setCanceledOnTouchOutside(false); // 设置非触屏点消失

		this.setCancelable(false); // 设置是否能够按返回

	}

	private float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	private void dimWindow() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;

		activity.getWindow().setAttributes(lp);
	}

	private void undimWindow() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

		lp.alpha = 1.0f;
		lp.dimAmount = 1.0f;

		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void cancel() {
		super.cancel();
		undimWindow();
	}

	@Override
	public void onClick(View v) {
		// The dialog is already cancelled and the activity window restored by the time either hook
		// runs.
		cancel();
		if (v.getId() == R.id.okbutton) {
			onOkClicked();
		} else if (v.getId() == R.id.cancelbutton) {
			onCancelClicked();
		}
	}

	@Override
	public void show() {
		super.show();
		dimWindow();

	}

	/**
	 * Runs after an OK tap has closed the dialog.
	 */
	protected abstract void onOkClicked();

	/**
	 * Runs after a cancel-button tap has closed the dialog.
	 */
	protected abstract void onCancelClicked();
}
