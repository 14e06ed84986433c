/*
 * Application subclass that owns the app's shared state. At startup it sets the static instance,
 * creates the storage tree under FileUtils.getRootPath(), starts one VoicePlayer thread and
 * rebuilds a weekly play schedule from the files in the open directory. Most settings are small
 * text files, or files whose mere existence is the flag, and each is read back with a default when
 * it is missing or malformed. Scheduling runs reloadSchedule, then syncPlayService,
 * scheduleNextAlarm and scheduleAlarm, which hands the next time and file to AtTimePlayService.
 * The play methods either feed VoicePlayer.configure or open OpenActivity, and subclasses supply
 * the ad hooks, the deadline and the main activity class.
 */
package com.zenvovex.yytq;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.widget.LinearLayout;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.pay.LicenseChecker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.ui.CityCache;
import weather.DateUtil;
import weather.LunarCalculator;
import app.ui.TextTimeEntry;
import app.ui.VoicePlayer;
import app.ui.WeatherArea;

import app.weather.PlayerListener;

import support.AppStateWatcher;

import app.weather2.AdListener;
import app.weather2.FileUtils;
import app.weather2.NetworkUtils;

/*
 * 循环播放文件夹管理
 * 所有配置文件访问
 */
public abstract class TimePlayApp extends Application{
	public int backgroundResId;//当前节气的背景图
	/**
	 * Last target passed on by scheduleAlarm, in epoch milliseconds after any early shift; the
	 * next request is compared with it and nextFile so an unchanged target is not resent.
	 */
	public long nextTime = 0;
	/**
	 * Path of the file for that target; a null path is stored as the empty string, so the equals
	 * comparison in scheduleAlarm always has a non-null receiver.
	 */
	public String nextFile = "";
	public int status;
	 /**
	  * Set in onCreate, so it is null until the Application has been created.
	  */
	 private static TimePlayApp instance;
	 /**
	  * Same object as instance; static helpers such as buildAlmanacRows and
	  * requestBatteryWhitelist read it directly.
	  */
	 public static TimePlayApp app;
	 /**
	  * Created and started once in initStorage; wakePlayer and setMuted use it directly, so they
	  * assume onCreate has already run.
	  */
	 private VoicePlayer playback;//音频播放线程
	 /**
	  * Non-null only between acquireWakeLock and releaseWakeLock.
	  */
	 private PowerManager.WakeLock wakeLock;
	 public static boolean mapListChanged;
	 public static boolean cityListChanged;
	 // 撤回同意后置为true: MainActivity/CustomTimeActivity 据此退出
	 public static boolean exitRequested;

	 /**
	  * Returns null until onCreate runs.
	  */
	 public static TimePlayApp getInstance() {
		return instance;
	}

	public void onCreate() {
		 // The static references are set first because initStorage below reaches reloadSchedule
		 // and requestBatteryWhitelist, which read app.
		 instance=this;
		 app = this;
		 // Subclass hook, run before any storage or schedule work.
		 initExtras();
		 this.registerScreenListener();
		//判断是否时天气app
	     String appName=getResources().getString(R.string.nftq_app_name);
	     if(appName==null){
	    	 isWeatherApp=true;
	     }
	     // isWeatherApp ends up true only when the app name contains "天气".
	     if(appName.contains("天气")){
	    	 isWeatherApp=true;
	     }else{
	    	 isWeatherApp=false;
	     }
	     
	     //初始化提示信息
	    todayLabel=getResources().getString(R.string.jintian);
	    tomorrowLabel=getResources().getString(R.string.mingtian);
		dayAfterLabel=getResources().getString(R.string.houtian);
		twoDaysLaterLabel=getResources().getString(R.string.dahoutian);
		threeDaysLaterLabel=getResources().getString(R.string.dahoutian1);
		fourDaysLaterLabel=getResources().getString(R.string.dahoutian2);
		fiveDaysLaterLabel=getResources().getString(R.string.dahoutian3);
		mondayLabel=getResources().getString(R.string.xingqi1);
		tuesdayLabel=getResources().getString(R.string.xingqi2);
		wednesdayLabel=getResources().getString(R.string.xingqi3);
		thursdayLabel=getResources().getString(R.string.xingqi4);
		fridayLabel=getResources().getString(R.string.xingqi5);
		saturdayLabel=getResources().getString(R.string.xingqi6);
		sundayLabel=getResources().getString(R.string.xingqi7);
		// Initializes the ad SDK only if the xieyi file already exists; passing false never
		// creates it.
		checkAgreement(false);
	    // Also builds the schedule and starts the player thread, so the statics and labels above
	    // must be ready first.
	    initStorage();//软件预备工作，初始化存储目录等。
		super.onCreate();
	}


	/**
	 * Shared formatter for log timestamps; its only user here, appendLog, is synchronized on the
	 * class.
	 */
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
	public static long defaultTimeout = 10;

	/*
	 * 子类可重写，启动时执行额外的初始化
	 */
	public void initExtras() {
	}

	/*
	 * 获取地图文件路径
	 */
	public static File getMapFile(WeatherArea city) {
	    // Map files sit flat in the ditu directory, named by the area's resourceKey.
	    return new File(getMapDir().getAbsolutePath() + "/" +
	                    city.resourceKey);
	  }
	
	/*
	 * 获取地图文件存储目录
	 */
	public static File getMapDir() {
	    return new File(FileUtils.getRootPath() + "ditu");
	  }
	
	/*
	 * 获取天气信息xml文件
	 */
	public static File getWeatherFile(WeatherArea city) {
	    // Weather files nest under two ancestor area codes, weathers/<grandparent
	    // areaCode>/<parent areaCode>/<fileName>, so the area must have both a parent and a
	    // grandparent.
	    return new File(getWeatherDir().getAbsolutePath() + "/" +
	                    city.parent.parent.areaCode + "/" +
	                    city.parent.areaCode + "/" + city.fileName);
	  }
	private static File getWeatherDir() {
	    return new File(FileUtils.getRootPath() + "weathers");
	  }
	
	
	
	/*
	 * 使用空监听开始播放
	 */
   private void launchPlayer(int volume,
			String beijing, String qianzou, String houzou, int num,
			String plays, boolean loop, WeatherArea[] cityList) {
			// Same as launchPlayerWith, but with a fresh ScreenStateMonitor that is never started
			// here, so screen events do not stop this playback.
			launchPlayerWith(new ScreenStateMonitor(this), volume, beijing, qianzou, houzou, num, plays, loop, cityList);
	}
 
private void launchPlayerWith(final ScreenStateMonitor monitor, int volume,
		String beijing, String qianzou, String houzou, int num,
		String plays, boolean loop, WeatherArea[] cityList) {
	// Every callback is empty, so this playback reports nothing back to any screen.
	PlayerListener l = new PlayerListener(){

		@Override
		public void onNotConnected(boolean openWifiSettings) {
			
		}

		@Override
		public void onStateChanged(WeatherArea city) {

		}
		@Override
		public void onStateSwitched(WeatherArea city) {
		}

		@Override
		public void onLoadingStarted() {

		}

		@Override
		public void onPlaybackEnded() {
		}

	};
		// playWithFlags splits plays into the twelve flags that VoicePlayer.configure takes.
		playWithFlags(monitor, l, volume, beijing, qianzou, houzou, num, plays, loop, cityList);	
}

   
	/*
	 * 获取手机禁止息屏的参数
	 */
	public static String getNeedHeipingPath(){return FileUtils.getRootPath() + "needheiping.opt";}
	
	/*
	 * 获取电源键停止播放的参数
	 */
	public static String getPowerStopPath(){return FileUtils.getRootPath() + "powerstop.opt";}
	/*
	 * 将中文的农历、节气信息替换为当前语言的资源字符串
	 */
	public static String[] localizeStrings(Context c, String[] zh){
		// Expects zh to hold at least six lines in the order buildAlmanacRows produces in compat
		// mode; only those six are returned, so its seventh, extra line is dropped.
		List<String> strings = new ArrayList<String>();
		String nongliStr = c.getResources().getString(R.string.nongli);
		String xingqiStr = c.getResources().getString(R.string.xingqi);
		String yangliStr = c.getResources().getString(R.string.yangli);
		String liangtianStr = c.getResources().getString(R.string.liangtian);
		String shangyijieqiStr = c.getResources().getString(R.string.shangyijieqi);
		String haiyouStr = c.getResources().getString(R.string.haiyou);
		String layueStr = c.getResources().getString(R.string.layue);
		String jingzheStr = c.getResources().getString(R.string.jingzhename);
		String guyuStr = c.getResources().getString(R.string.guyuname);
		String xiaomanStr = c.getResources().getString(R.string.xiaomanname);
		String mangzhongStr = c.getResources().getString(R.string.mangzhongname);
		String chushuStr = c.getResources().getString(R.string.chushuname);
		// Each index gets only the replacements its own line can contain; index 1 passes through
		// unchanged.
		strings.add(zh[0].replace("农历", nongliStr).replace("腊月", layueStr));
		strings.add(zh[1]);
		strings.add(zh[2].replace("星期", xingqiStr));
		strings.add(zh[3].replace("阳历", yangliStr));
		strings.add(zh[4].replace("上一节气", shangyijieqiStr).replace("惊蛰", jingzheStr).replace("谷雨",guyuStr).replace("小满", xiaomanStr).replace("芒种", mangzhongStr).replace("处暑", chushuStr));
		strings.add(zh[5].replace("还有", haiyouStr).replace("两天",liangtianStr).replace("惊蛰", jingzheStr).replace("谷雨",guyuStr).replace("小满", xiaomanStr).replace("芒种", mangzhongStr));
		return strings.toArray(new String[0]);
	}

	  public static Bitmap backgroundBitmap;
	  /*
	   * 获取背景图
	   */
	public static Bitmap getBackgroundBitmap() {
		// Decodes only while the cache is empty and the file exists; a missing file yields null
		// and is retried on the next call, while a decoded bitmap stays cached even if the file
		// later changes.
		if(backgroundBitmap==null&&(new File(getOpenBgPath())).exists()){
			backgroundBitmap=BitmapFactory.decodeFile(getOpenBgPath());	
		}
	    return backgroundBitmap;
	}

	
	/*
	 * 获取开屏文字颜色
	 */
	public static int readOpenColor(int defaultColor){
		 // Falls back to defaultColor when the file is missing, because readPathLine then returns
		 // null and Integer.valueOf throws, and also when the line is not an integer.
		 int r=defaultColor;
			try{
				 String path=getOpenColorPath();
				 r = Integer.valueOf(readPathLine(path));
				 }catch(Exception e){
				 }
			return r;	
		  } 
	/*
	 * 获取开屏图片大小比例
	 */
	public static float readOpenSize(){
		 // Scale factor 1 is used when the file is missing or unparsable.
		 float r=1;
			try{
				 String path=getOpenSizePath();
				 r = Float.valueOf(readPathLine(path));
				 }catch(Exception e){
				 }
			return r;	
		  } 
	/**
	 * Returns the first line, or an empty string when the file is missing, unreadable or empty, so
	 * callers never get null.
	 */
	public static synchronized  String readFirstLine(File f){
		String r="";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
	        r= br.readLine();
	        br.close();
			if(r==null){
				r="";
			}
		} catch (IOException e) {
		}
        return r;
	}
	/**
	 * Builds the almanac text for today. In compat mode it returns one row of seven strings: four
	 * date lines from DateUtil, the previous solar term, the countdown to or naming of the next
	 * term, and an extra line. Otherwise each enabled item becomes a group of rows keyed by the
	 * position stored in its suoshow file, and the groups are emitted in ascending key order.
	 */
	public static String[][] buildAlmanacRows(boolean compat,boolean zts,boolean xj,boolean ty,boolean lx,boolean wz) {
		List<String> list = new ArrayList<>();
		// Turns a day count from getSolarTerms into Chinese words; only counts 1 to 18 have an
		// entry.
		Map<Long, String> dayZh = new HashMap<Long, String>();
		dayZh.put(1L, "一天");
		dayZh.put(2L, "两天");
		dayZh.put(3L, "三天");
		dayZh.put(4L, "四天");
		dayZh.put(5L, "五天");
		dayZh.put(6L, "六天");
		dayZh.put(7L, "七天");
		dayZh.put(8L, "八天");
		dayZh.put(9L, "九天");
		dayZh.put(10L, "十天");
		dayZh.put(11L, "十一天");
		dayZh.put(12L, "十二天");
		dayZh.put(13L, "十三天");
		dayZh.put(14L, "十四天");
		dayZh.put(15L, "十五天");
		dayZh.put(16L, "十六天");
		dayZh.put(17L, "十七天");
		dayZh.put(18L, "十八天");
		Calendar c = Calendar.getInstance();
		DateUtil d = new DateUtil(c);
		String[] nl = d.getDateLines();
		list.add(nl[0]);
		list.add(nl[1]);
		list.add(nl[2]);
		list.add(nl[3]);
		// fes[0] is the previous term and fes[1] the next; a timestamp of 0 means the next term
		// falls today, and any other value is used as the day count.
		TextTimeEntry[] fes = LunarCalculator.getSolarTerms(c.getTime());
		list.add("上一节气" + fes[0].text);
		if (fes[1].timestamp != 0) {
			list.add("还有" + dayZh.get(fes[1].timestamp) + fes[1].text);
		} else {
			list.add("今天是" + fes[1].text);
		}
		list.add(d.getExtraLine());
		if (compat) {
			return new String[][] { list.toArray(new String[0]) };
		} else {
			String[] todayFestivalsStart = new String[] { "上一节气", fes[0].text };
			String[] todayFestivalsEnd = fes[1].timestamp == 0
					? new String[] { "今天是", fes[1].text }
					: new String[] { "还有", dayZh.get(fes[1].timestamp), fes[1].text };
			// TreeMap keyed by display position, so the loop below yields groups in ascending
			// order; two items that share a position overwrite each other, and the later put wins.
			Map<Integer, List<String[]>> main = new TreeMap<Integer, List<String[]>>();
			if (zts) {
				List<String[]> list_zts = new ArrayList<String[]>();
				list_zts.add(new String[] { "现在时刻" });
				// Reads the ban and ersi flags from the live app instance, so app must already be
				// set.
				list_zts.add(d.getTimeRow(app.isBan(), app.isErsi(), false));
				// Each readXxxIndex throws NumberFormatException when its file is missing or not
				// numeric, and that propagates out of this method.
				main.put(readLuxiangIndex(), list_zts);
			}
			// almanac holds only the xiangji, tuya and luyin groups, and it shares the same list
			// objects as main, so a change to one list shows up in both maps.
			Map<Integer, List<String[]>> almanac = new TreeMap<Integer, List<String[]>>();
			if (xj) {
				List<String[]> list_tp = new ArrayList<String[]>();
				list_tp.add(d.getFirstExtraRow());
				main.put(readXiangjiIndex(), list_tp);
				almanac.put(readXiangjiIndex(), list_tp);
			}
			if (ty) {
				List<String[]> list_ty = new ArrayList<String[]>();
				list_ty.add(d.getSecondExtraRow());
				main.put(readTuyaIndex(), list_ty);
				almanac.put(readTuyaIndex(), list_ty);
			}
			if (lx) {
				List<String[]> list_lx = new ArrayList<String[]>();
				list_lx.add(d.getThirdExtraRow());
				main.put(readLuyinIndex(), list_lx);
				almanac.put(readLuyinIndex(), list_lx);
			}
			if (wz) {
				List<String[]> lwz = new ArrayList<String[]>();

				lwz.add(todayFestivalsStart);
				lwz.add(todayFestivalsEnd);
				main.put(readWenziIndex(), lwz);
			}
			// Puts a header row in front of the lowest-positioned of those three groups; because
			// the list is shared, the header appears in main's output. Example: with xiangji at 1,
			// luyin at 2 and tuya at 3 all enabled, the header lands before the xiangji row.
			if (xj || ty || lx) {
				almanac.values().toArray((List<String[]>[]) new List[0])[0]
						.add(0, new String[] { "今天是" });
			}
			// Flattens every group's rows into one array, keeping key order.
			List<String[]> withAlmanac = new ArrayList<String[]>();
			Iterator<List<String[]>> iterator = main.values().iterator();
			while (iterator.hasNext()) {
				List<String[]> rows = iterator.next();
				Iterator<String[]> rowIterator = rows.iterator();
				while (rowIterator.hasNext()) {
					String[] row = rowIterator.next();
					withAlmanac.add(row);
				}
			}
			return withAlmanac.toArray(new String[0][]);
		}
	}

	/**
	 * Returns null on any failure, a missing file included; callers that parse the result then get
	 * an exception from the parser.
	 */
	public static String readPathLine(String path){
		try{
				final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
		        String line= br.readLine();
		        br.close();
				return line;
			}catch (Exception e){
				return null;
			}
	}

	private static File getHuaweiFile(){
		return new File(FileUtils.getRootPath()+"huaw.opt");
	}
	/**
	 * Cached result of the remote channel check; once true it is never reset, and later calls skip
	 * the network entirely.
	 */
	private static boolean remoteChannelOk = false;

	/**
	 * Returns the cached value at once and refreshes it on a background thread, so the first call
	 * normally returns false and only a later call sees the fetched result. The channel name comes
	 * from the manifest meta-data, and the remote text must equal 1 exactly to turn the flag on.
	 */
	public static boolean checkRemoteChannel(Context c){
		if(remoteChannelOk){
			return true;
		}
        try {
			final String channel = c.getPackageManager().getApplicationInfo(c.getPackageName(), 
			PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			new Thread(){
				public void run(){
					try{
						String url = "http://config.example/qudao/nftq/"+channel+".txt";
						remoteChannelOk = FileUtils.readText(url).equals("1");
					}catch (Exception e){}
				}
			}.start();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return remoteChannelOk;
	}

	/**
	 * 获取各显示项的顺序
	 */
	public static int readWenziIndex(){
		// Display position of the wenzi group for buildAlmanacRows; like the four readers below,
		// it throws when the file is missing, because Integer.valueOf receives null.
		return Integer.valueOf(readPathLine(getSuoshowDir()+"wenzi.opt"));
	}
	
	public static int readXiangjiIndex(){
		return Integer.valueOf(readPathLine(getSuoshowDir()+"xiangji.opt"));
	}
	public static int readLuxiangIndex(){
		return Integer.valueOf(readPathLine(getSuoshowDir()+"luxiang.opt"));
	}
	public static int readTuyaIndex(){
		return Integer.valueOf(readPathLine(getSuoshowDir()+"tuya.opt"));
	}
	public static int readLuyinIndex(){
		return Integer.valueOf(readPathLine(getSuoshowDir()+"luyin.opt"));
	}
	
	
	/*
	 * 初始化存储目录
	 */
	 private synchronized void initStorage(){
		// The five default positions are written only when suoshow is first created, so an order
		// saved later survives restarts: luxiang 0, xiangji 1, luyin 2, tuya 3, wenzi 4.
		File suoshowDir=new File(getSuoshowDir());
		if(!suoshowDir.exists()){
			suoshowDir.mkdirs();	
			setLuxiangIndex(true,0);
			setXiangjiIndex(true,1);
			setLuyinIndex(true,2);
			setTuyaIndex(true,3);
			setWenziIndex(true,4);
		}
		// The bundled schedule file is copied only when neither the close nor the open copy
		// exists, so a copy already present in either folder is neither overwritten nor
		// duplicated.
		File closeFile=new File(FileUtils.getRootPath() + "close/1111111-8-0");
		File openFile=new File(FileUtils.getRootPath() + "open/1111111-8-0");
		if(!closeFile.exists()&&!openFile.exists()){
			try {
				// Any failure is ignored, and startup continues without that entry.
				copyAssetToFile("close/1111111-8-0");
			} catch (Exception e) {

			}
		}
	    FileUtils.initStorage(this, true);//初始化文件夹
	    // True forces a full rebuild from the open directory.
	    reloadSchedule(true);//重新加载闹钟时间
	    // Prevents a second player thread if initStorage ever runs again.
	    if (playback == null) {
	    	//这里开启了线程
	      playback = new VoicePlayer(this);
	      playback.start();
	    }
	}
	/**
	 * Copies an asset to the same relative path under the root directory, creating parent folders
	 * first; any error is swallowed.
	 */
	private void copyAssetToFile(String filename) {
      try {

          InputStream myInput;

          myInput = getAssets().open(filename);
          int length = -1;
          byte[] buffer = new byte[1024];
          length = myInput.read(buffer);
          myInput.close();
          
          //通过流写入byte[]到新的文件中的IO操作
          File outFilePath = new File(FileUtils.getRootPath() + filename);
          outFilePath.getParentFile().mkdirs();
          FileOutputStream myOutput = new FileOutputStream(outFilePath);
          myOutput.write(buffer, 0, length);
          myOutput.close();
          
      } catch (Exception e) {
      }
      
		
	}
  
	/*
	 * 写入或删除显示项配置文件
	 */
	 public static void writeOrDeleteFlag(boolean isw,String file,String v){
			// isw true creates the file and, when v is non-null, overwrites it with v; isw false
			// deletes it. All errors are swallowed.
			try{
				if(isw){
					File f = new File(getSuoshowDir()+file);
					f.createNewFile();
					if(v!=null){
						writeTextToPath(f.getAbsolutePath(), v);	
					}
				}else{
					File f1 = new File(getSuoshowDir()+file);
					f1.delete();
				}
		    }catch (Exception e) {
		    }
	}
		/**
		 * The trailing slash lets callers append a file name directly.
		 */
		private static String getSuoshowDir(){
			return FileUtils.getRootPath()+"suoshow/";
		}
	 /**
	  * Each setter stores one group's position for buildAlmanacRows; isw false deletes the file,
	  * after which the matching reader throws.
	  */
	 public static void setXiangjiIndex(boolean isw,int num){
		 writeOrDeleteFlag(isw, "xiangji.opt", String.valueOf(num));
	 }
	 public static void setTuyaIndex(boolean isw,int num){
		 writeOrDeleteFlag(isw, "tuya.opt", String.valueOf(num));
	 }
	 public static void setWenziIndex(boolean isw,int num){
		 writeOrDeleteFlag(isw, "wenzi.opt", String.valueOf(num));
	 }
	 public static void setLuxiangIndex(boolean isw,int num){
		 writeOrDeleteFlag(isw, "luxiang.opt", String.valueOf(num));
	 }
	 public static void setLuyinIndex(boolean isw,int num){
		 writeOrDeleteFlag(isw, "luyin.opt", String.valueOf(num));
	 }
	 
	 
	 public static boolean isHuaweiVariant(Context c){

		 return c.getPackageName().equals("com.zenvovex.android.nftq.pro.huawei");

	 }

	 /**
	  * Any other package is permitted at once; for that exact package name, huaw.opt must exist.
	  */
	 public static boolean isHuaweiPermitted(Context c){
		 if(isHuaweiVariant(c)){
			 return getHuaweiFile().exists();
		 }else {
			 return true;
		 }  
	 }

/*
 * 获取字体颜色
 */
	public static String getOpenColorPath(){return FileUtils.getRootPath() + "opencolor.opt";}
/*
 * 获取图片大小
 */
	public static String getOpenSizePath(){return FileUtils.getRootPath() + "opensize.opt";}
/*
 * 获取背景图片
 */
	public static String getOpenBgPath(){return FileUtils.getRootPath() + "openbg.png";}
/*
 * 获取配置文件目录
 */
	public static String getOpenDir(){return FileUtils.getRootPath() + "open/";}
	
	/**
	 * reloadSchedule reads only the open directory, so files kept here are never scheduled.
	 */
	public static String getCloseDir(){return FileUtils.getRootPath() + "close/";}

	
/*
 * 读取常规开关选项
 */
	private Boolean[] readSwitchFlags(String base){
		// Defaults to five true flags when the file is missing or empty.
		String r="11111";
		List<Boolean> rs  = new ArrayList<Boolean>();
		BufferedReader in = null;
        try {
            File f = new File(base);
            f.getParentFile().mkdirs();
            in = new BufferedReader(new InputStreamReader(
				new FileInputStream(f)));
            String line = in.readLine();
            
            if (line != null) {
                r= line;
            }
          }catch (Exception e) {
          }finally{
            try {
            	if(in!=null){
  	              in.close();
  	            }
            }catch (IOException e) {}
          }
          // Any character other than 1 counts as false; a shorter line is padded with true up to
          // five, and a longer one keeps every flag. Example: 101 reads as true, false, true,
          // true, true.
          for(int i=0;i<r.length();i++){
        	  String sub = r.substring(i, i+1);
        	  rs.add(sub.equals("1"));
          }
          int flagSize =5;
          int size = rs.size();
          for(int i=0;i<flagSize-size;i++){
        	  rs.add(true);
          }
		return rs.toArray(new Boolean[]{});
	}
	
/*
 * 写入配置信息
 */
	private void writeFlags(Boolean[] flags, String base)
	  {
		// Writes exactly the first five flags; with fewer than five the array index throws before
		// the file is opened, so nothing is written.
		try {
			 String r="";
			 r+=((boolean)flags[0])?"1":"0";
			 r+=((boolean)flags[1])?"1":"0";
			 r+=((boolean)flags[2])?"1":"0";
			 r+=((boolean)flags[3])?"1":"0";
			 r+=((boolean)flags[4])?"1":"0";
		     BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                     new FileOutputStream(new File(base))));
		     out.write(r);
		     out.close();
		    }catch (Exception e) {
		    }
	  }
	

	public static String getZhuoColorPath(){
		return FileUtils.getRootPath() + "zhuocolor.opt";
	}
	/**
	 * 锁定屏幕控件显示信息，决定哪些控件显示
	 */
	public static String getZhuoShowsPath(){return FileUtils.getRootPath() + "zhuoshows.opt";}
	
	public static boolean flagY=false;
	public static String tonightLabel = "今晚";
	public static String todayLabel = "今天";
	public static String tomorrowLabel = "明天";
	public static String dayAfterLabel = "后天";
	public static String twoDaysLaterLabel = "大后天";
	public static String threeDaysLaterLabel = "第五天";
	public static String fourDaysLaterLabel = "第六天";
	public static String fiveDaysLaterLabel = "第七天";
	public static String mondayLabel = "周一";
	public static String tuesdayLabel = "周二";
	public static String wednesdayLabel = "周三";
	public static String thursdayLabel = "周四";
	public static String fridayLabel = "周五";
	public static String saturdayLabel = "周六";
	public static String sundayLabel = "周日";
	public static boolean flagO=false;
	/**
	 * Schedule lookup keyed by day-hour-minute, with day 1 to 7 running from Monday to Sunday;
	 * null until the first reloadSchedule.
	 */
	private Map<String, File> fileByKey = null;
	/**
	 * Values are minutes since the start of a week that counts Monday as day 1, so they run from
	 * 1440 upward, and the TreeSet keeps them ascending.
	 */
	private Set<Long> alarmTimes = new TreeSet<Long>();//所有计划播放的时间，包含重复播放的时间。
	/**
	 * Maps the same week-minute values to the absolute path of the open file that produced them;
	 * when two files hit the same minute, the later one replaces the earlier.
	 */
	public TreeMap<Long, String> fileByTime = new TreeMap<Long, String>();//时间-播放文件配置文件路径
	public static Long hourMillis = (long) (3600 * 1000);
	public static boolean enabled = false;
	public static Long repeatMillis = hourMillis;
    public boolean started = false;
	/**
	 * Overwritten in onCreate from the app name.
	 */
	public static boolean isWeatherApp = true;
	/**
	 * True once reloadSchedule has found at least one enabled day.
	 */
	public boolean hasAlarms() {
		return alarmTimes.isEmpty()==false;
	}
	/*
	 * 退到后台时记录，回到前台且超时后标记需要显示广告
	 */
	private void registerScreenListener() {
		// onBackground only marks the switch. onForeground turns it into a pending ad request only
		// when more than getAdIntervalMillis has passed since the last touchActiveTime, and
		// showAdIfNeeded later consumes that request.
		new AppStateWatcher().watch(this, new AppStateWatcher.Callback() {
        	@Override
        	public void onForeground() {
        		if(wasBackgrounded){
					wasBackgrounded = false;
        			if(isAdTimeout()){
						shouldShowAd = true;
					}
        		}
        	}

        	@Override
        	public void onBackground() {
        		wasBackgrounded = true;
        	}
        });
	}
	/*
	 * 判断现在是不是要跳一跳广告
	 */
	 public boolean shouldShowAdNow(Context c) {
			// True only when isBeforeDeadline returns true and the license check fails, so a valid
			// license always suppresses the ad.
			boolean b = isBeforeDeadline(c);
			if(b){
				b = !LicenseChecker.isLicenseValid();
			}
		  return b;
	  }
	 /**
	  * Set by the lifecycle callbacks; shouldShowAd is cleared only by showAdIfNeeded.
	  */
	 private boolean wasBackgrounded = false;
	 private boolean shouldShowAd = false;

	public boolean isBeforeDeadline(Context c) {
		// The deadline string must match yyyyMMdd_HHmmss; a parse failure leaves the epoch, which
		// is never in the future, so the method returns true.
		DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date deadline = new Date(0L);
		try {
			deadline = format.parse(getDeadline());
		} catch (ParseException e) {
		}
		// Before the deadline the result depends on the network: offline gives false, and online
		// gives the cached remote channel flag. At or after the deadline the result is always
		// true.
		if (new Date().before(deadline)) {
			return NetworkUtils.isOnline(c) ? checkRemoteChannel(c) : false;
		}
		return true;
	}
		
	/**
	 * Subclass hooks for the ad SDK and its ids; checkAgreement is where initAdSdk gets called.
	 */
	public abstract void showBanner(AdListener l,String appid,LinearLayout ll);
	public abstract boolean showInterstitial(Activity a);
	public abstract void initAdSdk();
	public abstract String getDeadline();//格式 yyyyMMdd_HHmmss
	public abstract String getAppId();
	public abstract String getBannerUnitId();//横幅广告位
	public abstract String getAdUnitId();//开屏广告位, 回到前台时再次打开开屏
	public abstract int getPlayTimeoutMillis();

	protected abstract Class getMainActivityClass();
	/*
	 * 保存退到后台的时间，进入前台后检查如果时间太久也在跳一跳广告。
	 */
	private long lastActiveTime = 0;
	/**
	 * Records when the app was last active; isAdTimeout measures from this moment.
	 */
	public void touchActiveTime() {
		lastActiveTime = System.currentTimeMillis();
	}
	/**
	 * Zero makes the next isAdTimeout return true, since the gap back to the epoch far exceeds one
	 * minute.
	 */
	public void resetActiveTime() {
		lastActiveTime = 0;
	}
	public int getAdIntervalMillis() {
		// One minute for both the ad and the banner interval; subclasses may override either.
		return  60 * 1000;
	}
	public int getBannerIntervalMillis() {
		return  60 * 1000;
	}
	public boolean isAdTimeout() {
		boolean r = true;
		try{
			// Because of Math.abs, a stored time more than a minute in the future also counts as a
			// timeout; a gap of exactly 60000 ms does not.
			if(Math.abs(System.currentTimeMillis()-lastActiveTime)>getAdIntervalMillis()){
				return true;
			}
			r = false;
		}catch (Exception e){
		}
		return r;
	}

	public int readCustomNum(){
	 // Defaults to 1 when the file is missing or its line is not an integer.
	 int r=1;
		BufferedReader in = null;
	    try {
			 String path=getCustomNumPath();
			 File f = new File(path);
			 f.getParentFile().mkdirs();
			 in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f)));
		      String line = in.readLine();
		      
		      if (line != null) {
		          r = Integer.valueOf(line);
		      }
		    }catch (Exception e) {
		    	
		    }finally{
		        try {
		        	if(in!=null){
			              in.close();
			            }
		        }catch (IOException e) {}
		    }
	   return r;	
	}
	public void saveCustomNum(int num) {
	    // Stored as decimal text in cumstomnum.opt, which readCustomNum reads back.
	    writeTextFile(String.valueOf(num), new File(getCustomNumPath()));
	}
	public static String getCustomNumPath(){return FileUtils.getRootPath() + "cumstomnum.opt";}
	/*
	 * 在文件中读入常规播放选项
	 */
	public Boolean[] readCustomFlags() {
	    return readPlayFlags(getCustomPath());
	}
	/**
	 * Unlike readSwitchFlags, this pads with false up to twelve flags, the count playWithFlags
	 * indexes; the default string is used when the file is missing or empty.
	 */
	private Boolean[] readPlayFlags(String path) {
	    String r="000001111000";
	    List<Boolean> rs = new ArrayList<Boolean>();

	    BufferedReader in = null;
	    try {
		      File f = new File(path);
		      f.getParentFile().mkdirs();
		      
		      in = new BufferedReader(new InputStreamReader(
		    				new FileInputStream(f)));
			  String line = in.readLine();
			  if (line != null) {
			    r = line;
			  }
		    }catch (Exception e) {
		    }finally{
		        try {
		        	if(in!=null){
			              in.close();
			            }
		        }catch (IOException e) {}
		    }
	    // Example: a stored 1010 yields true, false, true, false followed by eight false values.
	    for(int i=0;i<r.length();i++){
	    	rs.add(r.substring(i, i+1).equals("1"));
	    }
	    int size = rs.size();
	    for(int i=0;i<12-size;i++){
	    	rs.add(false);
	    }

	    return rs.toArray(new Boolean[]{});
	}
	
	public void saveCustomFlags(Boolean[] flags) {
		// Writes one character per flag, so a later readCustomFlags returns the same array.
		writeTextFile(flagsToString(flags), new File(getCustomPath()));
	}
	public static String getCustomPath(){return FileUtils.getRootPath() + "custom.opt";}
	/**
	 * Both this option and powerstop are flags by existence: the file being present means on.
	 */
	public boolean hasNeedHeiping() {
	    return (new File(getNeedHeipingPath())).exists();
	  }
	public boolean isPowerStop() {
	    return (new File(getPowerStopPath())).exists();
	  }
/**
 * Inverse of parseFlags: true becomes 1 and false becomes 0, in order.
 */
public String flagsToString(Boolean[] flag){
    String rs = "";
    for(boolean f:flag){
    	rs += f?"1":"0";
    }
    return rs;
}


	/*
	 * 读取音量大小
	 */

	public int readVolume() {
	    // The default is half the device's maximum music stream volume, with integer division, so
	    // a maximum of 15 gives 7.
	    int r = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.
	      STREAM_MUSIC) / 2;
		BufferedReader in = null;
	    try {
			 String path=getVolumePath();
			 File f = new File(path);
			 f.getParentFile().mkdirs();
			 in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f)));
		      String line = in.readLine();
		      
		      if (line != null) {
		          r = Integer.valueOf(line);
		      }
		    }catch (Exception e) {
		    	
		    }finally{
		        try {
		        	if(in!=null){
			              in.close();
			            }
		        }catch (IOException e) {}
		    }
	    return r;
	}
	public void saveVolume(int volume) {
	    writeTextFile(String.valueOf(volume), new File(getVolumePath()));
	}
	public static String getVolumePath(){return FileUtils.getRootPath() + "vol.opt";}

	/**
	 * Needs the player thread started in initStorage.
	 */
	public  void wakePlayer() {
	    playback.wakeUp();
	}
public String  getBeijingMusic() {
	// On first use it writes the default file name, so afterwards the read returns that name; if
	// the write fails, readFirstLine returns an empty string.
	if(!getBeijingMusicFile().exists()) {
		writeTextFile("beijingyinyue.mp3", getBeijingMusicFile());
	}
	return readFirstLine(getBeijingMusicFile());
  }
  
	/**
	 * One file per widget id, holding that widget's full city key.
	 */
	private static String getZhuociPath(int appWidgetId){
		return FileUtils.getRootPath()+"zhuocitys/"+appWidgetId;
	}
	public static WeatherArea loadZhuocity(int appWidgetId){
		   // Returns whatever CityCache.byFullKey maps the stored key to; a missing file gives an
		   // empty key.
		   String cityFullKey = readFirstLine(new File(getZhuociPath(appWidgetId)));
		   return CityCache.byFullKey.get(cityFullKey);
	}
	public void saveZhuocity(String cityFullKey,int appWidgetId) {
	    writeTextFile(cityFullKey, new File(getZhuociPath(appWidgetId)));
	}
	
	public void deleteZhuocity(int appWidgetId){
		new File(TimePlayApp.getZhuociPath(appWidgetId)).delete();
	}
	/**
	 * Creates missing parent folders and replaces the file's whole content; it is synchronized on
	 * the class, which is the same lock readFirstLine uses.
	 */
	public static synchronized void writeTextFile(String text, File f) {
	    try {
	      if (!f.getParentFile().exists()) {
	        f.getParentFile().mkdirs();
	      }
	      f.createNewFile();
	      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
	              new FileOutputStream(f)));
	      out.write(text);
	      out.close();
	    }
	    catch (IOException e) {
	    }
	}
  public File getQianzouMusicFile() {
    return new File(FileUtils.getRootPath() + "qianzouyinyue.opt");
  }
  
  /**
   * Returns an empty string rather than null when no houzou file exists, as readQianzouMusic does
   * for qianzou.
   */
  public String getHouzouMusic() {
    return readFirstLine(getHouzouMusicFile());
  }

  public File getHouzouMusicFile() {
    return new File(FileUtils.getRootPath() + "houzouyinyue.opt");
  }
  
  /**
   * Flag by the existence of ban.opt; setBan creates or deletes it, and ersi.opt works the same
   * way.
   */
  public boolean isBan() {
    return (new File(FileUtils.getRootPath() + "ban.opt")).exists();
  }
  
  public void setBan(boolean isban) {
    File f = new File(FileUtils.getRootPath() + "ban.opt");
    if (isban) {
      try {
        f.createNewFile();
      } catch (IOException e) {
      }
    } else {
      f.delete();
    }
  }
  public boolean isErsi() {
	    return (new File(FileUtils.getRootPath() + "ersi.opt")).exists();
	  }

	  public void setErsi(boolean iser) {
	    File f = new File(FileUtils.getRootPath() + "ersi.opt");
	    if (iser) {
	      try {
	        f.createNewFile();
	      } catch (IOException e) {
	      }
	    } else {
	      f.delete();
	    }
	  }
	
  
  public File getBeijingMusicFile() {
    return new File(FileUtils.getRootPath() + "beijingyinyue.opt");
  }
	
	
	public String readQianzouMusic() {
		return readFirstLine(getQianzouMusicFile());
	}
  
  /**
   * One Boolean per character, true only for 1; the array is exactly as long as the input.
   */
  public Boolean[] parseFlags(String result) {
    List<Boolean> flags = new ArrayList<Boolean>();
    for (int i = 0; i < result.length(); i++) {
      flags.add(Boolean.valueOf(result.substring(i, i + 1).equals("1")));
    }
    return flags.toArray(new Boolean[0]);
  }

  /**
   * Kept in the app's internal files directory, unlike the settings under the root path; it holds
   * the first-launch time in milliseconds.
   */
  private File getBannerTimeFile() {
    return new File(
    		app.getFilesDir().getAbsolutePath() + "/vtimebanner.opt");
  }
  /**
   * True only in the process that created the timestamp file through markFirstRun.
   */
  private boolean firstRun = false;
  public boolean isFirstRun(Context c) {
    return firstRun;
  }
  public void markFirstRun() {
    try {
      File f = getBannerTimeFile();//记录初次打开app的时间
      if (!f.exists()) {
        firstRun = true;
        f.createNewFile();
        writeTextFile(String.valueOf(System.currentTimeMillis()), f);
      }
    } catch (Exception e) {
    	
    }
  }

  /**
   * Measured from first launch, not from the last ad; a missing or empty file makes Long.valueOf
   * throw, and the method then returns true.
   */
  public boolean isBannerTimeout() {
    boolean r = true;
    try {
      String s = readFirstLine(getBannerTimeFile());
      if (Math.abs(System.currentTimeMillis() - Long.valueOf(s)) > getBannerIntervalMillis()) {
        return true;
      }
      r = false;
    } catch (Exception e) {
    }
    return r;
  }
  
  /**
   * Rebuilds the week schedule when cleanHash is true or nothing is cached yet; in every case it
   * then syncs the service and reschedules, even when the cached schedule is kept.
   */
  public synchronized void reloadSchedule(boolean cleanHash) {
    if (fileByKey == null || cleanHash) {
      if (fileByKey == null) {
        fileByKey = new TreeMap<String, File>();
      }
      // New collections are filled first, so the shared ones are only cleared and refilled after
      // the whole directory has been read.
      Set<Long> newAlarmTimes = new TreeSet<Long>();
      TreeMap<Long, String> newFileByTime = new TreeMap<Long, String>();
      Map<String, File> newFileByKey = new TreeMap<String, File>();
      File[] fileList = new File(getOpenDir()).listFiles();
      if (fileList != null) {
        for (File file : fileList) {
          Boolean[] flags;
          // Read once per file; when the file cannot be read, the defaults give one play and a
          // five-minute interval.
          String[] settings = readSettings(file.getAbsolutePath());//settings[7]: 播放次数, settings[8]: 间隔分钟
          
          // Integer.valueOf throws on a non-numeric count or interval; nothing here catches it, so
          // the rebuild stops and the exception leaves reloadSchedule.
          int playCount = Integer.valueOf(settings[7]).intValue();
          int eachmin = Integer.valueOf(settings[8]).intValue();
          String fileName = file.getName();
          // Names must have exactly three parts, flags-hour-minute, and any other name is ignored;
          // in the flags string, index 0 is Monday and index 6 is Sunday.
          String[] fileNameItems = fileName.split("-");
          if (fileNameItems.length==3) {
            for (int i = 0; i < (flags = parseFlags(fileNameItems[0])).length; i++) {
              if (flags[i]==true) {
                GregorianCalendar gc = new GregorianCalendar();
                for (int j = 0; j < playCount; j++) {
                	// Each repetition starts again from today, moves to the target weekday of the
                	// current calendar week, sets the time and then adds j intervals, so the
                	// calendar may roll into the next day.
                	gc.setTime(new Date());
                	// Calendar numbers Sunday 1 and Monday 2, so flag index i maps to i+2, except
                	// Sunday.
                	if(i==6){
                		gc.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//此处为了对天数进行替换，修改日期
                	}else{
                		gc.set(Calendar.DAY_OF_WEEK, i+2);//此处为了对天数进行替换，修改日期
                	}
                	gc.set(Calendar.HOUR_OF_DAY, Integer.valueOf(fileNameItems[1]).intValue());
                	gc.set(Calendar.MINUTE, Integer.valueOf(fileNameItems[2]).intValue());
                	gc.add(Calendar.MINUTE, j * eachmin);
                	
                	int day  = gc.get(Calendar.DAY_OF_WEEK);
                	int hour = gc.get(Calendar.HOUR_OF_DAY);
                	int minute = gc.get(Calendar.MINUTE);
                	
                	// Converts back to Monday 1 through Sunday 7. Example: a name 0100000-7-30
                	// with two plays 10 minutes apart marks Tuesday, day 2, and gives 2*1440+450 =
                	// 3330 and then 3340.
                	day = day-1;
                	day = (day==0)?7:day;
                	newFileByKey.put(day+"-"+hour+"-"+minute, file);
                	
                	long time = day*24*60+hour*60+minute;
                	newAlarmTimes.add(time);
                	newFileByTime.put(time, file.getAbsolutePath());

                }
              }
            }
          }
        }
      }
      synchronized (fileByKey) {
        fileByKey.clear();
        fileByKey.putAll(newFileByKey);
      }
      synchronized (alarmTimes) {
        alarmTimes.clear();
        alarmTimes.addAll(newAlarmTimes);
        if(!newAlarmTimes.isEmpty()){
        	// Also stores the earliest time again, one week (10080 minutes) later. fileByTime has
        	// no entry for that copy, but in scheduleNextAlarm it can at most tie with the
        	// original's wrapped offset; the original comes first in the ascending set and ties
        	// are never replaced, so the original's file is the one picked.
        	alarmTimes.add(newAlarmTimes.toArray(new Long[0])[0]+7*24*60);
        }
      }
      synchronized (fileByTime) {
        fileByTime.clear();
        fileByTime.putAll(newFileByTime);
      }
	}
    // The service is started or stopped before the next alarm is sent. forceResend=true makes the
    // alarm intent go out even if the target is unchanged.
    syncPlayService();
    // playAlarm false lets scheduleAlarm send a distant target early as a non-playing wake-up.
    scheduleNextAlarm(false,true);
    
  }
  /**
   * Always returns exactly ten strings, one per line, with a default for any missing line: 0 is
   * the own-settings switch (1 means use this file's values), 1 volume, 2 beijing, 3 qianzou, 4
   * houzou, 5 the play count given to the player, 6 the twelve play flags, 7 the repeat count and
   * 8 the minutes between repeats.
   */
  public static String[] readSettings(String file)
  {
	  List<String> rs = new ArrayList<String>();

	  File f;
	  BufferedReader in = null;
    try {
            f = new File(file);
            // A missing file is turned into an exception so the catch block fills in every default
            // at once.
            if (!f.exists()) {
            	throw new Exception("");
            }
            in = new BufferedReader(new InputStreamReader(
							new FileInputStream(f)));
            String line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
              rs.add("0");
            }
            
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
              rs.add("0");
            }
            
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
              rs.add("beijingyinyue.mp3");
            }
            
            line = in.readLine();
            if (line != null){
              rs.add(line);
            } else {
              rs.add("");
            }
            
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
                rs.add("");
            }
            
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
                rs.add("1");
            }
            
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
              rs.add("000001111000");
            }
          
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
                rs.add("1");
            }
          
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
                rs.add("5");
            }
            
            line = in.readLine();
            if (line != null) {
              rs.add(line);
            } else {
                rs.add("");
            }
            
          }catch (Exception e) {
            // Any failure, including one partway through reading, discards the lines already read
            // and returns the full default set.
            rs.clear();
            rs.add("0");
            rs.add("0");
            rs.add("beijingyinyue.mp3");
            rs.add("");
            rs.add("");
            rs.add("1");
            rs.add("000001111000");
            rs.add("1");
            rs.add("5");
            rs.add("");
          }finally{
            try {
            	if(in!=null){
	              in.close();
	            }
            }catch (IOException e) {}
          }
        return rs.toArray(new String[]{});
  }

  /**
   * Finds the soonest alarm in the weekly cycle and passes it on in epoch milliseconds; it does
   * nothing when the schedule is empty.
   */
  public void scheduleNextAlarm(boolean playAlarm, boolean forceResend) {
	    Calendar c = new GregorianCalendar();
	    c.setTime(new Date());
	    // Seconds since the epoch; subtracting the current second below aligns the result to the
	    // start of a minute.
	    long nowTime = c.getTime().getTime()/1000;
	    int weekday = c.get(Calendar.DAY_OF_WEEK);//当前星期数
	    int hour = c.get(Calendar.HOUR_OF_DAY);//当前小时
	    int minute = c.get(Calendar.MINUTE);//当前分钟
	    int second = c.get(Calendar.SECOND);//当前秒
	    // Uses the same Monday 1 to Sunday 7 numbering as reloadSchedule, so both sides of
	    // time-now are week-minutes.
	    long now = weekday = (weekday-1==0)?7:weekday-1;
	    now = now*24*60+hour*60+minute;
	    String newNextFile = null;
	    long newNextTime = Long.MAX_VALUE;
	    for(Long time: alarmTimes.toArray(new Long[]{})){
	    	// Example: at Tuesday 07:25:40, now = 3325; the alarm 3330 is 5 minutes ahead, so the
	    	// offset is nowTime-40+300, which is Tuesday 07:30:00. An alarm at or before the
	    	// current minute, the current minute included, moves to next week by adding 10080
	    	// minutes.
	    	if(time-now>0){
	    		long offset = nowTime - second+(time-now)*60;
	    		if(offset<newNextTime){
	    			newNextTime = offset;
	    			newNextFile = fileByTime.get(time);
	    		}
	    	}else{
	    		long offset = nowTime - second+(time+7*24*60L-now)*60;
	    		if(offset<newNextTime){
	    			newNextTime = offset;
	    			newNextFile = fileByTime.get(time);
	    		}
	    	}
	    }
	    // Long.MAX_VALUE is left only when alarmTimes was empty.
	    if(newNextTime!=Long.MAX_VALUE){
	    	scheduleAlarm(newNextTime*1000, newNextFile, playAlarm, forceResend);
	    }
	  }
	  /**
	   * nextTime is in epoch milliseconds. With playAlarm false, a target more than ten minutes
	   * away is moved earlier and sent as a non-playing wake-up, while a closer one is sent as the
	   * real play.
	   */
	  public void scheduleAlarm(long nextTime, String path, boolean playAlarm, boolean forceResend) {
		    String key = path;
		    if(key==null){
		    	key = "";
		    }
		    if(!playAlarm){
				if(nextTime-System.currentTimeMillis()>10 * 60 * 1000){
					Random random = new Random();
					random.setSeed(System.currentTimeMillis());
					// Moves the time back by 120 s plus 0 to 299 s. Example: for 08:00:00 the
					// service is given a time between 07:53:01 and 07:58:00.
					nextTime = nextTime - 2 * 60 * 1000 - 1000 * random.nextInt(300);
				}else{
					playAlarm = true;
				}

			}
		    // The service is only restarted when the time or file changes, unless forceResend
		    // forces it. A null path is compared as "" but is passed on as null.
		    if(this.nextTime!=nextTime||!this.nextFile.equals(key)||forceResend){
		    	this.nextTime = nextTime;
		    	this.nextFile = key;
			  	// The service receives the path (possibly null), the possibly shifted time and
			  	// whether this time should play; resettime is always true here.
			  	Intent intent = new Intent(this,AtTimePlayService.class);
			  	intent.putExtra("file",path);
			  	intent.putExtra("nexttime", nextTime);
			  	intent.putExtra("resettime", true);
			  	intent.putExtra("playalarm", playAlarm);
			  	startService(intent);
		    }
		  }
	  /**
	   * An empty schedule stops the service; otherwise the battery exemption is requested first,
	   * and then the service is started.
	   */
	  public void syncPlayService() {
	    if (alarmTimes.isEmpty()) {
	      Intent intent = new Intent(this, AtTimePlayService.class);
	      stopService(intent);
	    }
	    else {
	      requestBatteryWhitelist(this);
	      Intent intent = new Intent(this, AtTimePlayService.class);
	      startService(intent);
	    }
	  }
	  
	  /**
	   * Opens the system prompt to exempt this package from battery optimization, only on API 23
	   * or later, only when alarms exist and only when the package is not yet exempt.
	   * FLAG_ACTIVITY_NEW_TASK is needed because the context may be the Application rather than an
	   * Activity.
	   */
	  @TargetApi(Build.VERSION_CODES.M)
		public static void requestBatteryWhitelist(Context context){
			if (app.hasAlarms() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try{
					Intent intent = new Intent();
					String packageName = context.getPackageName();
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					if (!pm.isIgnoringBatteryOptimizations(packageName)) {
					    intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
					    intent.setData(Uri.parse("package:" + packageName));
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    context.startActivity(intent);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

/**
 * playContent must have at least twelve characters: parseFlags gives one flag per character and
 * indexes 0 to 11 are passed by position, so a shorter string throws
 * ArrayIndexOutOfBoundsException.
 */
public void playWithFlags(final ScreenStateMonitor monitor, final PlayerListener listener, int volume, String beijing, String qianzou, String houzou, int playCount, String playContent, boolean loop, WeatherArea... cityList) {
    Boolean[] configFlags = parseFlags(playContent);
	  playback.configure(monitor, volume, beijing, qianzou, houzou, playCount, configFlags[0], configFlags[1], configFlags[2], configFlags[3], configFlags[4], configFlags[5], configFlags[6], configFlags[7], configFlags[8], configFlags[9], configFlags[10], configFlags[11], listener, loop, cityList);

  }

/*
 * 打开播放页面播放指定城市
 */
public void openAdActivity(WeatherArea city, Context c) {
	// Does nothing while the player is busy; otherwise the activity gets one play of the current
	// global settings for this city.
	if(!playback.isPlaying()) {
		Intent intent = new Intent(c, OpenActivity.class);
		intent.putExtra("ad", true);
		intent.putExtra("city", city.fileName);
		String beijing = getBeijingMusic();
		String qianzou = readQianzouMusic();
		String houzou = getHouzouMusic();
		// The three music getters go through readFirstLine, which returns an empty string rather
		// than null, so these extras are set.
		if (beijing != null) {
			intent.putExtra("beijing", beijing);
		}
		if (qianzou != null) {
			intent.putExtra("qianzou", qianzou);
		}
		if (houzou != null) {
			intent.putExtra("houzou", houzou);
		}
		intent.putExtra("vol", readVolume());
		intent.putExtra("num", 1);
		intent.putExtra("plays", flagsToString(readCustomFlags()));
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		c.startActivity(intent);
	}
}

/*
 * 按定时配置文件播放，配置中未启用自定义设置时使用常规设置
 */
public void playFromConfig(Context c, File file) {
	if(!playback.isPlaying()) {
		String[] settings = readSettings(file.getAbsolutePath());
		int volume = readVolume();
		// The first line of the schedule file decides whether the file's own values on the next
		// six lines replace the global volume, music, count and play flags.
		boolean useOwn = settings[0].equals("1");
		String beijing = getBeijingMusic();
		String qianzou = readQianzouMusic();
		String houzou = getHouzouMusic();
		int num = readCustomNum();
		String plays = flagsToString(readCustomFlags());
		if (useOwn) {
			// Integer.valueOf throws on a non-numeric volume or count line, and nothing here
			// catches it.
			volume = Integer.valueOf(settings[1]);
			beijing = settings[2];
			qianzou = settings[3];
			houzou = settings[4];
			num = Integer.valueOf(settings[5]);
			plays = settings[6];
		}
		// needHeiping is copied in before start, so the listener reads the option as it was when
		// playback began.
		final ScreenStateMonitor monitor = new ScreenStateMonitor(this);
		monitor.needHeiping = hasNeedHeiping();
		// The monitor starts only with powerstop on: screen off always stops playback, and screen
		// on stops it only when needHeiping is set.
		if (isPowerStop()) {
			monitor.start(new ScreenStateMonitor.ScreenStateListener() {

				@Override
				public void onScreenOn() {
					if (monitor.needHeiping) {
						stopPlayback();
					}
				}

				@Override
				public void onScreenOff() {
					stopPlayback();
				}

				@Override
				public void onUserPresent() {}
			});
		}
		// Without needHeiping, playback starts here and OpenActivity opens over it with the same
		// settings and the first downloaded city; with it, playback runs with no activity at all.
		if (!hasNeedHeiping()) {
			Intent intent = new Intent(c, OpenActivity.class);
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.putExtra("vol", volume);
			if (beijing != null) {
				intent.putExtra("beijing", beijing);
			}
			if (qianzou != null) {
				intent.putExtra("qianzou", qianzou);
			}
			if (houzou != null) {
				intent.putExtra("houzou", houzou);
			}
			intent.putExtra("num", num);
			intent.putExtra("plays", plays);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// Passes loop false, where startPlayer and playWithCities pass true.
			launchPlayerWith(monitor, volume, beijing, qianzou, houzou, num, plays, false, CityCache.getDownloadedCities(this));
			WeatherArea[] cities = CityCache.getDownloadedCities(this);
			if (cities.length != 0) {
				intent.putExtra("city", cities[0].fileName);
			}
			c.startActivity(intent);
		} else {
			playWithFlags(monitor, new PlayerListener() {

				@Override
				public void onStateChanged(WeatherArea city) {
				}

				@Override
				public void onStateSwitched(WeatherArea city) {
				}

				@Override
				public void onNotConnected(boolean openWifiSettings) {
				}

				@Override
				public void onLoadingStarted() {
				}

				@Override
				public void onPlaybackEnded() {
				}
			}, volume, beijing, qianzou, houzou, num, plays, false, CityCache.getDownloadedCities(this));
		}
	}
}

//锁屏播放
public void startQuickPlay(Context c) {
	// Skips when already playing; the monitor stops playback on any screen-on or screen-off event.
	if(playback.isPlaying()) {
		return;
	}
    ScreenStateMonitor monitor = new ScreenStateMonitor(this);
    
    monitor.start(new ScreenStateMonitor.ScreenStateListener() {
		
		@Override
		public void onUserPresent() {}
		
		@Override
		public void onScreenOn() {
			stopPlayback();
		}
		
		@Override
		public void onScreenOff() {
			stopPlayback();
		}
	});
	    	// readSwitchFlags pads to five entries, so shows[0] to shows[3] always exist.
	    	Boolean[] shows = readZhuoShows();
	    	// The widget's flags 0 to 3 (lunar, weekday, Gregorian, solar term) pick the almanac
	    	// rows; flag 4 is its play button.
	    	playback.configure(monitor, readVolume(),"","","",1,true,shows[0],shows[1],shows[2],shows[3],false,false,false,false,false,false,false,null,false);
}

public void startPlayer(int volume, String beijing, String qianzou, String houzou, int num, String plays, WeatherArea[] cityList) {
	// Starts looped playback with a no-op listener and an unstarted monitor.
	launchPlayer(volume, beijing, qianzou, houzou, num, plays, true, cityList);
}

/*
 * 循环播放所选城市，前奏或后奏为视频时交给播放页面处理
 */
public void playWithCities(Context c, WeatherArea[] cityList) {
	// Skips everything while the player is busy.
	if(!playback.isPlaying()) {
		int volume = readVolume();
		String beijing = getBeijingMusic();
		String qianzou = readQianzouMusic();
		String houzou = getHouzouMusic();
		int num = readCustomNum();
		String plays = flagsToString(readCustomFlags());
		Intent intent = new Intent(c, OpenActivity.class);
		intent.putExtra("ad", true);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.putExtra("loop", true);
		intent.putExtra("vol", volume);
		if (beijing != null) {
			intent.putExtra("beijing", beijing);
		}
		if (qianzou != null) {
			intent.putExtra("qianzou", qianzou);
		}
		if (houzou != null) {
			intent.putExtra("houzou", houzou);
		}
		if (cityList.length != 0) {
			intent.putExtra("city", cityList[0].fileName);
		}
		intent.putExtra("num", num);
		intent.putExtra("plays", plays);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// A qianzou or houzou ending in .mp4, in any letter case, leaves playback to OpenActivity:
		// all settings and every city's fileName go into the intent, and no player starts here.
		// Otherwise playback starts now and the activity opens alongside it. Example: qianzou
		// intro.MP4 takes the video branch.
		if (qianzou != null && qianzou.toLowerCase().endsWith(".mp4") || houzou != null && houzou.toLowerCase().endsWith(".mp4")) {
			intent.putExtra("video", true);
			intent.putExtra("vol", volume);
			intent.putExtra("beijing", beijing);
			intent.putExtra("qianzou", qianzou);
			intent.putExtra("houzou", houzou);
			intent.putExtra("num", num);
			intent.putExtra("plays", plays);
			ArrayList<String> cityKeys = new ArrayList<String>();
			for (WeatherArea city : cityList) {
				cityKeys.add(city.fileName);
			}
			intent.putStringArrayListExtra("citys", cityKeys);
		} else {
			launchPlayer(volume, beijing, qianzou, houzou, num, plays, true, cityList);
		}
		c.startActivity(intent);
	}
}

/**
 * Lets OpenActivity receive player callbacks; it does nothing before the player exists.
 */
public void attachCallback(OpenActivity activity, PlayerListener listener) {
	VoicePlayer player = this.playback;
	if (player != null) {
		player.attach(activity, listener);
	}
}

/*
 * 回到前台且需要时打开广告页面
 */
public void showAdIfNeeded(Activity activity) {
	// Consumes the pending flag first, so one return to the foreground leads to at most one check;
	// the page opens only if the interval has still elapsed, nothing is playing and
	// shouldShowAdNow agrees.
	if (shouldShowAd) {
		shouldShowAd = false;
		if (isAdTimeout()) {
			VoicePlayer player = this.playback;
			if ((player == null || !player.isPlaying()) && shouldShowAdNow(activity)) {
				Intent intent = new Intent(activity, getMainActivityClass());
				intent.putExtra("openmain", false);
				activity.startActivity(intent);
			}
		}
	}
}

  /** 播放线程正在播报 */
  public boolean isPlaying() {
    // Also false before the player has been created.
    return playback != null && playback.isPlaying();
  }

  public void stopPlayback() {
    if (this.playback != null) {
      playback.stopAll();
    }
  }
  
  
  
  public void setMuted(boolean muted){
	  playback.setMuted(muted);
  }
  
  
  /**
   * Flag by existence; a failed create is ignored and leaves the option off.
   */
  public void setNeedHeiping(boolean on){
    File f = new File(TimePlayApp.getNeedHeipingPath());
    if (on)
      try {
        f.getParentFile().mkdirs();
        f.createNewFile();
      }
      catch (IOException e)
      {}else {
      f.delete();
    }
  }
  

  
  
  public void setPowerStop(boolean on){
    File f = new File(getPowerStopPath());
    if (on)
      try {
        f.getParentFile().mkdirs();
        f.createNewFile();
      }
      catch (IOException e)
      {}else {
      f.delete();
    }
  }

  public void acquireWakeLock() {
    // A lock still held is released first, so at most one lock from this method is outstanding.
    PowerManager.WakeLock old = wakeLock;
    if (old != null && old.isHeld()) {
      old.release();
    }
    // The 120000 ms acquire is a two-minute timeout, after which the lock is released even if
    // releaseWakeLock never runs; s1 or s0 in the log records whether the lock was held.
    wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "nftq:shortwakelock");
    wakeLock.acquire(120000L);
    appendLog(wakeLock.isHeld() ? "s1" : "s0");
  }

  public void releaseWakeLock() {
    PowerManager.WakeLock old = wakeLock;
    // Logs the state after release, then drops the reference so the next acquire starts fresh.
    if (old != null) {
      if (old.isHeld()) {
        old.release();
      }
      appendLog(wakeLock.isHeld() ? "s1" : "s0");
      wakeLock = null;
    }
  }
  
  public File getXieyiFile() {
    return new File(getFilesDir() + "/xieyi.opt");
  }

  /*
   * 已同意协议或本次同意时执行初始化
   */
  public boolean checkAgreement(boolean agree) {
    // Agreement is stored as the xieyi file in internal storage, and initAdSdk runs on every call
    // that returns true, including the startup call with agree false once the file exists.
    if (getXieyiFile().exists()) {
      initAdSdk();
      return true;
    }
    if (agree) {
      try {
        // A failed create is only printed: the SDK still starts and true is returned, but the
        // agreement is not remembered for the next launch.
        getXieyiFile().createNewFile();
      } catch (Exception e) {
        e.printStackTrace();
      }
      initAdSdk();
      return true;
    }
    return false;
  }
  
  /**
   * Five widget flags, all true by default; startQuickPlay uses the first four.
   */
  public Boolean[] readZhuoShows() {
    return readSwitchFlags(getZhuoShowsPath());
  }
  
  public void saveZhuoShows(Boolean[] flags) {
	  writeFlags(flags, getZhuoShowsPath());
  }
  
  public int readZhuoColor() {
      // White when the file is missing or its line is not an integer.
      int r=Color.WHITE;
		BufferedReader in = null;
	    try {
			 String path=getZhuoColorPath();
			 File f = new File(path);
			 f.getParentFile().mkdirs();
			 in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f)));
		      String line = in.readLine();
		      
		      if (line != null) {
		          r = Integer.valueOf(line);
		      }
		    }catch (Exception e) {
		    	
		    }finally{
		        try {
		        	if(in!=null){
			              in.close();
			            }
		        }catch (IOException e) {}
		    }
	    
	    return r;
  }
  /**
   * 保存锁屏颜色
   */
  public void saveZhuoColor(int color) {
	    BufferedWriter out = null;
	    try {
	        File f = new File(getZhuoColorPath());
	        f.getParentFile().mkdirs();
	        f.createNewFile();
	        out = new BufferedWriter(new OutputStreamWriter(
	                new FileOutputStream(f)));
	        out.write(String.valueOf(color));
	      }catch (Exception e) {
	    	  
	      }finally {
	    	 try {
	    		 if(out!=null){
	    			 out.close();	 
	    		 }
			}catch (IOException e) { 
				
			}  
	      }
  }

public static void saveOpenColor(int color) {
    writeTextToPath(TimePlayApp.getOpenColorPath(), String.valueOf(color));
}

	/**
	 * Unlike writeTextFile, this is not synchronized and skips createNewFile; FileOutputStream
	 * creates or truncates the file itself.
	 */
	public static void writeTextToPath(String path, String text) {
      BufferedWriter out =null;
    try {
        File f = new File(path);
        f.getParentFile().mkdirs();
      
        
        out = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(f)));
	     out.write(text);
       }catch (Exception e) {
       }finally{
        try {
        	if(out!=null){
        		out.close();	
        	}
        }catch (IOException e) {
        }
    }
}

public static void saveOpenSize(float size) {
    writeTextToPath(getOpenSizePath(), String.valueOf(size));
}

	public static synchronized void appendLog(String str) {
		try {
			File f = new File(FileUtils.getRootPath() + "log.log");
			// Rotates at 128 KiB: the old backup is deleted and the current log is renamed to
			// log1.log, so at most two log files exist.
			if(f.length()>128*1024){
				new File(FileUtils.getRootPath() + "log1.log").delete();
				f.renameTo(new File(FileUtils.getRootPath() + "log1.log"));
			}
			// Each entry is HHmmss-text on its own line, with no date.
			String time = timeFormat.format(new Date());
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f,true)));
			bw.write(time+"-"+str);
			bw.newLine();
			bw.close();
		} catch (Exception e) {
		}
	}
}
