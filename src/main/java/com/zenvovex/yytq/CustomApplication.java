/*
 * Holds process-wide state for a forecast player. It starts the TTAdSdk ad library once an
 * agreement marker exists, seeds default option files, and owns the single PlaybackThread that
 * receives every play, stop and reset request. Most settings are small ".opt" files under
 * NetworkUtils.getDataDir(): the file existing means "on", and its first line holds a value. Timed
 * playback comes from setting files in the open directory. reloadAlarms turns their names into
 * minute-of-week times, scheduleNextAlarm picks the nearest one, and scheduleAlarm sends it to
 * AtTimePlayService. onCreate has to run first, because the static helpers reach the application
 * through instance.
 */
package com.zenvovex.yytq;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.R;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenvovex.yytq.callback.PlayCallback;
import com.zenvovex.yytq.web.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CustomApplication extends Application {
    /**
     * Both static references point to the same object once onCreate has run. Static helpers such
     * as requestIgnoreBatteryOptimization and buildForecastTexts go through instance, so calling
     * them before onCreate throws a NullPointerException.
     */
    private static CustomApplication appInstance;
    public static CustomApplication instance;

    /**
     * onCreate sets this from whether the app_name resource contains a fixed substring; it stays
     * true until then.
     */
    public static boolean isWeatherApp = true;

    /**
     * Default labels. onCreate replaces each of them from string resources except dayTonight,
     * which keeps this literal.
     */
    public static String dayTonight = "今晚";
    public static String dayToday = "今天";
    public static String dayTomorrow = "明天";
    public static String dayAfterTomorrow = "后天";
    public static String weekdayMonday = "周一";
    public static String weekdayTuesday ="周二";
    public static String weekdayWednesday = "周三";
    public static String weekdayThursday ="周四";
    public static String weekdayFriday = "周五";
    public static String weekdaySaturday = "周六";
    public static String weekdaySunday = "周日";
    public static boolean flagM;
    public static boolean flagN;
    /**
     * Guards initAdSdk so that TTAdSdk.init and TTAdSdk.start run at most once per application
     * object.
     */
    public boolean sdkInitialized = false;
    /**
     * Created lazily by getAdNative and reused on later calls.
     */
    private TTAdNative adNative;
    /**
     * Held from acquireWakeLock until releaseWakeLock runs or its two-minute timeout ends;
     * releaseWakeLock then sets it back to null.
     */
    private PowerManager.WakeLock wakeLock;
    public static boolean flagD = false;
    /**
     * Cache filled by getBackgroundBitmap. It stays null while the background image file is
     * missing.
     */
    public static Bitmap bgBitmap;
    /**
     * Created and started in initFiles. Play, stop, reset and flag calls all go to this thread, so
     * resetPlayer and setPlayerFlag need initFiles to have run first.
     */
    private PlaybackThread playbackThread;
    /**
     * Only ensureInitialized sets this, not onCreate, so the first ensureInitialized call runs
     * initFiles a second time.
     */
    private static boolean initialized = false;

    /**
     * Together with lastFileName, records the last request sent by scheduleAlarm. An identical
     * request is not sent again unless allowSameTime is true.
     */
    public long nextAlarmTime = 0;
    public String lastFileName ="";
    /**
     * Sorted minute-of-week times of every timed playback, computed as day*1440 + hour*60 + minute
     * with Monday as day 1. It also holds one copy of the earliest time moved one week later.
     * Reloads change it while synchronized on the set itself.
     */
    private Set<Long> alarmMinutes = new TreeSet<>();
    /**
     * Maps each minute-of-week time to the absolute path of the setting file that produced it. The
     * week-shifted extra time in alarmMinutes has no entry here.
     */
    public TreeMap<Long,String> minuteToFile = new TreeMap<>();
    /**
     * Keyed by "day-hour-minute" strings built in reloadAlarms. It is null until the first reload,
     * and after that it is also the lock used for its own replacement.
     */
    private java.util.Map<String,File> fileByTime = null;
    public int pendingCount;

    /**
     * Produces the HHmmss prefix of each log line. SimpleDateFormat is not thread-safe; appendLog
     * only uses it inside its class-synchronized body.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

    @Override
    public void onCreate() {
        // Both static references are assigned before anything else, so checkAgreement and
        // initFiles below can already reach the application through them.
        appInstance = this;
        instance = this;
        // Passing false starts the ad SDK only when the agreement marker already exists; no marker
        // is created here.
        checkAgreement(false);

        String appName = getResources().getString(R.string.app_name);
        if (appName==null){
            isWeatherApp =true;
        }
        // Any app name containing this substring is treated as the weather variant; every other
        // name sets isWeatherApp to false.
        if(appName.contains("天气")){
            isWeatherApp =true;
        }else{
            isWeatherApp = false;
        }
        // The day and weekday labels are replaced with their resource strings. Code that reads
        // these static fields sees the localized values only after onCreate.
        dayToday = getResources().getString(2131493021);
        dayTomorrow = getResources().getString(2131493056);
        dayAfterTomorrow = getResources().getString(2131493008);
        getResources().getString(2131492937);
        getResources().getString(2131492938);
        getResources().getString(2131492939);
        getResources().getString(2131492940);
        weekdayMonday = getResources().getString(2131493242);
        weekdayTuesday = getResources().getString(2131493243);
        weekdayWednesday = getResources().getString(2131493244);
        weekdayThursday = getResources().getString(2131493245);
        weekdayFriday = getResources().getString(2131493246);
        weekdaySaturday = getResources().getString(2131493247);
        weekdaySunday = getResources().getString(2131493248);
        // initFiles runs before super.onCreate, so the data files, the alarm tables and the
        // playback thread are ready when the base class finishes.
        initFiles();
        super.onCreate();
    }

    /**
     * Empty. Both ensureInitialized and initAdSdk call it, so anything added here runs on each of
     * those paths.
     */
    public void setupPlayer(){
    }

    /**
     * Runs setupPlayer and initFiles once per process through the static flag. initFiles avoids
     * creating a second PlaybackThread, but it still rescans alarms and restarts or stops the
     * service.
     */
    public static void ensureInitialized() {
        if (!initialized) {
            instance.setupPlayer();
            instance.initFiles();
            initialized = true;
        }
    }

    /**
     * Prepares the on-disk defaults, then starts the alarm tables and the playback thread. It is
     * synchronized so that onCreate and ensureInitialized cannot interleave.
     */
    private synchronized void initFiles() {
        File suoshowDir = new File(getSuoshowDir());
        // The suoshow directory is created only once. Positions 0 to 4 for the five sections are
        // therefore written only on first run, and later user changes survive.
        if (!suoshowDir.exists()) {
            suoshowDir.mkdirs();
            CustomApplication.setLuxiangEnabled(true, 0);
            CustomApplication.setXiangjiEnabled(true, 1);
            CustomApplication.setLuyinEnabled(true, 2);
            CustomApplication.setTuyaEnabled(true, 3);
            CustomApplication.setWenziEnabled(true, 4);
        }
        // Seeds one timed-playback setting file from assets unless it already exists in either the
        // close folder or the open folder. A file the user has moved between the folders is not
        // copied back.
        File file1 = new File(NetworkUtils.getDataDir()+"close/1111111-8-0");
        File file2 = new File(NetworkUtils.getDataDir()+"open/1111111-8-0");
        if (!file1.exists() && !file2.exists()) {
            try {
                copyAssetToFiles("close/1111111-8-0");
            } catch (Exception ignored) {
            }
        }

        // NetworkUtils is initialized before reloadAlarms, which scans the open directory under
        // the data directory.
        NetworkUtils.initialize(this,true);
        reloadAlarms(true);
        // Keeps a single playback thread even when initFiles runs more than once.
        if (this.playbackThread ==null){
            this.playbackThread =  new PlaybackThread(this);
            playbackThread.start();
        }
    }

    // Copies a small asset file (up to 1024 bytes) into the data directory.
    private void copyAssetToFiles(String name) {
        // A single read call fills the buffer, and exactly the count it returns is written to the
        // same relative path under the data directory. Parent folders are created first, and every
        // error is swallowed.
        try {
            InputStream in = getAssets().open(name);
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            in.close();
            File file = new File(NetworkUtils.getDataDir() + name);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(buffer, 0, read);
            out.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when the package name equals one fixed value.
     */
    public static boolean isHuaweiBuild(Context context){
        return context.getPackageName().equals("com.zenvovex.android.nftq.pro.huawei");
    }

    /**
     * Every other package gets true. For that one package, the answer depends on whether the flag
     * file exists in the data directory.
     */
    public static boolean needsHuaweiCheck(Context context){
        if(isHuaweiBuild(context)){
            return getHuaweiFlagFile().exists();
        }else{
            return true;
        }
    }

    private static File getHuaweiFlagFile(){
        return new File(NetworkUtils.getDataDir()+"huaw.opt");
    }

    public static String getNeedHeipingPath(){
        return NetworkUtils.getDataDir()+"needheiping.opt";
    }

    /**
     * The file existing is the setting: true creates it with its parent folders, and false deletes
     * it. hasNeedHeiping reads it back, and playFromFile uses it to play without launching
     * OpenActivity.
     */
    public void setNeedHeiping(boolean needheiping) {
        File needheipingFile = new File(getNeedHeipingPath());
        if(needheiping){
            needheipingFile.getParentFile().mkdirs();
            try {
                needheipingFile.createNewFile();
            } catch (IOException e) {
            }
        }else{
            needheipingFile.delete();
        }
    }

    public static String getPowerStopFile(){
        return NetworkUtils.getDataDir()+"powerstop.opt";
    }

    /**
     * Same file-existence pattern as setNeedHeiping. hasPowerStop reads it, and playFromFile
     * installs its stop callbacks only while the file exists.
     */
    public void setPowerStop(boolean stop) {
        File powerStopFile = new File(getPowerStopFile());
        if(stop){
            powerStopFile.getParentFile().mkdirs();
            try {
                powerStopFile.createNewFile();
            } catch (IOException e) {
            }
        }else{
            powerStopFile.delete();
        }
    }

    public static CustomApplication getInstance() {
        return appInstance;
    }

    /**
     * Calls TTAdSdk.getAdManager, which belongs to the SDK that initAdSdk starts, and keeps the
     * resulting object for later calls.
     */
    public TTAdNative getAdNative() {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(this);
        }
        return adNative;
    }

    /**
     * NetworkUtils.setup runs on every call, before the one-time SDK start. The 100 ms sleep
     * blocks the calling thread, which is the main thread when called from onCreate.
     */
    public void initAdSdk() {
        NetworkUtils.setup(this);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // sdkInitialized is set right after start is requested, not inside success. A failed start
        // is only logged, and later calls do not retry it.
        if (!sdkInitialized) {
            setupPlayer();
            TTAdSdk.init(this, buildAdConfig(this));
            // Both callbacks only log under the "tts" tag.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i("tts", "success: " + TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("tts", "fail:  code = " + code + " msg = " + msg);
                }
            });
            sdkInitialized = true;
        }
    }


    public static String getOpenColorPath(){
        return NetworkUtils.getDataDir()+"opencolor.opt";
    }

    public static String getOpenSizePath(){
        return NetworkUtils.getDataDir()+"opensize.opt";
    }

    /**
     * Turns the flag string into booleans and passes twelve of them positionally to
     * PlaybackThread.play. strFlags therefore needs at least 12 characters, or indexing throws
     * ArrayIndexOutOfBoundsException. Example: "000001111000" makes flags 5 to 8 true and the
     * others false.
     */
    public void playForecast(final PlayRequest playRequest, final PlayCallback playCallback, int vol, String beijingMusic, String qianzouMusic, String houzouMusic, int count, String strFlags, final boolean isVideo, CityInfo... citys) {
        Boolean[] flags = parseBoolArray(strFlags);
        this.playbackThread.play(playRequest,vol, beijingMusic,qianzouMusic,houzouMusic,count
                ,flags[0],flags[1],flags[2],flags[3],flags[4],flags[5],
                flags[6],flags[7],flags[8],flags[9],flags[10],flags[11],
                playCallback,isVideo,citys);
    }

    /**
     * Decodes the background image on first need and caches it in bgBitmap. While the file is
     * missing the result is null and the check repeats on the next call. Once a bitmap is cached,
     * later changes to the file are not reloaded.
     */
    public static Bitmap getBackgroundBitmap(){
        if(bgBitmap==null){
            if(new File(getBackgroundPath()).exists())
                bgBitmap = BitmapFactory.decodeFile(getBackgroundPath());
        }
        return bgBitmap;
    }


    /**
     * Shows the system prompt to exempt this package from battery optimization. It does so only
     * when timed playbacks exist, on API 23 or newer, and when the exemption is not already
     * granted. FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context such as the
     * application.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestIgnoreBatteryOptimization(Context context) {
        if(CustomApplication.instance.hasAlarms())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Intent intent = new Intent();
                    String packageName = context.getPackageName();
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        intent.setData(Uri.parse("package:" + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    public static String getBackgroundPath(){
        return NetworkUtils.getDataDir()+"openbg.png";
    }

    /**
     * Returns the stored integer. If the file is missing, empty or not a number, it returns
     * defult; a null line makes Integer.valueOf throw, and the exception is caught.
     */
    public static int readOpenColor(int defult){
        try {
            String str = CustomApplication.readFirstLineFromPath(CustomApplication.getOpenColorPath());
            defult = Integer.valueOf(str);
        }catch (Exception ignored){

        }
        return defult;
    }

    /**
     * Same pattern as readOpenColor, with 1 as the fallback.
     */
    public static float readOpenSize(){
        try {
            String str = CustomApplication.readFirstLineFromPath(CustomApplication.getOpenSizePath());
            return Float.valueOf(str);
        }catch (Exception ignored){

        }
        return 1;
    }

    public static void saveOpenColor(int color){
        writeTextToPath(CustomApplication.getOpenColorPath(), String.valueOf(color));
    }

    public static void saveOpenSize(float size){
        writeTextToPath(CustomApplication.getOpenSizePath(), String.valueOf(size));
    }

    /**
     * Builds the SDK settings. The name passed to the SDK comes from the same app_name resource
     * that onCreate inspects.
     */
    private TTAdConfig buildAdConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(NetworkUtils.getAdAppId())
                .titleBarTheme(1)
                .useTextureView(false)
                .allowShowNotify(true)
                .appName(getResources().getString(R.string.app_name))
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * City slots are files named by their number under zhuocitys. saveCityFile writes a city key
     * into slot num, deleteCityFile removes it, and loadCity looks the key up in
     * CityRepository.cityMap.
     */
    public void deleteCityFile(int num){
        File cityFile = new File(getCityFilePath(num));
        cityFile.delete();
    }

    public void saveCityFile(String shi,int num){
        CustomApplication.writeFileText(shi, new File(getCityFilePath(num)));
    }

    /**
     * Starts from half the maximum music-stream volume, for example 7 when the maximum is 15. A
     * stored integer replaces it; a missing, empty or non-numeric file keeps the default.
     */
    public int readVolume(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2;
        BufferedReader bufferedReader = null;
        try {
            String s = getVolumePath();
            File f = new File(s);
            f.getParentFile().mkdirs();
            bufferedReader = new BufferedReader( new InputStreamReader(new FileInputStream(f)));
            String ls = bufferedReader.readLine();
            if(ls==null)
                throw new Exception("");
            vol = Integer.valueOf(ls);
        }catch(Exception ignored){

        }finally {
            try {
                if(bufferedReader!=null)
                    bufferedReader.close();
            }catch (IOException ignored){

            }
        }
        return vol;
    }

    public void saveVolume(int vol){
        writeFileText(String.valueOf(vol),new File(getVolumePath()));
    }

    /**
     * Another file-existence flag; exceptions while creating the file are ignored.
     * buildForecastTexts passes isBan into the current-time group.
     */
    public void setBan(boolean banned){
        File banFile = new File(NetworkUtils.getDataDir()+"ban.opt");
        if(banned){
            try {
                banFile.createNewFile();
            } catch (IOException ignored) {
            }
        }else{
            banFile.delete();
        }
    }

    public boolean isBan(){
        return new File(NetworkUtils.getDataDir()+"ban.opt").exists();
    }

    /**
     * Stored repeat count. It is 1 when the file is missing, empty or not a number.
     */
    public int readCustomNum(){
        BufferedReader reader = null;
        int num = 1;
        try {
            File file = new File(CustomApplication.getCustomNumPath());
            file.getParentFile().mkdirs();
            reader = new BufferedReader( new InputStreamReader(new FileInputStream(file)));
            String str = reader.readLine();
            if(str==null)
                throw new Exception("");
            num = Integer.valueOf(str);
        }catch(Exception ignored){

        }finally {
            try {
                if(reader!=null)
                    reader.close();
            }catch (IOException ignored){

            }
        }
        return num;
    }

    public void saveCustomNum(int num){
        writeFileText(String.valueOf(num),new File(getCustomNumPath()));
    }

    /**
     * Marker file under getFilesDir rather than the data directory; hasRqrShown checks whether it
     * exists.
     */
    public void markRqrShown(){
        try {
            new File(getFilesDir()+"/hasrqr.txt").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean hasRqrShown(){
        return new File(getFilesDir()+"/hasrqr.txt").exists();
    }

    /**
     * Stored as one '1' or '0' character per flag. readCustomFlags pads the result back to twelve
     * entries.
     */
    public void saveCustomFlags(Boolean[] flags){
        writeFileText(flagsToString(flags),new File(getCustomPath()));
    }

    public Boolean[] readCustomFlags(){
        return readPlanFlags(CustomApplication.getCustomPath());
    }

    /**
     * The agreement marker lives under getFilesDir. Its existence is what lets checkAgreement
     * start the ad SDK.
     */
    public File getXieyiFile(){
        return new File(getFilesDir()+"/xieyi.opt");
    }

    /**
     * With the marker present, starts the SDK and returns true. With conf true, it first tries to
     * create the marker (errors are only printed) and then starts the SDK anyway. With conf false
     * and no marker, it does nothing and returns false.
     */
    public boolean checkAgreement(boolean conf){
        if(getXieyiFile().exists()){
            initAdSdk();
            return true;
        }else if(conf){
            try {
                getXieyiFile().createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            initAdSdk();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Passes the flag straight to the playback thread created in initFiles.
     */
    public void setPlayerFlag(boolean v){
        this.playbackThread.setFlag(v);
    }

    /**
     * Overwrites zhuocolor.opt with the color in decimal. readColorSetting returns that value, or
     * -1 when the file is missing or not a number.
     */
    public void saveColor(int color) {
        BufferedWriter writer = null;
        try {
            File file = new File(getColorPath());
            file.getParentFile().mkdirs();
            file.createNewFile();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            writer.write(String.valueOf(color));
        } catch (Exception ignored) {
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException ignored) {

            }
        }
    }

    /**
     * Only the first five flags are stored. readShowFlags pads missing positions with true.
     */
    public void saveShows(Boolean[] flags){
        writeFlags(flags,getShowsPath());
    }

    public Boolean[] readShowFlags(){
        return readFiveFlags(CustomApplication.getShowsPath());
    }

    public int readColorSetting() {
        BufferedReader reader = null;
        try {
            String s = CustomApplication.getColorPath();
            File f = new File(s);
            f.getParentFile().mkdirs();
            reader = new BufferedReader( new InputStreamReader(new FileInputStream(f)));
            String ls = reader.readLine();
            if(ls==null)
                throw new Exception("");
            return Integer.valueOf(ls);
        }catch(Exception ignored){

        }finally {
            try {
                if(reader!=null)
                    reader.close();
            }catch (IOException ignored){

            }
        }
        return -1;
    }

    /**
     * File-existence flag. buildForecastTexts passes its value into the current-time group.
     */
    public boolean isErsiSet(){
        return new File(NetworkUtils.getDataDir()+"ersi.opt").exists();
    }

    public void setErsi(boolean b){
        File ersiFile = new File(NetworkUtils.getDataDir()+"ersi.opt");
        if(b){
            try {
                ersiFile.createNewFile();
            } catch (IOException ignored) {
            }
        }else{
            ersiFile.delete();
        }
    }

    public File getBeijingFile(){
        return new File(NetworkUtils.getDataDir()+"beijingyinyue.opt");
    }

    /**
     * On first use, writes a default file name into the background-music setting. The result is
     * that name until it is changed, and "" if the file cannot be read.
     */
    public String getBeijingMusic(){
        if(!getBeijingFile().exists()){
            CustomApplication.writeFileText("beijingyinyue.mp3",getBeijingFile());
        }
        return CustomApplication.readFirstLine(getBeijingFile());
    }

    public File getQianzouFile(){
        return new File(NetworkUtils.getDataDir()+"qianzouyinyue.opt");
    }

    /**
     * Unlike getBeijingMusic, no default is written, so a missing file yields "" from
     * readFirstLine.
     */
    public String getQianzouMusic(){
        return CustomApplication.readFirstLine(getQianzouFile());
    }

    public File getHouzouFile(){
        return new File(NetworkUtils.getDataDir()+"houzouyinyue.opt");
    }

    public String getHouzouMusic(){
        return CustomApplication.readFirstLine(getHouzouFile());
    }

    /**
     * Does nothing when the playback thread has not been created yet.
     */
    public void stopPlayer() {
        if(this.playbackThread !=null){
            this.playbackThread.stopPlayback();
        }
    }

    public void resetPlayer(){
        this.playbackThread.reset();
    }

    /**
     * alarmMinutes is non-empty exactly when at least one timed playback was found, because the
     * week-shifted copy is added only in that case.
     */
    public boolean hasAlarms(){
         return !alarmMinutes.isEmpty();
    }

    /**
     * Keeps AtTimePlayService running only while timed playbacks exist. Before it is started, the
     * battery-optimization prompt is offered.
     */
    public void updateService(){
        if(alarmMinutes.isEmpty()){
            this.stopService(new Intent(this, AtTimePlayService.class));
        }else{
            requestIgnoreBatteryOptimization(CustomApplication.this);
            this.startService(new Intent(this, AtTimePlayService.class));
        }
    }

    /**
     * Finds the nearest upcoming alarm and passes it to scheduleAlarm in epoch milliseconds.
     * Working in seconds, currentTimeSec - second is the start of the current minute, and each
     * alarm adds its distance in minutes. Example: Wednesday 08:30:20 gives 3*1440+8*60+30 = 4830.
     * An alarm at 4840 is 10 minutes ahead, while 1470 (Monday 00:30) wraps to 1470+10080-4830 =
     * 6720 minutes ahead. With no alarms, nothing is scheduled.
     */
    public void scheduleNextAlarm(boolean skipTime, boolean allowSameTime) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        long currentTimeSec = calendar.getTime().getTime()/1000;
        int weekDay = calendar.get(GregorianCalendar.DAY_OF_WEEK);
        int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = calendar.get(GregorianCalendar.MINUTE);
        int second = calendar.get(GregorianCalendar.SECOND);

        long earliestFutureTimeSec = Long.MAX_VALUE;
        String newFileName = null;
        // Minute of the week, Monday = 1 ... Sunday = 7
        long currentMinuteOfWeek = (weekDay-1==0?7:weekDay-1)*24*60+hour*60+minute;

        // The loop runs over an array snapshot of the set rather than the live set.
        Long[] alarmTimes = this.alarmMinutes.toArray(new Long[0]);



        for (long alarmTime : alarmTimes) {
            long nextTime = alarmTime - currentMinuteOfWeek;

            // An alarm at exactly the current minute (nextTime 0) takes the else branch and is
            // placed one week later. Only a strictly smaller time replaces the best, and
            // alarmMinutes is ascending. So the week-shifted copy of the first alarm never
            // displaces the original, which gives the same time and has a file name.
            if (nextTime > 0) {
                // This value is in seconds; it is multiplied by 1000 when passed to scheduleAlarm.
                long nextTimeMillis = currentTimeSec - second + nextTime * 60;
                if(nextTimeMillis<earliestFutureTimeSec){
                    earliestFutureTimeSec = nextTimeMillis;
                    newFileName = minuteToFile.get(alarmTime);
                }
            } else {
                // 10080 is the number of minutes in a week. Adding it moves a time that has
                // already passed this week into next week.
                long nextTimeMillis = currentTimeSec - second + (alarmTime + 10080 - currentMinuteOfWeek) * 60;
                if(nextTimeMillis<earliestFutureTimeSec){
                    earliestFutureTimeSec = nextTimeMillis;
                    newFileName = minuteToFile.get(alarmTime);
                }
            }
        }

        if (earliestFutureTimeSec!=Long.MAX_VALUE) {
            scheduleAlarm(earliestFutureTimeSec*1000, newFileName,skipTime, allowSameTime);
        }
    }

    /**
     * timeMillis is in epoch milliseconds. A null fileName is sent as null but compared as "".
     * When skipTime is false and the alarm is more than ten minutes away, the wake time moves 120
     * to 419 seconds earlier and playalarm is false. Example: random value 100 means 220 seconds
     * early. Otherwise playalarm is true.
     */
    public void scheduleAlarm(long timeMillis,String fileName,boolean skipTime, boolean allowSameTime) {
        String fileKey = fileName;
        if(fileKey==null){
            fileKey = "";
        }
        if(!skipTime) {
            // Wake up a few minutes early, with random jitter, when the alarm is far away
            if (timeMillis - System.currentTimeMillis() > 10 * 60 * 1000) {
                // The random offset lies between 0 and 299 seconds and is added to the fixed two
                // minutes.
                Random random = new Random();
                random.setSeed(System.currentTimeMillis());
                timeMillis = timeMillis - 2 * 60 * 1000 - 1000 * random.nextInt(5 * 60);
            } else {
                skipTime = true;
            }
        }
        // A request with the same time and file is sent only once unless allowSameTime is set.
        // Jittered times usually change between calls, so far-off alarms are usually sent again.
        if(this.nextAlarmTime != timeMillis || !this.lastFileName.equals(fileKey) || allowSameTime) {
            this.nextAlarmTime = timeMillis;
            this.lastFileName = fileKey;
            Intent intent = new Intent(this, AtTimePlayService.class);
            // The service receives the file path, the target time, resettime and playalarm as
            // extras.
            intent.putExtra("file", fileName);
            intent.putExtra("nexttime", timeMillis);
            intent.putExtra("resettime", true);
            intent.putExtra("playalarm", (boolean)(skipTime));
            this.startService(intent);
        }
    }

    public synchronized void reloadAlarms(boolean createNew) {
        if(this.fileByTime == null || createNew) {
            if(this.fileByTime ==null)
                this.fileByTime = new TreeMap<>();

            Set<Long> tempAlarmTimes = new TreeSet<>();
            TreeMap<Long, String> tempMinuteToFile = new TreeMap<>();
            TreeMap<String, File> tempFileByTime = new TreeMap<>();

            File[] files = new File(getOpenDir()).listFiles();
            if (files != null) {
                for (File file : files) {
                    // readSettingsFile always returns ten entries, so indexes 7 and 8 exist. A
                    // non-numeric value there throws NumberFormatException out of this method.
                    String[] lines = readSettingsFile(file.getAbsolutePath());
                    int count = Integer.valueOf(lines[7]);
                    int delta = Integer.valueOf(lines[8]);

                    // File name format: <weekday mask>-<hour>-<minute>
                    String[] tempString = file.getName().split("-");
                    // Names that do not split into exactly three parts are skipped, but only after
                    // their content has already been parsed above.
                    if (tempString.length != 3) {
                        continue;
                    }

                    // Each '1' in the weekday mask adds count times. Index 0 is Monday, which is
                    // why i+2 maps to Calendar.MONDAY, and index 6 is Sunday. Example:
                    // "0010000-7-50" with count 3 and delta 5 gives Wednesday 07:50, 07:55 and
                    // 08:00, stored as 4790, 4795 and 4800.
                    for (int i = 0; i < tempString[0].length(); i++) {
                        if (tempString[0].substring(i, i + 1).equals("1")) {
                            GregorianCalendar gregorianCalendar = new GregorianCalendar();
                            for (int j = 0; j < count; j++) {
                                // The calendar is reset to now on each repeat, and the weekday is
                                // set within the current week. Adding j*delta minutes can cross
                                // midnight, so the day is read back afterwards instead of being
                                // taken from i. Example: Sunday 23:58 plus 5 minutes becomes
                                // Monday 00:03, minute 1443.
                                gregorianCalendar.setTime(new Date());

                                if (i == 6) {
                                    gregorianCalendar.set(GregorianCalendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                } else {
                                    gregorianCalendar.set(GregorianCalendar.DAY_OF_WEEK, i + 2);
                                }

                                gregorianCalendar.set(GregorianCalendar.HOUR_OF_DAY, Integer.valueOf(tempString[1]));
                                gregorianCalendar.set(GregorianCalendar.MINUTE, Integer.valueOf(tempString[2]));
                                gregorianCalendar.add(Calendar.MINUTE, j * delta);

                                int timeDay = gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK);
                                int timeHour = gregorianCalendar.get(GregorianCalendar.HOUR_OF_DAY);
                                int timeMinute = gregorianCalendar.get(GregorianCalendar.MINUTE);

                                // Converts Calendar numbering (Sunday 1 to Saturday 7) to Monday 1
                                // to Sunday 7, matching scheduleNextAlarm.
                                timeDay = (timeDay - 1 == 0 ? 7 : timeDay - 1);

                                String timeKey = timeDay + "-" + timeHour + "-" + timeMinute;
                                // When files or repeats land on the same time, the later one
                                // replaces the earlier in both maps, and the set keeps one copy.
                                tempFileByTime.put(timeKey, file);

                                long minuteOfWeek = 24 * 60 * timeDay + timeHour * 60 + timeMinute;
                                tempAlarmTimes.add(minuteOfWeek);
                                tempMinuteToFile.put(minuteOfWeek, file.getAbsolutePath());
                            }
                        }
                    }
                }
            }

            // The new tables are built in locals and copied into the shared objects, each inside
            // its own short synchronized block.
            synchronized (this.fileByTime) {
                this.fileByTime.clear();
                this.fileByTime.putAll(tempFileByTime);
            }

            synchronized (this.alarmMinutes) {
                this.alarmMinutes.clear();
                this.alarmMinutes.addAll(tempAlarmTimes);
                // Adds the earliest time plus one week, for example 1470 becomes 11550. Because
                // every time is at least 1440, this entry always exceeds the largest possible
                // current minute of the week, 11519.
                if(!tempAlarmTimes.isEmpty())
                    this.alarmMinutes.add(tempAlarmTimes.toArray(new Long[0])[0]+10080);
            }

            synchronized (this.minuteToFile) {
                this.minuteToFile.clear();
                this.minuteToFile.putAll(tempMinuteToFile);
            }
        }

        // These two calls run even when nothing was reloaded.
        updateService();
        scheduleNextAlarm(false,true);
    }


    /**
     * Hands the activity and its callback to the playback thread. The call is ignored before the
     * thread exists.
     */
    public void playInActivity(OpenActivity openActivity, PlayCallback playeActivityCallback){
        if(this.playbackThread !=null){
            this.playbackThread.attachActivity(openActivity,playeActivityCallback);
        }
    }

    /**
     * Does nothing while playback is running; otherwise it reads the stored global settings. If
     * the qianzou or houzou file is an .mp4, OpenActivity gets every setting plus all city ids and
     * the video flag. Otherwise playback starts here and the activity is launched next to it.
     * NEW_TASK with CLEAR_TOP lets a non-activity context bring up OpenActivity.
     */
    public void launchOpenActivity(Context context, CityInfo[] citys) {
        if(playbackThread.isPlaying()){
            return;
        }
        final int vol = readVolume();
        String beijing = getBeijingMusic();
        String qianzou = getQianzouMusic();
        String houzou = getHouzouMusic();
        int count = readCustomNum();;
        String plays = flagsToString(readCustomFlags());;


        final Intent i = new Intent(context, OpenActivity.class);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.putExtra("loop",true);
        i.putExtra("vol", vol);
        if (beijing != null) {
            i.putExtra("beijing", beijing);
        }
        if (qianzou != null) {
            i.putExtra("qianzou", qianzou);
        }
        if (houzou != null) {
            i.putExtra("houzou", houzou);
        }
        // Only the first city id is passed as "city"; an empty array leaves the extra out.
        if (citys.length!=0) {
            i.putExtra("city", citys[0].id);
        }
        i.putExtra("num", count);
        i.putExtra("plays", plays);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if((qianzou != null && qianzou.toLowerCase().endsWith(".mp4"))||(houzou != null && houzou.toLowerCase().endsWith(".mp4"))){
            i.putExtra("video", true);
            i.putExtra("vol", vol);
            i.putExtra("beijing", beijing);
            i.putExtra("qianzou", qianzou);
            i.putExtra("houzou", houzou);
            i.putExtra("num", count);
            i.putExtra("plays", plays);
            ArrayList<String> cityList = new ArrayList<>();
            for(CityInfo cityInfo:citys){
                cityList.add(cityInfo.id);
            }
            i.putStringArrayListExtra("citys", cityList);
        }else{
            // In the non-video branch, playback starts before the activity is launched, with
            // isVideo true and every given city.
            startPlaybackWithFlags(vol, beijing, qianzou, houzou, count, plays,true,citys);
        }

        context.startActivity(i);
    }

    /**
     * Creates a new PlayRequest on each call. The PlayCallback that startPlayInternal supplies has
     * empty method bodies.
     */
    private void startPlaybackWithFlags(int vol, String beijing, String qianzou, String houzou, int count, String plays,boolean isVideo,CityInfo[] citys) {
        final PlayRequest playRequest = new PlayRequest(this);
        startPlayInternal(playRequest, vol, beijing, qianzou, houzou, count, plays,isVideo,citys);
    }

    private void startPlayInternal(final PlayRequest playRequest, int vol, String beijing, String qianzou, String houzou, int count, String plays,boolean isVideo,CityInfo[] citys) {
        playForecast(playRequest, new PlayCallback() {
            @Override
            public void onStop() {
            }
            @Override
            public void onStart() {
            }

            @Override
            public void onCityStart(CityInfo cityInfo) {
            }

            @Override
            public void onCityEnd(CityInfo cityInfo) {
            }

            @Override
            public void onComplete(boolean hasSkip) {

            }
        }, vol, beijing, qianzou, houzou, count, plays,isVideo,citys);
    }

    /**
     * Public entry with the same effect as startPlaybackWithFlags with isVideo true.
     */
    public void startPlay(int vol, String beijing, String qianzou, String houzou, int count, String plays,CityInfo[] citys) {
        startPlaybackWithFlags(vol, beijing, qianzou, houzou, count, plays,true,citys);
    }

    public boolean hasNeedHeiping() {
        return new File(getNeedHeipingPath()).exists();
    }

    public boolean hasPowerStop(){
        return new File(getPowerStopFile()).exists();
    }

    /**
     * Plays a fixed default sequence: volume from readVolume, empty music names, count 1, no
     * cities and isVideo false. The first boolean is fixed to true, the next four come from show
     * flags 1 to 4, and the remaining seven are false. The request callback stops the player when
     * playback finishes or is stopped.
     */
    public void playDefault(Context context){
        if(playbackThread.isPlaying()){
            return;
        }
        PlayRequest playRequest;
        final CustomApplication application = this;
        playRequest = new PlayRequest(this);
        playRequest.setCallback(new PlayRequest.PlayRequestCallback() {
            @Override
            public void onFinished() {
                application.stopPlayer();
            }

            @Override
            public void onStopped() {
                application.stopPlayer();
            }

            @Override
            public void onStarted() {

            }
        });
        Boolean[] flags = readShowFlags();
        playbackThread.play(playRequest,readVolume(),"","","",1,true,flags[1],flags[2],flags[3],flags[4],
                false,
                false
                ,false
                ,false
                ,false
                ,false
                ,false
                ,null,
                false);
    }

    /**
     * Only launches OpenActivity with the city, the stored music, volume and flags, and num fixed
     * at 1; no playback is started here.
     */
    public void StartPlayFromCity(CityInfo city, Context context) {
        if(playbackThread.isPlaying()){
            return;
        }
        final Intent i = new Intent(context, OpenActivity.class);
        i.putExtra("city", city.id);

        final String beijing = getBeijingMusic();
        final String qianzou = getQianzouMusic();
        final String houzou = getHouzouMusic();
        if (beijing != null) {
            i.putExtra("beijing", beijing);
        }
        if (qianzou != null) {
            i.putExtra("qianzou", qianzou);
        }
        if (houzou != null) {
            i.putExtra("houzou", houzou);
        }
        i.putExtra("vol", readVolume());
        i.putExtra("num", 1);
        i.putExtra("plays", flagsToString(readCustomFlags()));
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * Plays one timed-playback setting file. When its first line is "1", the file's own volume,
     * music, count and flag string replace the stored global values. With the needheiping flag
     * set, playback runs with no activity. Otherwise playback starts and OpenActivity is launched
     * with the same settings and the first selected city.
     */
    public void playFromFile(final Context context,File opfile) {
        if(playbackThread.isPlaying()){
            return;
        }
        String[] lines = readSettingsFile(opfile.getAbsolutePath());
        final Intent i = new Intent(context, OpenActivity.class);
        int vol = readVolume();
        boolean diy = lines[0].equals("1");
        String beijing = getBeijingMusic();
        String qianzou = getQianzouMusic();
        String houzou = getHouzouMusic();

        int count = readCustomNum();;
        String plays = flagsToString(readCustomFlags());;
        if(diy) {
            vol = Integer.valueOf(lines[1]);
            beijing = lines[2];
            qianzou = lines[3];
            houzou = lines[4];
            count = Integer.valueOf(lines[5]);
            plays = (lines[6]);

        }
        final PlayRequest playRequest = new PlayRequest(this);
        final CustomApplication application = this;

        // With powerstop present, finishing stops the player only when needHeiping is also set,
        // while onStopped always stops it.
        playRequest.needHeiping = hasNeedHeiping();
        if (hasPowerStop()) {
            playRequest.setCallback(new PlayRequest.PlayRequestCallback() {
                @Override
                public void onFinished() {
                    if (playRequest.needHeiping) {
                        application.stopPlayer();
                    }
                }

                @Override
                public void onStopped() {
                    application.stopPlayer();
                }

                @Override
                public void onStarted() {

                }
            });
        }
        if(!hasNeedHeiping()) {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.putExtra("vol", vol);
            if (beijing != null) {
                i.putExtra("beijing", beijing);
            }
            if (qianzou != null) {
                i.putExtra("qianzou", qianzou);
            }
            if (houzou != null) {
                i.putExtra("houzou", houzou);
            }
            i.putExtra("num", count);
            i.putExtra("plays", plays);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CityRepository.getSelectedCities is read once for playback and again for the intent
            // below.
            this.startPlayInternal(playRequest, vol, beijing, qianzou, houzou, count, plays,false,CityRepository.getSelectedCities(this));

            CityInfo[] citys = CityRepository.getSelectedCities(this);
            if (citys.length!=0) {
                i.putExtra("city", citys[0].id);
            }
            context.startActivity(i);
        }else{
            playForecast(playRequest, new PlayCallback() {
                @Override
                public void onStop() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onCityStart(CityInfo cityInfo) {
                }

                @Override
                public void onCityEnd(CityInfo cityInfo) {
                }

                @Override
                public void onComplete(boolean hasSkip) {

                }
            },  vol, beijing, qianzou, houzou, count, plays,false,CityRepository.getSelectedCities(this));
        }


    }
    /**
     * Example: {true, false, true} gives "101"; an empty array gives "".
     */
    public String flagsToString(Boolean[] flags) {
        String strFlags = "";
        for (boolean bflag : flags){
            strFlags += bflag?"1":"0";
        }
        return strFlags;
    }

    /**
     * A suoshow file existing turns a section on, and its first line holds the section's position.
     * This method does not create the folder; it relies on initFiles having made suoshow, and any
     * failure is swallowed.
     */
    public static void writeToggleFile(boolean enabled, String fileName, String content){
        try{
            if(enabled){
                File f = new File(getSuoshowDir()+fileName);
                f.createNewFile();
                if(content!=null)
                    writeTextToPath(f.getAbsolutePath(), content);
            }else{
                new File(getSuoshowDir()+fileName).delete();
            }
        }catch(Exception ignored){

        }
    }

    /**
     * index becomes the section's ordering key in buildForecastTexts, where lower values come
     * first.
     */
    public static void setLuxiangEnabled(boolean show,int index){
        CustomApplication.writeToggleFile(show,"luxiang.opt",String.valueOf(index));
    }

    /**
     * When a disable call has deleted the file, readFirstLineFromPath returns null and
     * Integer.valueOf throws NumberFormatException. The same holds for the four getters below.
     */
    public static int getLuxiangSetting(){
        return Integer.valueOf(CustomApplication.readFirstLineFromPath(CustomApplication.getSuoshowDir()+"luxiang.opt"));
    }

    public static void setXiangjiEnabled(boolean show,int index){
        CustomApplication.writeToggleFile(show,"xiangji.opt",String.valueOf(index));
    }
    public static int getXiangjiSetting(){
        return Integer.valueOf(CustomApplication.readFirstLineFromPath(CustomApplication.getSuoshowDir()+"xiangji.opt"));
    }

    public static void setLuyinEnabled(boolean show,int index){
        CustomApplication.writeToggleFile(show,"luyin.opt",String.valueOf(index));
    }

    public static int getLuyinSetting(){
        return Integer.valueOf(CustomApplication.readFirstLineFromPath(CustomApplication.getSuoshowDir()+"luyin.opt"));
    }

    public static void setTuyaEnabled(boolean show,int index){
        CustomApplication.writeToggleFile(show,"tuya.opt",String.valueOf(index));
    }

    public static int getTuyaSetting(){
        return Integer.valueOf(CustomApplication.readFirstLineFromPath(CustomApplication.getSuoshowDir()+"tuya.opt"));
    }

    public static void setWenziEnabled(boolean show,int index){
        CustomApplication.writeToggleFile(show,"wenzi.opt",String.valueOf(index));
    }

    public static int getWenziSetting(){
        return Integer.valueOf(CustomApplication.readFirstLineFromPath(CustomApplication.getSuoshowDir()+"wenzi.opt"));
    }

    /**
     * Reads the first line as '1'/'0' characters and pads with false to at least twelve entries. A
     * missing or empty file uses "000001111000". Any character other than '1' counts as false, and
     * longer lines are kept whole. Example: "101" becomes true, false, true followed by nine
     * false.
     */
    private Boolean[] readPlanFlags(String path) {
        BufferedReader reader = null;
        String line = "000001111000";
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            String readerLine = reader.readLine();
            if (readerLine != null) {
                line = readerLine;
            }
        } catch (Exception exception) {

        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {

            }
        }

        List<Boolean> flags = new ArrayList<Boolean>();
        for(int p = 0; p < line.length(); p++) {
            flags.add(line.substring(p,p+1).equals("1"));
        }

        int rsl = flags.size();
        for(int l = 0; l < 12 -rsl; l++){
            flags.add(false);
        }

        return flags.toArray(new Boolean[0]);
    }

    /**
     * A missing file leaves the line empty, so all five entries are padded with true; an empty
     * file uses "11111". Example: "10" becomes true, false, true, true, true.
     */
    private Boolean[] readFiveFlags(String path) {
        BufferedReader reader = null;
        String line = "";
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            String readerLine = reader.readLine();
            if (readerLine != null) {
                line = readerLine;
            } else {
                line = "11111";
            }
        } catch (Exception exception) {

        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {

            }
        }

        List<Boolean> flags = new ArrayList<Boolean>();
        for(int p = 0; p < line.length(); p++) {
            flags.add(line.substring(p,p+1).equals("1"));
        }

        int rsl = flags.size();
        for(int l = 0; l < 5 -rsl; l++){
            flags.add(true);
        }

        return flags.toArray(new Boolean[0]);
    }

    /**
     * Writes only the first five flags. With fewer than five, the exception is thrown before the
     * file is opened, so nothing is written.
     */
    private void writeFlags(Boolean[] flags, String path) {
        try {
            String s = "";
            s+=flags[0]?"1":"0";
            s+=flags[1]?"1":"0";
            s+=flags[2]?"1":"0";
            s+=flags[3]?"1":"0";
            s+=flags[4]?"1":"0";
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path))));
            writer.write(s);
            writer.close();
        }catch (Exception ignored){}

    }

    /**
     * No padding is applied, so the result has exactly one entry per character.
     */
    public Boolean[] parseBoolArray(String strFlags) {
        List<Boolean> flags = new ArrayList<Boolean>();
        for(int p = 0; p < strFlags.length(); p++) {
            flags.add(strFlags.substring(p,p+1).equals("1"));
        }
        return flags.toArray(new Boolean[0]);
    }


    /**
     * Always returns ten strings: diy flag, volume, beijing, qianzou and houzou music, count, flag
     * string, repeat count, spacing in minutes, and a tenth line. A missing file throws on purpose
     * so all defaults are used; a short file keeps its lines and defaults the rest. Example: a
     * file holding "1" and "8" gives
     * "1","8","beijingyinyue.mp3","","","1","000001111000","1","5","".
     */
    public static String[] readSettingsFile(String str) {
        BufferedReader bufferedReader = null;
        List<String> lines = new ArrayList<String>();
        try {
            File settingsFile = new File(str);
            if(!settingsFile.exists())
                throw  new Exception("");
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(settingsFile)));
            String line0 = bufferedReader.readLine();
            if (line0 != null) {
                lines.add(line0);
            } else {
                lines.add("0");
            }
            String line1 = bufferedReader.readLine();
            if (line1 != null) {
                lines.add(line1);
            } else {
                lines.add("0");
            }
            String line2 = bufferedReader.readLine();
            if (line2 != null) {
                lines.add(line2);
            } else {
                lines.add("beijingyinyue.mp3");
            }
            String line3 = bufferedReader.readLine();
            if (line3 != null) {
                lines.add(line3);
            } else {
                lines.add("");
            }
            String line4 = bufferedReader.readLine();
            if (line4 != null) {
                lines.add(line4);
            } else {
                lines.add("");
            }
            String line5 = bufferedReader.readLine();
            if (line5 != null) {
                lines.add(line5);
            } else {
                lines.add("1");
            }
            String line6 = bufferedReader.readLine();
            if (line6 != null) {
                lines.add(line6);
            } else {
                lines.add("000001111000");
            }
            String line7 = bufferedReader.readLine();
            if (line7 != null) {
                lines.add(line7);
            } else {
                lines.add("1");
            }

            String line8 = bufferedReader.readLine();
            if (line8 != null) {
                lines.add(line8);
            } else {
                lines.add("5");
            }

            String line9 = bufferedReader.readLine();
            if (line9 != null) {
                lines.add(line9);
            } else {
                lines.add("");
            }
        } catch (Exception exception) {
            lines.clear();

            lines.add("0");
            lines.add("0");
            lines.add("beijingyinyue.mp3");
            lines.add("");
            lines.add("");
            lines.add("1");
            lines.add("000001111000");
            lines.add("1");
            lines.add("5");
            lines.add("");
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException ignored) {

            }
        }

        return lines.toArray(new String[0]);
    }

    /**
     * Returns null when the stored key is not in CityRepository.cityMap.
     */
    public static CityInfo loadCity(int num) {
        String s = readFirstLine(new File(getCityFilePath(num)));
        return CityRepository.cityMap.get(s);
    }

    /**
     * Returns null for a missing or empty file. readOpenColor, readOpenSize and the section
     * getters depend on that to fall back or throw.
     */
    public static String readFirstLineFromPath(String str) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(str))));
            String s = bufferedReader.readLine();
            bufferedReader.close();
            if(s!=null)
                return s;
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Holds the five section files written by writeToggleFile; only initFiles creates this folder.
     */
    private static String getSuoshowDir() {
        return NetworkUtils.getDataDir()+"suoshow/";
    }

    /**
     * reloadAlarms scans only this folder, so setting files in the close folder produce no alarms.
     */
    public static String getOpenDir() {
        return NetworkUtils.getDataDir() +"open/";
    }

    public static String getCloseDir() {
        return NetworkUtils.getDataDir() +"close/";
    }

    private static String getCityFilePath(int num) {
        return NetworkUtils.getDataDir() +"zhuocitys/"+num;
    }

    public static String getCustomNumPath() {
        return NetworkUtils.getDataDir() +"cumstomnum.opt";
    }

    public static String getShowsPath() {
        return NetworkUtils.getDataDir() +"zhuoshows.opt";
    }

    public static String getColorPath() {
        return NetworkUtils.getDataDir() +"zhuocolor.opt";
    }


    public static String getVolumePath() {
        return NetworkUtils.getDataDir()+"vol.opt";
    }

    public static String getCustomPath() {
        return NetworkUtils.getDataDir() +"custom.opt";
    }

    private static File getWeathersDir() {
        return new File(NetworkUtils.getDataDir()+"weathers");
    }

    /**
     * The path is weathers, then city.parent.parent.name, city.parent.name and city.id; both
     * parent levels have to be non-null.
     */
    public static File getWeatherFile(CityInfo city) {
        return new File(getWeathersDir().getAbsolutePath() + "/" + city.parent.parent.name + "/" + city.parent.name + "/" + city.id);
    }

    public static File getDituDir() {
        return new File(NetworkUtils.getDataDir()+"ditu");
    }

    public static File getCityMapFile(CityInfo city){
        return new File(getDituDir().getAbsolutePath()+"/"+city.mapName);
    }

    /**
     * Replaces fixed Chinese substrings in the date texts with localized resource strings. c needs
     * at least six entries, c[1] passes through unchanged, and the result always has six entries.
     */
    public static String[] localizeForecastTexts(Context context,String[] c) {
        List<String> texts = new ArrayList<>();
        String day = context.getResources().getString(2131493072);
        String week = context.getResources().getString(2131493241);
        String leap = context.getResources().getString(2131493262);
        String twoDays = context.getResources().getString(2131493030);
        String prevTerm = context.getResources().getString(2131493097);
        String stillHave = context.getResources().getString(2131493005);
        String prevMonth = context.getResources().getString(2131493027);
        String jingzhe = context.getResources().getString(2131493018);
        String guyu = context.getResources().getString(2131493003);
        String xiaoman = context.getResources().getString(2131493230);
        String mangzhong = context.getResources().getString(2131493047);
        String chushu = context.getResources().getString(2131492931);

        texts.add(c[0].replace("农历", day).replace("腊月", prevMonth));
        texts.add(c[1]);
        texts.add(c[2].replace("星期", week));
        texts.add(c[3].replace("阳历", leap));
        texts.add(c[4].replace("上一节气", prevTerm).replace("惊蛰", jingzhe).replace("谷雨", guyu).replace("小满",xiaoman).replace("芒种",mangzhong).replace("处暑",chushu));
        texts.add(c[5].replace("还有", stillHave).replace("两天", twoDays).replace("惊蛰", jingzhe).replace("谷雨", guyu).replace("小满",xiaoman).replace("芒种",mangzhong));
        return texts.toArray(new String[0]);
    }

    /**
     * Builds the text rows. Pure mode returns one row of seven raw texts: four date texts, the
     * previous term, the next term and the summary. Otherwise each enabled section becomes a group
     * keyed by its stored position, and groups are output in ascending position. If two sections
     * share a position, only the later one remains.
     */
    public static String[][] buildForecastTexts(boolean pureMode, boolean includeNow, boolean includeCamera, boolean includeVideonum, boolean includeAudio, boolean includeNumber) {
        List<String> rawTexts = new ArrayList<>();
        Map<Long, String> numberMap = new HashMap<>();
        // Covers only 1 to 18 days.
        numberMap.put(1L, "一天");
        numberMap.put(2L, "两天");
        numberMap.put(3L, "三天");
        numberMap.put(4L, "四天");
        numberMap.put(5L, "五天");
        numberMap.put(6L, "六天");
        numberMap.put(7L, "七天");
        numberMap.put(8L, "八天");
        numberMap.put(9L, "九天");
        numberMap.put(10L, "十天");
        numberMap.put(11L, "十一天");
        numberMap.put(12L, "十二天");
        numberMap.put(13L, "十三天");
        numberMap.put(14L, "十四天");
        numberMap.put(15L, "十五天");
        numberMap.put(16L, "十六天");
        numberMap.put(17L, "十七天");
        numberMap.put(18L, "十八天");

        Calendar cal = Calendar.getInstance();
        CalendarInfo builder = new CalendarInfo(cal);
        String[] dateHeader = builder.getDateTexts();

        rawTexts.add(dateHeader[0]);
        rawTexts.add(dateHeader[1]);
        rawTexts.add(dateHeader[2]);
        rawTexts.add(dateHeader[3]);

        WeatherInfo[] phenomena = ResourceUtils.getSolarTerms(cal.getTime());
        rawTexts.add("上一节气" + phenomena[0].name);
        // A days value of 0 means the next term falls today, which switches to the other phrasing.
        if (phenomena[1].days != 0L) {
            rawTexts.add("还有" + numberMap.get(phenomena[1].days) + phenomena[1].name);
        } else {
            rawTexts.add("今天是" + phenomena[1].name);
        }
        rawTexts.add(builder.getSummaryText());

        if (pureMode) {
            return new String[][]{rawTexts.toArray(new String[0])};
        }

        String[] lastJie = new String[]{"上一节气", phenomena[0].name};
        String[] stillHave;
        if (phenomena[1].days != 0L) {
            stillHave = new String[]{"还有", numberMap.get(phenomena[1].days), phenomena[1].name};
        } else {
            stillHave = new String[]{"今天是", phenomena[1].name};
        }

        // Groups are ordered by the position stored in each section's setting file
        Map<Integer, List<String[]>> groupMap = new TreeMap<>();
        if (includeNow) {
            List<String[]> group = new ArrayList<>();
            group.add(new String[]{"现在时刻"});
            group.add(builder.getNowTexts(CustomApplication.instance.isBan(), CustomApplication.instance.isErsiSet(), false));
            // After first run the positions are luxiang 0, xiangji 1, luyin 2, tuya 3 and wenzi 4,
            // which sets the default order.
            groupMap.put(getLuxiangSetting(), group);
        }

        Map<Integer, List<String[]>> cameraGroupMap = new TreeMap<>();
        if (includeCamera) {
            List<String[]> group = new ArrayList<>();
            group.add(builder.getXiangjiTexts());
            groupMap.put(getXiangjiSetting(), group);
            cameraGroupMap.put(getXiangjiSetting(), group);
        }

        if(includeVideonum) {
            List<String[]> group = new ArrayList<>();
            group.add(builder.getTuyaTexts());
            groupMap.put(getTuyaSetting(), group);
            cameraGroupMap.put(getTuyaSetting(), group);
        }

        if(includeAudio) {
            List<String[]> group = new ArrayList<>();
            group.add(builder.getLuyinTexts());
            groupMap.put(getLuyinSetting(), group);
            cameraGroupMap.put(getLuyinSetting(), group);
        }

        if(includeNumber){
            List<String[]> group = new ArrayList<>();
            group.add(lastJie);
            group.add(stillHave);
            groupMap.put(getWenziSetting(), group);
        }


        // The prefix row goes at the front of whichever xiangji, tuya or luyin group has the
        // lowest position. The same list object sits in groupMap, so the insert appears in the
        // output. Example: with positions xiangji 1, luyin 2 and tuya 3, it comes before the
        // xiangji texts.
        if(includeCamera||includeVideonum||includeAudio) {
            List<String[]> g1 = (List<String[]>) cameraGroupMap.values().toArray()[0];
            g1.add(0, new String[]{"今天是"});
        }

        List<String[]> result1 = new ArrayList<>();
        for(List<String[]> group:groupMap.values()){
            for(String[] single:group){
                result1.add(single);
            }
        }
        return result1.toArray(new String[0][]);
    }

    public static String readFirstLine(File file) {
        return readFirstLineSynchronized(file);
    }

    /**
     * Static synchronized, so it shares the class lock with writeFileText and appendLog. It
     * returns "" when the file is missing or empty.
     */
    private static synchronized String readFirstLineSynchronized(File file) {
        String s = "";
        try {
            BufferedReader buRead = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            s = buRead.readLine();
            buRead.close();
            if (s == null) {
                s = "";
            }
        }catch (IOException exception){

        }
        return s;
    }

    /**
     * Creates parent folders and the file, then overwrites the content; errors are swallowed.
     * Holding the class lock keeps it from overlapping readFirstLine.
     */
    public static synchronized void writeFileText(String text, File file) {
        BufferedWriter w = null;
        try {
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            file.createNewFile();
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            w.write(text);
            w.close();
        }catch (IOException e){

        }
    }

    /**
     * Overwrites like writeFileText, but without the class lock and catching every exception.
     */
    public static void writeTextToPath(String path, String text){
        try{
            new File(path).getParentFile().mkdirs();
            BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path))));
            w.write(text);
            w.close();
        }catch(Exception e){

        }
    }

    /**
     * Appends "HHmmss-text" lines. Once log.log exceeds 131072 bytes it is renamed to log1.log,
     * replacing the previous backup, so only these two log files are kept.
     */
    public static synchronized void appendLog(String text) {
        BufferedWriter w = null;
        try {
            File logFile = new File(NetworkUtils.getDataDir()+"log.log");
            if(logFile.length()>128*1024){
                new File(NetworkUtils.getDataDir()+"log1.log").delete();
                logFile.renameTo(new File(NetworkUtils.getDataDir()+"log1.log"));
            }
            String timestr = timeFormat.format(new Date());
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile,true)));
            w.write(timestr+"-"+text);
            w.newLine();
            w.close();
        }catch (Exception e){

        }
    }

    /**
     * Releases any lock still held, then acquires a new partial wake lock that ends by itself
     * after two minutes. It logs "s1" or "s0" depending on whether the lock is held.
     */
    public void acquireWakeLock() {
        if(this.wakeLock != null && this.wakeLock.isHeld()){
            wakeLock.release();
        }
        this.wakeLock = ((PowerManager)this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "nftq:shortwakelock");
        this.wakeLock.acquire(2*60*1000L);
        appendLog(wakeLock.isHeld()?"s1":"s0");
    }

    /**
     * Releases the lock if it is still held, logs its state, and clears the reference, so a second
     * call does nothing.
     */
    public void releaseWakeLock() {
        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            appendLog(wakeLock.isHeld()?"s1":"s0");
            this.wakeLock = null;
        }
    }
}
