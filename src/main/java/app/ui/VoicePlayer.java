/*
 * Plays spoken broadcasts on a worker thread, one round per request from configure(). configure()
 * stores the session settings and sets a flag under lock. run() wakes on that flag and plays up to
 * four stages in order: an intro (audio or video), looping background music, the spoken almanac
 * segments and weather rows repeated repeatCount times, then an outro. stopAll() can end any stage
 * from another thread. Because of the shared playing and stopped flags, configure() is ignored
 * until run() has finished all cleanup for the previous round.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zenvovex.yytq.OpenActivity;
import com.zenvovex.yytq.ScreenStateMonitor;
import com.zenvovex.yytq.TimePlayApp;

import app.weather.PlayerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker thread that plays one broadcast each time configure() asks for one. configure() sets the
 * session and wakes it, and stopAll() ends the session early.
 */
public class VoicePlayer extends Thread {
	/**
	 * Maps each spoken phrase that can appear in a weather row to the base name of an asset clip
	 * under yuyin/. run() looks up the whole trimmed-free phrase exactly, and a phrase with no
	 * entry is used as the asset name itself.
	 */
	public static Map<String, String> audioNames = new HashMap<String, String>() ;
	static {
		audioNames.put("网络异常，获取天气数据失败，尝试打开网络", "error") ;

		// These four loops generate numeric keys with bounds inclusive, so 0 to 70 gives 71
		// entries per loop. For example, "25度" maps to "s25du", "3级" to "s3ji" and "3级转" to
		// "s3ji_zh".
		for(int i=0; i<=70; i++) {
			audioNames.put(String.valueOf(i) + "到", "s" + String.valueOf(i)) ;
		}
		for(int i=0; i<=70; i++) {
			audioNames.put(String.valueOf(i) + "度", "s" + String.valueOf(i) + "du") ;
		}
		for(int i=0; i<=20; i++) {
			audioNames.put(String.valueOf(i) + "级", "s" + String.valueOf(i) + "ji") ;
		}
		for(int i=0; i<=20; i++) {
			audioNames.put(String.valueOf(i) + "级转", "s" + String.valueOf(i) + "ji_zh") ;
		}

		audioNames.put("偏北风", "beifeng") ;
		audioNames.put("偏东风", "dongfeng") ;
		audioNames.put("偏西风", "xifeng") ;
		audioNames.put("偏南风", "nanfeng") ;
		audioNames.put("无持续风向", "wuchixufengxiang") ;
		audioNames.put("微风", "weifeng") ;
		audioNames.put("风力", "fengli") ;
		audioNames.put("北风", "beifeng") ;
		audioNames.put("东风", "dongfeng") ;
		audioNames.put("西风", "xifeng") ;
		audioNames.put("南风", "nanfeng") ;
		audioNames.put("东北风", "dongbeifeng") ;
		audioNames.put("西南风", "xinanfeng") ;
		audioNames.put("西北风", "xibeifeng") ;
		audioNames.put("东南风", "dongnanfeng") ;

		// Each phrase ending in 转 maps to its own clip with the _zh suffix, so a "changing to"
		// phrase is a single lookup and not two clips.
		audioNames.put("偏北风转", "beifeng_zh") ;
		audioNames.put("偏东风转", "dongfeng_zh") ;
		audioNames.put("偏西风转", "xifeng_zh") ;
		audioNames.put("偏南风转", "nanfeng_zh") ;
		audioNames.put("无持续风向转", "wuchixufengxiang_zh") ;
		audioNames.put("微风转", "weifeng_zh") ;
		audioNames.put("北风转", "beifeng_zh") ;
		audioNames.put("东风转", "dongfeng_zh") ;
		audioNames.put("西风转", "xifeng_zh") ;
		audioNames.put("南风转", "nanfeng_zh") ;
		audioNames.put("东北风转", "dongbeifeng_zh") ;
		audioNames.put("西南风转", "xinanfeng_zh") ;
		audioNames.put("西北风转", "xibeifeng_zh") ;
		audioNames.put("东南风转", "dongnanfeng_zh") ;

		audioNames.put("今天", "jintiantianqi") ;
		audioNames.put("今晚", "jinwantianqi") ;
		audioNames.put("明天", "mingtiantianqi") ;
		audioNames.put("后天", "houtiantianqi") ;
		audioNames.put("大后天", "dahoutiantianqi") ;
		audioNames.put("四天后", "sitianhou") ;
		audioNames.put("五天后", "wutianhou") ;
		audioNames.put("六天后", "liutianhou") ;
		audioNames.put("零下", "lingxia") ;

		audioNames.put("晴间多云", "qingjianduoyun") ;
		audioNames.put("多云间阴", "duoyunjianyin") ;
		audioNames.put("晴", "qing") ;
		audioNames.put("多云", "duoyun") ;
		audioNames.put("阴", "yin") ;
		audioNames.put("小雨", "xiaoyu") ;
		audioNames.put("中雨", "zhongyu") ;
		audioNames.put("大雨", "dayu") ;
		audioNames.put("暴雨", "baoyu") ;
		audioNames.put("小到中雨", "xiaodaozhongyu") ;
		audioNames.put("中到大雨", "zhongdaodayu") ;
		audioNames.put("大到暴雨", "dadaobaoyu") ;
		audioNames.put("暴雨到大暴雨", "baoyudaodabaoyu") ;
		audioNames.put("大暴雨到特大暴雨", "dabaoyudaotedabaoyu") ;
		audioNames.put("阵雨", "zhenyu") ;
		audioNames.put("雷阵雨", "leizhenyu") ;
		audioNames.put("雷阵雨伴有冰雹", "leizhenyubanyoubingbao") ;
		audioNames.put("小雪", "xiaoxue") ;
		audioNames.put("中雪", "zhongxue") ;
		audioNames.put("大雪", "daxue") ;
		audioNames.put("小到中雪", "xiaodaozhongxue") ;
		audioNames.put("中到大雪", "zhongdaodaxue") ;
		audioNames.put("大到暴雪", "dadaobaoxue") ;
		audioNames.put("雨夹雪", "yujiaxue") ;
		audioNames.put("特大暴雨", "tedabaoyu") ;
		audioNames.put("浮尘", "fuchen") ;
		audioNames.put("扬沙", "yangsha") ;
		audioNames.put("强沙尘暴", "qiangshachenbao") ;
		audioNames.put("霾", "mai") ;
		audioNames.put("雾", "wu") ;
		audioNames.put("冻雨", "dongyu") ;
		audioNames.put("沙尘暴", "shachenbao") ;
		audioNames.put("大暴雨", "dabaoyu") ;
		audioNames.put("特大暴雨", "tedabaoyu") ;
		audioNames.put("阵雪", "zhenxue") ;
		audioNames.put("晴间多云转", "qingjianduoyun_zh") ;
		audioNames.put("多云间阴转", "duoyunjianyin_zh") ;
		audioNames.put("晴转", "qing_zh") ;
		audioNames.put("多云转", "duoyun_zh") ;
		audioNames.put("阴转", "yin_zh") ;
		audioNames.put("小雨转", "xiaoyu_zh") ;
		audioNames.put("中雨转", "zhongyu_zh") ;
		audioNames.put("大雨转", "dayu_zh") ;
		audioNames.put("暴雨转", "baoyu_zh") ;
		audioNames.put("小到中雨转", "xiaodaozhongyu_zh") ;
		audioNames.put("中到大雨转", "zhongdaodayu_zh") ;
		audioNames.put("大到暴雨转", "dadaobaoyu_zh") ;
		audioNames.put("暴雨到大暴雨转", "baoyudaodabaoyu_zh") ;
		audioNames.put("大暴雨到特大暴雨转", "dabaoyudaotedabaoyu_zh") ;
		audioNames.put("阵雨转", "zhenyu_zh") ;
		audioNames.put("雷阵雨转", "leizhenyu_zh") ;
		audioNames.put("雷阵雨伴有冰雹转", "leizhenyubanyoubingbao_zh") ;
		audioNames.put("小雪转", "xiaoxue_zh") ;
		audioNames.put("中雪转", "zhongxue_zh") ;
		audioNames.put("大雪转", "daxue_zh") ;
		audioNames.put("小到中雪转", "xiaodaozhongxue_zh") ;
		audioNames.put("中到大雪转", "zhongdaodaxue_zh") ;
		audioNames.put("大到暴雪转", "dadaobaoxue_zh") ;
		audioNames.put("雨夹雪转", "yujiaxue_zh") ;
		audioNames.put("特大暴雨转", "tedabaoxue_zh") ;
		audioNames.put("浮尘转", "fuchen_zh") ;
		audioNames.put("扬沙转", "yangsha_zh") ;
		audioNames.put("强沙尘暴转", "qiangshachenbao_zh") ;
		audioNames.put("霾转", "mai_zh") ;
		audioNames.put("雾转", "wu_zh") ;
		audioNames.put("冻雨转", "dongyu_zh") ;
		audioNames.put("沙尘暴转", "shachenbao_zh") ;
		audioNames.put("大暴雨转", "dabaoyu_zh") ;
		audioNames.put("特大暴雨转", "tedabaoyu_zh") ;
		audioNames.put("阵雪转", "zhenxue_zh") ;
	}

	Context context ;
	/**
	 * When true, run() repeats the whole intro-to-outro sequence until stopAll() sets stopped.
	 */
	boolean looping = false ;
	/**
	 * Flags for weather rows 1 to 7. Row 0 and any row past 7 have no flag and are always played
	 * once the area block runs.
	 */
	boolean speakIndex1 = false ;
	boolean speakIndex2 = false ;
	boolean speakIndex3 = false ;
	boolean speakIndex4 = false ;
	boolean speakIndex5 = false ;
	boolean speakIndex6 = false ;
	boolean speakIndex7 = false ;
	/**
	 * When set, applyVolume() forces every player to zero volume while playback keeps running.
	 */
	private boolean muted = false ;
	// 按加入顺序遍历
	Map<String, WeatherArea> items = new LinkedHashMap<String, WeatherArea>() ;
	/**
	 * Set by the completion listener on the last player of a chain. The worker thread polls it to
	 * know that a segment has finished.
	 */
	private boolean segmentDone = false ;  // 当前片段是否播放完成
	/**
	 * The intro, loop and outro players are each owned by run(), which creates them, and each is
	 * released and nulled by its release method, which stopAll() can also call from another
	 * thread.
	 */
	private MediaPlayer introPlayer ;
	private MediaPlayer loopPlayer ;
	private MediaPlayer outroPlayer ;
	// 当前播放的所有分段播放器
	private List<MediaPlayer> activePlayers = new ArrayList<MediaPlayer>() ;

	/**
	 * Makes every stage of the current round end early. It is reset only by configure(), which is
	 * ignored while playing is true.
	 */
	private boolean stopped = false ;
	private boolean playing = false ;
	// Set by configure() under the lock and cleared by run() when it takes the round.
	private boolean requested = false ;
	private ScreenStateMonitor screenMonitor ;
	private PlayerListener listener ;
	/**
	 * Rows of almanac phrases from TimePlayApp.buildAlmanacRows(). Each phrase is played through
	 * the hex-named asset scheme in run().
	 */
	private String[][] segments = null ;
	private int repeatCount = 1 ;
	private String loopPath ;
	private String introPath ;
	private String outroPath ;
	/**
	 * Stream volume index that run() applies to STREAM_MUSIC for the round before restoring the
	 * saved index.
	 */
	private int volume = 50 ;

	/**
	 * Monitor for the request handshake and for the wait during intro or outro video playback. A
	 * notifyAll() from configure(), wakeUp() or stopAll() ends either wait.
	 */
	private Object lock = new Object() ;

	public VoicePlayer(Context context) {
		super("playwav") ;

		this.context = context ;
	}


	/** 释放循环音乐播放器 */
	private void releaseLoop() {
		// A failure in stop() or release() is swallowed and skips the nulling in the same try. The
		// player is otherwise gone afterwards, so later null checks treat it as absent.
		if(this.loopPlayer != null) {
			try { this.loopPlayer.stop() ; this.loopPlayer.release() ; this.loopPlayer = null ;} catch(Throwable ex) {}
		}
	}

	/** 释放结束音乐播放器 */
	private void releaseOutro() {
		if(this.outroPlayer != null) {
			try { this.outroPlayer.stop() ; this.outroPlayer.release() ; this.outroPlayer = null;} catch(Throwable ex) {}
		}
	}

	private void releaseActive() {
		// Locks the list because stopAll() and setMuted() walk it from other threads while run()
		// adds and clears players.
		synchronized(this.activePlayers) {
			for(MediaPlayer mp : this.activePlayers) {
				try { mp.stop() ; mp.release() ; } catch(Throwable ex) {}
			}
			this.activePlayers.clear() ;
		}
	}

	/** 释放介绍音乐播放器 */
	private void releaseIntro() {
		if(this.introPlayer != null) {
			try { this.introPlayer.stop() ; this.introPlayer.release() ; this.introPlayer = null ;} catch(Throwable ex) {}
		}
	}

	/**
	 * The volume argument is the player's relative level: 0.3 for background music and 1.0 for
	 * speech, intro and outro. Muting overrides it with 0.
	 */
	private void applyVolume(MediaPlayer mp, float volume) {
		if(mp == null) return;

		if(this.muted) {
			mp.setVolume(0, 0) ;
		} else {
			mp.setVolume(volume, volume) ;
		}
	}

	public void configure(ScreenStateMonitor screenMonitor, int volume, String loopMusic, String intro, String outro, int count
			, boolean speakTime, boolean speakLunarDate, boolean speakWeekday, boolean speakGregorianDate, boolean speakSolarTerm
			, boolean speakIndex1, boolean speakIndex2, boolean speakIndex3, boolean speakIndex4, boolean speakIndex5, boolean speakIndex6, boolean speakIndex7
			, PlayerListener listener, boolean looping, WeatherArea... items) {
		// A call during a round is dropped entirely, with no settings stored and no request made.
		if(this.playing)
			return ;

		// 新一轮会话开始，解除静音
		this.muted = false ;

		this.looping = looping ;
		this.screenMonitor = screenMonitor ;
		this.speakIndex1 = speakIndex1 ;
		this.speakIndex2 = speakIndex2 ;
		this.speakIndex3 = speakIndex3 ;
		this.speakIndex4 = speakIndex4 ;
		this.speakIndex5 = speakIndex5 ;
		this.speakIndex6 = speakIndex6 ;
		this.speakIndex7 = speakIndex7 ;
		this.listener = listener ;
		// 构建播报分段
		this.segments = TimePlayApp.buildAlmanacRows(false, speakTime, speakLunarDate, speakWeekday, speakGregorianDate, speakSolarTerm) ;
		this.repeatCount = count ;
		this.volume = volume ;
		this.loopPath = loopMusic ;
		this.introPath = intro ;
		this.outroPath = outro ;
		this.stopped = false ;
		// Items are keyed by fileName in a LinkedHashMap. A repeated fileName replaces the earlier
		// value but keeps the earlier position in the play order.
		this.items.clear() ;

		synchronized(this.items) {
			for(WeatherArea item : items) {
				this.items.put(item.fileName, item) ;
			}
		}

		// The wake lock is taken here and released in run() after the round, so each accepted
		// request holds it for exactly one round.
		synchronized(lock) {
			TimePlayApp.app.acquireWakeLock() ;

			// Setting the flag before notifyAll() means a request made while run() is busy
			// elsewhere is still seen when run() next checks it.
			this.requested = true ;
			lock.notifyAll() ;
		}
	}

	public boolean isPlaying() {
		return this.playing ;
	}

	/**
	 * Ends any wait on lock, such as run()'s wait during video playback. It does not set
	 * requested, so run()'s idle wait goes back to sleep.
	 */
	public void wakeUp() {
		synchronized(lock) {
			lock.notifyAll() ;
		}
	}

	/** 重新关联到新的 Activity */
	public void attach(OpenActivity ctx, PlayerListener listener) {
		// run() reads context on every use, so later video playback, asset access and
		// requestFinish() calls go to the newly attached activity.
		this.context = ctx ;
		this.listener = listener ;
	}

	/**
	 * 设置静音状态。
	 * - 静音：将所有活跃/循环/开头/结束播放器音量设为 0，音频继续运行。
	 * - 恢复：音量恢复正常。
	 */
	public void setMuted(boolean muted) {
		// Reapplies each player's normal relative level, so unmuting restores the background music
		// to 0.3 and everything else to 1.0.
		this.muted = muted ;
		applyVolume(this.loopPlayer, 0.3f) ;
		applyVolume(this.introPlayer, 1.0f) ;
		applyVolume(this.outroPlayer, 1.0f) ;
		synchronized(this.activePlayers) {
			for(MediaPlayer mp : this.activePlayers) {
				applyVolume(mp, 1.0f) ;
			}
		}
	}

	/** 立即停止所有正在播放的音频 */
	public void stopAll() {
		// Set first so every stage loop in run() sees it before the players are torn down.
		this.stopped = true ;
		// Releases a pending video wait in run(). Without this, an intro or outro video stage
		// would block until another notify.
		wakeUp() ;
		releaseIntro() ;
		releaseLoop() ;
		releaseOutro() ;
		synchronized(this.activePlayers) {
			for(MediaPlayer mp : this.activePlayers) {
				// Speech players are only stopped here and stay in the list, so releaseActive()
				// releases them later on the worker thread.
				if(mp.isPlaying()) {
					try { mp.stop() ; } catch(Throwable ex) {}
				}
			}
		}
	}


	@Override
	public void run() {

		// One pass of this loop handles one round, from the request through to cleanup.
		for(;;) {
			synchronized(lock) {
				// Sleeps until configure() asks for a round. The request is remembered, so one
				// made before the thread waits here is not lost.
				while(!this.requested) {
					try {
						lock.wait() ;
					} catch (InterruptedException e) {
					}
				}
				this.requested = false ;
			}
			// Set only after the request is taken, so configure() stays accepted until run()
			// actually starts the round.
			this.playing = true ;

			// 即便被立即停止，也仍然正常结束流程
			if(!this.stopped) {
				// The current music stream volume is saved so the round's volume can be undone
				// once the loop below exits.
				AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE) ;
				int savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) ;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volume, 0) ;  // 设置媒体音量

				WeatherArea[] items = null ;
				// Copies the items to an array so the round works on a snapshot even if the map
				// changes.
				synchronized(this.items) {
					items = this.items.values().toArray(new WeatherArea[0]) ;  //创建指定类型的对象数组
				}

				while(!this.stopped) {
					// Releases any speech players left from the previous pass, including ones that
					// stopAll() only stopped.
					this.releaseActive() ;
					AssetManager assets = this.context.getAssets() ;

					// 播放开始音乐
					if (!this.stopped && this.introPath != null && !this.introPath.isEmpty())
					{
						//开头音乐
						this.releaseIntro() ;
						this.introPlayer = new MediaPlayer() ;
						// A .mp4 intro is shown as video by the activity, and only when the
						// context is an OpenActivity. The MediaPlayer created just above is left
						// unused in that case.
						if(this.introPath.toLowerCase().endsWith(".mp4")) {
							if(this.context instanceof OpenActivity) {
								((OpenActivity) this.context).playVideo(this.introPath) ;
							}

							// 等待视频播完或被立即停止
							synchronized(lock) {
								try {
									// Waits with no condition, so any notifyAll() on lock ends the
									// video stage, whether from wakeUp(), stopAll() or
									// configure().
									lock.wait() ;
								} catch (InterruptedException e) {
								}
							}
						} else if(this.introPath != null && (this.introPath.contains("/") == false || new File(this.introPath).exists())) {
							try {
								// A path containing "/" is treated as a file on storage. A bare
								// name is opened from the app's assets.
								if (this.introPath.contains("/")) {
									if(new File(this.introPath).exists()) {
										this.introPlayer.setDataSource(this.introPath) ;
									} else {
										AssetFileDescriptor afd = this.context.getAssets().openFd("beijingyinyue.mp3") ;
										this.introPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
										afd.close() ;
									}
								} else {
									AssetFileDescriptor afd = this.context.getAssets().openFd(this.introPath) ;
									this.introPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
									afd.close() ;
								}
								applyVolume(this.introPlayer, 1.0f) ;
								this.introPlayer.prepare() ;
								this.introPlayer.start() ;

								// Blocks the worker until the intro finishes, checking every 100
								// ms. Any exception, including one from stopAll() releasing the
								// player meanwhile, falls to the catch and ends the intro stage.
								while(this.introPlayer.isPlaying()) {
									Thread.sleep(100) ;
								}
								this.releaseIntro() ;
							} catch(Exception ex) {
							}
						}
					}

					// 播放循环音乐（以自重复的方式）
					if (!this.stopped && this.loopPath != null && !this.loopPath.isEmpty())
					{
						this.loopPlayer = new MediaPlayer() ;
						// Uses the same file-or-asset rule as the intro. If opening or preparing
						// fails, the loop player is left unstarted and the round continues without
						// background music.
						if(this.loopPath != null && (this.loopPath.contains("/") == false || new File(this.loopPath).exists())) {
							try {
								if (this.loopPath.contains("/")) {
									if(new File(this.loopPath).exists()) {
										this.loopPlayer.setDataSource(this.loopPath) ;
									} else {
										AssetFileDescriptor afd = this.context.getAssets().openFd("beijingyinyue.mp3") ;
										this.loopPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
										afd.close() ;
									}
								} else {
									AssetFileDescriptor afd = this.context.getAssets().openFd(this.loopPath) ;
									this.loopPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
									afd.close() ;
								}
								// Set to loop, so the music plays underneath all speech cycles
								// until releaseLoop() after them.
								applyVolume(this.loopPlayer, 0.3f) ;
								this.loopPlayer.setLooping(true) ;
								this.loopPlayer.prepare() ;
								this.loopPlayer.start() ;
							} catch(Exception ex) {
							}
						}
					}

					// With repeatCount zero or negative, no speech plays but the loop music and
					// outro stages still run.
					if (!this.stopped)
					for (int cycle = 0; cycle < this.repeatCount; cycle++)
					{

						if (this.segments != null)
						for(String[] segment : this.segments) {
							// Cleared before building the chain, so a completion from the previous
							// segment cannot end this one's wait.
							this.segmentDone = false ;
							this.releaseActive() ;

							if(this.stopped) break ;

							MediaPlayer lastPlayer = null ;
							for(String s : segment) {
								// Blank entries are skipped, so a segment of only blanks builds no
								// players and is passed over without waiting.
								if(s.trim().isEmpty()) continue ;
								try {
									// Each character becomes its lowercase hex code with no
									// padding. For example, "12" gives 0x31 and 0x32, then "3132",
									// and opens "yuyin/gp3132.mp3".
									char[] chars = s.trim().toCharArray();  //定义字符数组转换字成串，去空格
									int length = chars.length;
									String hexName = "";
									for(int i=0; i<length; i++) {
										hexName += Integer.toHexString(chars[i]);
									}
									// A missing asset throws IOException, which is caught below,
									// so that phrase is dropped and the rest of the segment still
									// plays.
									AssetFileDescriptor afd = assets.openFd("yuyin/gp" + hexName + ".mp3") ;
									MediaPlayer mp = new MediaPlayer() ;

									mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
									afd.close() ;
									applyVolume(mp, 1.0f) ;
									mp.prepare() ;
									// Listed only once prepared, so the chain starts on a playable clip.
									synchronized(this.activePlayers) { this.activePlayers.add(mp) ; }
									// Links the previous clip to this one, so the platform starts
									// each clip as the last ends and only the first needs start().
									if(lastPlayer != null) lastPlayer.setNextMediaPlayer(mp) ;

									lastPlayer = mp ;
								} catch(IOException ex) {
								}
							}

							// Waits only when at least one clip was prepared. The completion
							// listener goes on the last linked player, so segmentDone turns true
							// after the whole chain has played.
							if(this.activePlayers.isEmpty() == false) {
								this.activePlayers.get(0).start() ;
								lastPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										VoicePlayer.this.segmentDone = true ;
									}
								}) ;
								// 等待本段播放完成或被立即停止
								while(!this.segmentDone && !this.stopped) {
									try {
										Thread.sleep(100) ;
									} catch(InterruptedException e) { }
								}
							}
						}

						// The per-area weather block runs only if at least one row flag is set.
						// Otherwise even row 0 is never spoken.
						if (this.speakIndex1 || this.speakIndex2 || this.speakIndex3 || this.speakIndex4 || this.speakIndex5 || this.speakIndex6 || this.speakIndex7)
						{
							for(WeatherArea area : items) {
								if(this.stopped) break ;
								// Called for each area before its speechRows are read, with this
								// round's context, listener and looping setting.
								CityCache.downloadCityWithFlags(false, this.context, this.listener, area, false, this.looping) ;

								// Row indexes are 0-based. For example, with speakIndex3 false,
								// row 3 is skipped, while rows 0, 1, 2 and 4 play if their flags
								// allow.
								for(int row = 0; row < area.speechRows.length; row++) {
									if(this.stopped) break ;
									String[] segment = area.speechRows[row] ;

									// 选中的行才播放
									if((row == 1 && this.speakIndex1 == false) || (row == 2 && this.speakIndex2 == false) 
										|| (row == 3 && this.speakIndex3 == false) || (row == 4 && this.speakIndex4 == false)
										|| (row == 5 && this.speakIndex5 == false) || (row == 6 && this.speakIndex6 == false)
										|| (row == 7 && this.speakIndex7 == false)
										) {
										// Moves to the next row without touching segmentDone or
										// the active players.
										continue ;
									}

									this.segmentDone = false ;
									this.releaseActive() ;

									MediaPlayer lastPlayer = null ;
									// 这里把各段播放器串联起来连续播放，直到播完
									for(String s : segment) {
										if(this.stopped) break ;
										if(s.trim().isEmpty()) continue ;
										// An exact match replaces the phrase with its clip name.
										// For example, "25度" becomes "s25du" and opens
										// "yuyin/s25du.mp3". Unmapped text is used as the file
										// name directly.
										String name = audioNames.get(s) ;
										if(name != null) s = name ;
										try {
											AssetFileDescriptor afd = assets.openFd("yuyin/" + s + ".mp3") ;
											MediaPlayer mp = new MediaPlayer() ;
											mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
											afd.close() ;
											applyVolume(mp, 1.0f) ;
											mp.prepare() ;
											synchronized(this.activePlayers) { this.activePlayers.add(mp) ; }
											if(lastPlayer != null) lastPlayer.setNextMediaPlayer(mp) ;
											lastPlayer = mp ;
										} catch(IOException ex) {
											ex.printStackTrace() ;
										}
									}

									// Same chain-and-wait scheme as the almanac segments: start
									// the first player, then poll every 100 ms until the last one
									// completes or stopped is set.
									if(this.activePlayers.isEmpty() == false) {
										this.activePlayers.get(0).start() ;
										lastPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(MediaPlayer mp) {
												VoicePlayer.this.segmentDone = true ;
											}
										}) ;
										while(!this.segmentDone && !this.stopped) {
											try {
												Thread.sleep(100) ;
											} catch(InterruptedException e) { }
										}
									}
								}
							}
							// Releases the last weather chain before the next cycle or the outro,
							// so no speech players stay alive meanwhile.
							this.releaseActive() ;
						}
					}

					// 播放结束时，释放循环音乐播放器
					this.releaseLoop() ;

					// 播放结束音乐
					if (!this.stopped && this.outroPath != null && !this.outroPath.isEmpty())
					{
						// As with the intro, a .mp4 outro is handed to the activity and the worker
						// waits on lock until notified.
						if(this.outroPath != null && this.outroPath.toLowerCase().endsWith(".mp4")) {
							if(this.context instanceof OpenActivity) {
								((OpenActivity) this.context).playVideo(this.outroPath) ;
							}

							// 等待视频播完或被立即停止
							synchronized(lock) {
								try {
									lock.wait() ;
								} catch (InterruptedException e) {
								}
							}
						} else {
							this.releaseOutro() ;
							this.outroPlayer = new MediaPlayer() ;
							// Uses the same file-or-asset rule as the intro. Failures are
							// swallowed, so the round still ends normally.
							if(this.outroPath != null && (this.outroPath.contains("/") == false || new File(this.outroPath).exists())) {
								try {
									if (this.outroPath.contains("/")) {
										if(new File(this.outroPath).exists()) {
											this.outroPlayer.setDataSource(this.outroPath) ;
									 } else {
											AssetFileDescriptor afd = this.context.getAssets().openFd("beijingyinyue.mp3") ;
											this.outroPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
											afd.close() ;
									 }
									} else {
										AssetFileDescriptor afd = this.context.getAssets().openFd(this.outroPath) ;
										this.outroPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()) ;
										afd.close() ;
									}
									applyVolume(this.outroPlayer, 1.0f) ;
									this.outroPlayer.prepare() ;
									this.outroPlayer.start() ;

									// Holds the worker until the outro ends, so the stream volume
									// is restored and the listener is called only after it.
									while(this.outroPlayer.isPlaying()) {
										Thread.sleep(100) ;
									}
									this.releaseOutro();
								} catch(Exception ex) {
								}
							}
						}
					}

					// Without looping, one pass ends the round. With looping, it repeats until
					// stopped is set.
					if(!this.looping) break ;

				}
				// 恢复音量设置
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0) ;

			}

			// Called for every round, including one that was stopped before any audio played.
			if(this.listener != null) {
				this.listener.onPlaybackEnded() ;
			}

			// 本轮播报已结束
			TimePlayApp.app.releaseWakeLock() ;

			// Asks the attached activity to finish once the round ends. The screen monitor is then
			// stopped if configure() supplied one.
			if(this.context instanceof OpenActivity) {
				((OpenActivity) this.context).requestFinish() ;
			}
			if(this.screenMonitor != null) {
				this.screenMonitor.stop() ;
			}
			// Cleared last, after the listener, wake lock, activity and screen monitor steps, so
			// configure() stays ignored until cleanup is done.
			this.playing = false ;
		}
	}
}
