/*
 * Shows a full-width dialog pinned to the bottom of the screen with two choices, one labelled from
 * mapInfo and one from cityInfo. Showing it sets the host activity window's alpha and dim amount
 * to 0.5, and cancel sets both back to 1.0. A tap on either choice cancels the dialog first. It
 * then starts DituInfoActivity with the map entry's resourceKey and the day, or CityInfoActivity
 * with the city entry's fileName.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.CityInfoActivity;
import com.zenvovex.yytq.DituInfoActivity;

public class CityChooserDialog extends Dialog implements
		View.OnClickListener {
	private Activity activity;
	private WeatherArea cityInfo;
	private WeatherArea mapInfo;
	private int day;
	private boolean enabled;


	public TextView mapButton;
	public TextView cityButton;
	

	/**
	 * Both WeatherArea arguments are dereferenced while the labels are built, so neither may be
	 * null.
	 */
	public CityChooserDialog(Activity activity,
			 WeatherArea cityInfo,WeatherArea mapInfo,
			int day,boolean enabled) {
		super(activity, R.style.Theme_dialog);
		this.activity = activity;
		this.cityInfo=cityInfo;
		this.mapInfo=mapInfo;
		this.day=day;
		this.enabled=enabled;
		setContentView(R.layout.popcity_dialog_layout);
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		lp.width = LayoutParams.MATCH_PARENT; // 宽度
		lp.height = LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);


		
		
		mapButton = (TextView) findViewById(R.id.ditubutton);
		mapButton.setOnClickListener(this);
		mapButton.setOnTouchListener(new ViewTouchListener(mapButton));
		mapButton.setText(mapInfo.areaCode+activity.getResources().getString(R.string.dituhead));
	
		cityButton=(TextView)findViewById(R.id.citybutton);
		cityButton.setOnClickListener(this);
		cityButton.setOnTouchListener(new ViewTouchListener(cityButton));
		cityButton.setText(cityInfo.areaCode+activity
				.getResources().getString(R.string.tianqihead));
		
		this.setCanceledOnTouchOutside(false); // 设置非触屏点消失

		
		

	
	}
	




	/**
	 * This changes the activity's own window, not the dialog's, so the screen behind the dialog
	 * drops to half opacity while it shows.
	 */
	private void dimWindow(){
		WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
		
		lp.alpha=0.5f;
		lp.dimAmount=0.5f;
		
		activity.getWindow().setAttributes(lp);
	}
	
	private void undimWindow(){
		WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
		
		lp.alpha=1.0f;
		lp.dimAmount=1.0f;
		
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * Button clicks and the back key both reach cancel, and this override is where the activity
	 * window gets restored.
	 */
	@Override
	public void cancel() {
		super.cancel();
		undimWindow();
	}

	@Override
	public void onClick(View v) {
		// Cancelling first restores the activity window before the next activity starts.
		cancel();
		if(v.getId()==R.id.ditubutton){
			Intent intent = new Intent();
			intent.setClass(activity, DituInfoActivity.class);
			intent.putExtra("pathname", mapInfo.resourceKey); 
			intent.putExtra("day", day);	
			activity.startActivity(intent);
		} else if(v.getId()==R.id.citybutton){
			Intent intent = new Intent();
			intent.setClass(activity, CityInfoActivity.class);
			intent.putExtra("code", cityInfo.fileName); 
		    activity.startActivity(intent);
		}

	
	}



	


	@Override
	public void show(){
		super.show();
		dimWindow();
		
	}

}
