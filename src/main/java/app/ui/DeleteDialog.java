/*
 * Shows a full-width dialog pinned to the bottom of the screen with one delete view, and dims the
 * owning activity while it is shown. Clicking the delete view cancels the dialog, which restores
 * the activity, and then calls the subclass's onDeleteClick.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

public abstract class DeleteDialog extends Dialog implements View.OnClickListener{

	private Activity activity;
	
	public TextView deleteButton;
	
	public DeleteDialog(Activity activity) {
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		setContentView(R.layout.delete_dialog_layout);
		Window window = getWindow(); 
		 WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		deleteButton = (TextView)findViewById(R.id.deletebutton);		
		deleteButton.setOnClickListener(this);
		deleteButton.setOnTouchListener(new ViewTouchListener(deleteButton));
		// Only outside touches are blocked. The back key still cancels the dialog, and because
		// Dialog's back handling calls the overridden cancel(), the activity is undimmed in that
		// case too.
		setCanceledOnTouchOutside(false);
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
	
	public void cancel() {
		super.cancel();

		undimWindow();
	}

	@Override
	public void onClick(View v) {
		// Cancelling before the callback means onDeleteClick runs with the dialog already closed
		// and the activity already restored.
		this.cancel();
		if (v.getId() == R.id.deletebutton) {
			onDeleteClick();
		}
	}
	
	protected abstract void onDeleteClick() ;

	@Override
	public void show() {
		super.show();
		dimWindow();
	}

}
