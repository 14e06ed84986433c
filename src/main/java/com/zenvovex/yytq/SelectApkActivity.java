/*
 * Offers to share this app's own installed APK. It lists every activity that accepts ACTION_SEND
 * with the APK MIME type as a grid of icon-and-label cells, three per row, and a tap sends the APK
 * file straight to that activity and closes the screen. onCreate builds the grid and records each
 * clickable cell's ResolveInfo in viewToResolveInfo; onClick looks the tapped cell up there and
 * finds the file through getInstalledApkFile.
 */
package com.zenvovex.yytq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.ViewTouchListener;

public class SelectApkActivity extends  MyAdActivity  implements View.OnClickListener{
	/**
	 * Only real, clickable cells are added here; filler cells and the back button have no entry.
	 */
	private Map<LinearLayout, ResolveInfo> viewToResolveInfo = new HashMap<LinearLayout, ResolveInfo>(); 


	/**
	 * Walks every installed package looking for this app's own name and returns its sourceDir as a
	 * File, or null when there is no match.
	 */
	public File getInstalledApkFile(){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		File apkFile = null;
		final List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		for(PackageInfo info: packageInfos){
			if(info.applicationInfo.packageName.equals(this.getPackageName())){
				apkFile = new File(info.applicationInfo.sourceDir);
				break;
			}
		}
		return apkFile;
	}
	/**
	 * The APK MIME type limits the result to activities that declare they can receive such a file;
	 * the list can be empty.
	 */
	public List<ResolveInfo> queryShareActivities(Context ctx){
		List<ResolveInfo> activities = new ArrayList<ResolveInfo>();
		Intent it = new Intent(Intent.ACTION_SEND);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.setType("application/vnd.android.package-archive");
		PackageManager pm = ctx.getPackageManager();
		activities = pm.queryIntentActivities(it, 0);
		return activities;
	}
	@Override
	public void onClick(View v) {
		// The tapped cell is shaded grey as feedback before the send starts.
		v.setBackgroundColor(Color.rgb(234, 234, 234));
		File file = getInstalledApkFile();
		ResolveInfo info = viewToResolveInfo.get(v);
		// When the APK cannot be found, the tap only shades the cell and the screen stays open.
		if(file!=null){
			ActivityInfo activityInfo = info.activityInfo;
			String packageName = activityInfo.packageName;
			String className = activityInfo.name;
			Intent it = new Intent(Intent.ACTION_SEND);
			it.addCategory(Intent.CATEGORY_DEFAULT);
			it.setType("application/vnd.android.package-archive");
			// The APK is attached as a file URI in EXTRA_STREAM.
			it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// Naming the component sends straight to the tapped activity without a chooser.
			ComponentName cn = new ComponentName(packageName,className);
			it.setComponent(cn);
			startActivity(it);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectapk_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                ,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {  
	          // The title becomes the fenxiang string followed by this app's label; if the lookup
	          // fails, the layout's own title text stays.
	          PackageManager packageManager=getApplicationContext().getPackageManager();
	          ApplicationInfo appInfo=packageManager.getApplicationInfo(getPackageName(), 0);
	          String appName=  (String) packageManager.getApplicationLabel(appInfo);  
	          TextView fenxiangtitle = (TextView)findViewById(R.id.fenxiangtitle);
	          fenxiangtitle.setText(getResources().getString(R.string.fenxiang)+appName);
	    } catch (PackageManager.NameNotFoundException e) {  
	          
	    }  
		ImageView backview = (ImageView)findViewById(R.id.backview);
    	backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	backview.setOnTouchListener(new ViewTouchListener(backview));
    	
    	//将应用程序的图标和名称添加到列表中
    	LinearLayout container = (LinearLayout)findViewById(R.id.yycontainer);
    	List<ResolveInfo> apps = queryShareActivities(this);
    	int incount = 0;
    	// incount is the number of invisible cells needed to fill the last row: 7 apps give 7 % 3
    	// = 1, so 2 fillers make 9 cells in three rows; a multiple of three, or no apps at all,
    	// needs none.
    	if(apps.size()%3!=0)
    		incount = 3-apps.size()%3;
    	
    	ResolveInfo info = null;
    	LinearLayout layout = null;
    	LinearLayout itemview = null;
    	for(int i=0;i<apps.size()+incount;i++){
    		if(i>=apps.size()){
    			//添加不可见的item补齐最后一行，为了排版美观
    			itemview = new LinearLayout(this);
    	    	itemview.setOrientation(LinearLayout.VERTICAL);
    	    	itemview.setGravity(Gravity.CENTER);
    	    	itemview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0f));
    	    	itemview.setVisibility(View.INVISIBLE);
    	    	// Fillers go into the last row created and reuse the last real app's icon and
    	    	// label so they take the same space; they get no click listener and no map entry.
    	    	layout.addView(itemview);
    	    	
    	    	ImageView imageview = new ImageView(this);
    	    	itemview.addView(imageview);
    	    	imageview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	    	imageview.setImageDrawable(info.loadIcon(getPackageManager()));
    	    	
    	    	TextView t = new TextView(this);
    	    	itemview.addView(t);
    	    	t.setGravity(Gravity.CENTER);
    	    	t.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	    	t.setText(info.loadLabel(getPackageManager()));
    			continue;
    		}
    		info = apps.get(i);
    		// Every third real app starts a new horizontal row in the container; each cell has
    		// weight 1, so it takes a third of the width.
    		if(i%3==0){
    			layout = new LinearLayout(this);
    	    	layout.setOrientation(LinearLayout.HORIZONTAL);
    	    	layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	    	container.addView(layout);
    		}   		
    		
        	itemview = new LinearLayout(this);
	    	itemview.setOrientation(LinearLayout.VERTICAL);
	    	itemview.setGravity(Gravity.CENTER);
	    	itemview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0f));
	    	// This activity's onClick handles every real cell and finds the target through
	    	// viewToResolveInfo.
	    	itemview.setOnClickListener(this);
	    	layout.addView(itemview);
	    	
	    	ImageView imageview = new ImageView(this);
	    	itemview.addView(imageview);
	    	imageview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    	imageview.setImageDrawable(info.loadIcon(getPackageManager()));
	    	
	    	TextView t = new TextView(this);
	    	itemview.addView(t);
	    	t.setGravity(Gravity.CENTER);
	    	t.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    	t.setText(info.loadLabel(getPackageManager()));
	    	// onClick uses this entry to find the target activity for the cell.
	    	viewToResolveInfo.put(itemview, info);
    	}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//no call super
	}
}
