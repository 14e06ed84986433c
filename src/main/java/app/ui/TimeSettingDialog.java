/*
 * Edits the settings for a left, a right and a bottom text: their texts, their colors and a bottom
 * distance. The constructor fills every field from CustomTimeActivity's load methods. Each color
 * view opens a ColorPickerDialog, and its choice is kept only in this dialog's color fields and
 * shown as the view's text color. Pressing OK cancels the dialog, passes all seven values to
 * CustomTimeActivity's save methods and then calls onPositiveClick. Unlike the other dialogs, it
 * changes the dim amount of its own window instead of the activity's window attributes.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.CustomTimeActivity;

public abstract class TimeSettingDialog extends Dialog implements
		View.OnClickListener {

	private Activity activity;
	
	private EditText leftText;
	
	private EditText rightText;
	
	private EditText bottomText;
	
	public TextView okButton;
	
	public TextView cancelButton;
	
	/**
	 * leftColor, rightColor and bottomColor hold pending colors. Each starts from the stored
	 * value, is replaced by every color picked, and is saved only when OK is pressed.
	 */
	private int leftColor;
	
	private int rightColor;
	
	private int bottomColor;
	
	public TextView leftColorView;
	
	public TextView rightColorView;
	
	public TextView bottomColorView;
	
	private EditText distanceEdit;
	
	public TimeSettingDialog(Activity activity) {
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		setContentView(R.layout.hengfu_dialog_layout);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		
		// Converts 280 dp to pixels, e.g. 280 px at density 1.0, with the dialog centered.
		lp.width = (int)(density(activity) * 280);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setText(activity.getResources().getString(R.string.queding));
		okButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setText(activity.getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(this);
		
		okButton.setOnTouchListener(new ViewTouchListener(okButton));
		cancelButton.setOnTouchListener(new ViewTouchListener(cancelButton));

		leftText = (EditText) findViewById(R.id.lefttext);
		
		rightText = (EditText) findViewById(R.id.righttext);
		
		bottomText = (EditText) findViewById(R.id.bottomtext);
		
		leftColorView = (TextView) findViewById(R.id.leftcolorview);
		
		rightColorView = (TextView) findViewById(R.id.rightcolorview);
		
		bottomColorView = (TextView) findViewById(R.id.bottomcolorview);
		
		distanceEdit = (EditText) findViewById(R.id.bottomdistance);

		leftText.setText(CustomTimeActivity.loadLeftText());
		
		// When this field gains focus, the soft keyboard is set to always visible; the same
		// listener is repeated for the right, bottom and distance fields.
		leftText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,  boolean hasFocus) {
               if (hasFocus){
                   getWindow()
                         .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                           | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

               }
            }
         });
		
		rightText.setText(CustomTimeActivity.loadRightText());
		
		rightText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,  boolean hasFocus) {
               if (hasFocus){
                   getWindow()
                         .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                           | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

               }
            }
         });
		
		bottomText.setText(CustomTimeActivity.loadBottomText());
		
		bottomText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,  boolean hasFocus) {
               if (hasFocus){
                   getWindow()
                         .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                           | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

               }
            }
         });
		
		
		// The stored distance is shown as decimal text, and getDistance parses it back when OK is
		// pressed.
		distanceEdit.setText(String.valueOf(CustomTimeActivity.loadBottomDistance()));
		distanceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		distanceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,  boolean hasFocus) {
               if (hasFocus){
                   getWindow()
                         .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                           | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

               }
            }
         });
		setCanceledOnTouchOutside(false);

		// The picker listeners read these fields at click time, so each picker opens at the color
		// last chosen or, before any choice, at the stored one.
		leftColor = CustomTimeActivity.loadLeftColor();
		rightColor = CustomTimeActivity.loadRightColor();
		bottomColor = CustomTimeActivity.loadBottomColor();
		
		leftColorView = (TextView) findViewById(R.id.leftcolorview);
		leftColorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new picker is created on each click. Its onColorSelected updates both the
				// preview text color and the pending value.
				new ColorPickerDialog(TimeSettingDialog.this.activity, leftColor) {
					@Override
					protected void onColorSelected(int color) {
						leftColorView.setTextColor(color);
						leftColor = color;
					}
				}.show();
			}
		});
		
		rightColorView = (TextView) findViewById(R.id.rightcolorview);
		rightColorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ColorPickerDialog(TimeSettingDialog.this.activity, rightColor) {
					@Override
					protected void onColorSelected(int color) {
						rightColorView.setTextColor(color);
						rightColor = color;
					}
				}.show();
			}
		});
		
		bottomColorView = (TextView) findViewById(R.id.bottomcolorview);
		bottomColorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ColorPickerDialog(TimeSettingDialog.this.activity, bottomColor) {
					@Override
					protected void onColorSelected(int color) {
						bottomColorView.setTextColor(color);
						bottomColor = color;
					}
				}.show();
			}
			
		});
		
		// The previews start with the loaded colors, so the views match the values that OK would
		// save if left untouched.
		leftColorView.setTextColor(leftColor);
		rightColorView.setTextColor(rightColor);
		bottomColorView.setTextColor(bottomColor);
	}
	
	private float density(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}

	private void dimWindow() {
		// Only this dialog's own window is adjusted; the activity's window attributes are left
		// alone.
		LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
	}

	private void undimWindow() {
		LayoutParams lp = getWindow().getAttributes();
		// Zero removes the dimming behind the dialog.
		lp.dimAmount=0f;
		getWindow().setAttributes(lp);
	}

	public void cancel() {
		// The keyboard is hidden for each of the four fields before super.cancel(), while the
		// fields still belong to the showing window.
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(leftText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(rightText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(bottomText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(distanceEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.cancel();

		undimWindow();
	}

	public int getBottomColor() {
		return this.bottomColor;
	}

	/**
	 * Parses the distance field and caps it at 300. For example, "120" gives 120 and "450" gives
	 * 300. Text that does not parse, such as the int-overflowing "99999999999", gives 100.
	 */
	public int getDistance(){
		try{
			int distance = Integer.valueOf(distanceEdit.getText().toString());
			if(distance>300)return 300;
			else return distance;
		}catch(Exception e){
			return 100;
		}
	}
	
	public String getBottomText(){
		return bottomText.getText().toString();
	}
	
	public int getLeftColor() {

		return this.leftColor;
	}
	
	public String getLeftText(){
	 	return leftText.getText().toString();
	}

	public int getRightColor() {

		return this.rightColor;
	}
	
	public String getRightText(){
		return rightText.getText().toString();
	}


	@Override
	public void onClick(View v) {
		// Cancelling first hides the keyboard and closes the dialog. The EditTexts keep their
		// contents, so the getters below still read what the user entered.
		this.cancel();
		if (v.getId() == R.id.okbutton) {
			
			// All seven values are passed to the save methods before onPositiveClick runs.
			CustomTimeActivity.saveLeftText(getLeftText());
			CustomTimeActivity.saveLeftColor(getLeftColor());
			
			CustomTimeActivity.saveRightText(getRightText());
			CustomTimeActivity.saveRightColor(getRightColor());
			
			CustomTimeActivity.saveBottomText(getBottomText());
			CustomTimeActivity.saveBottomColor(getBottomColor());
			
			CustomTimeActivity.saveBottomDistance(getDistance());
			
			onPositiveClick();
		} else if (v.getId() == R.id.cancelbutton) {
			// The cancel view saves nothing, so colors picked here are not stored, though they
			// remain in this dialog's fields.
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
