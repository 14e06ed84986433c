/*
 * Digit-only entry dialog placed at the top of the screen, prefilled with an existing value, with
 * OK and cancel views. Each of those views, and any editor action key, closes the dialog through
 * cancel, which also undims the owning activity. Control then passes to onPositiveClick or
 * onNegativeClick. Callers fetch the typed value as a string with getInputText and parse it
 * themselves.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

public abstract class NumberEditDialog extends Dialog implements
		View.OnClickListener {

	private Activity activity;
	
	private EditText editText;
	
	public TextView okButton;
	
	public TextView cancelButton;
	
	public NumberEditDialog(Activity activity, String message, String oldText) {
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		setContentView(R.layout.shuzi_edit_dialog_layout);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		
		// Converts 280 dp to pixels, e.g. 840 px at density 3.0.
		lp.width = (int)(density(activity) * 280);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.TOP;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		((TextView)findViewById(R.id.messagetext)).setText(message);
		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(activity.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(activity.getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);
		
		okButton.setOnTouchListener(new ViewTouchListener(okButton));
		cancelButton.setOnTouchListener(new ViewTouchListener(cancelButton));

		((TextView)findViewById(R.id.messagetext)).setText(message);
		editText = (EditText) findViewById(R.id.edittext);
		editText.setText(oldText);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The number input type requests a numeric keyboard, and this listener limits typed
		// characters to 0 through 9, so no sign, decimal point or separator can be entered.
		editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Editor actions are routed through onClick with the OK view, so the keyboard's
				// action key confirms exactly as OK does; true consumes the action.
				NumberEditDialog.this.onClick(okButton);
				return true;
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,  boolean hasFocus) {
               // Gaining focus forces the soft keyboard to be shown for this dialog's window.
               if (hasFocus){
                   getWindow()
                         .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                           | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

               }
            }
         });
		// Moves the caret to the end of the prefilled text; a null oldText would fail here.
		editText.setSelection(oldText.length());
		editText.requestFocus();
		setCanceledOnTouchOutside(false);
	
		editText.requestFocus();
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
	 * Returned unparsed; converting it to a number is left to the caller.
	 */
	public String getInputText() {
		return editText.getText().toString();
	}
	
	public void cancel() {
		super.cancel();

		undimWindow();
	}

	@Override
	public void onClick(View v) {
		// Closing first means the callback sees a dismissed dialog but can still read
		// getInputText.
		this.cancel();
		if (v.getId() == R.id.okbutton) {
			onPositiveClick();
		} else if (v.getId() == R.id.cancelbutton) {
			onNegativeClick();
		}
	}

	protected abstract void onPositiveClick();

	protected abstract void onNegativeClick();

	public void show() {
		super.show();
		dimWindow();
	}

}
