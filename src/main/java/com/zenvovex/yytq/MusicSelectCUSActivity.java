/*
 * Lets the user pick one sound from built-in asset files and audio files found through MediaStore,
 * narrow the list with a search text, and preview an item with a long press. The chosen path goes
 * back as the "file" extra with RESULT_OK. All entries live in musicEntries, keyed by path and
 * kept in insertion order: built-ins first, then scanned files newest first. applyFilter rebuilds
 * displayedEntries from that map with the current selection pinned on top and feeds it to the
 * adapter. onCreate must fill the map and read the incoming selection before the first
 * applyFilter; previews run on PlaybackThread, which reports its end through messageHandler.
 */
package com.zenvovex.yytq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.ItemHolder;
import app.ui.PreviewLoadingDialog;
import app.ui.MusicListAdapter;
import app.ui.ViewTouchListener;

public class MusicSelectCUSActivity extends MyAdActivity implements
		View.OnClickListener {
	private ListView listView;
	private EditText searchEditText;
	private MusicListAdapter musicAdapter;
	private Handler messageHandler;
	private PreviewLoadingDialog progressDialog;
	/**
	 * Only the most recent preview thread is kept; a new long press stops it before starting
	 * another.
	 */
	private PlaybackThread playbackThread;
	//用于保存所有的music标题及路径
	protected Map<String, Map<String, Object>> musicEntries = new LinkedHashMap<String, Map<String, Object>>();
	/**
	 * The same list object is given to the adapter on every filter run, and it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<Map<String, Object>> displayedEntries = new ArrayList<Map<String, Object>>();
	//保存列表中的项的位置，用于查询
	private Map<String, Integer> positionIndex = new HashMap<String, Integer>();
	//用于保存用户选中的music路径
	protected String selectedPath = null;
	/**
	 * Lowercased text of the last applied filter; because it starts empty, a non-forced call with
	 * an empty search box returns at once.
	 */
	private String lastFilter = "";
	//用于保存是否已经加载过手机中的媒体文件
	private boolean mediaScanned = false;

	@Override
	protected void onPermissionGranted() {
		super.onPermissionGranted();
		//用于第一次加载时获取媒体音乐文件
		if(!mediaScanned){
			// Also called from onStart, so a scan is retried each time the screen starts until one
			// has returned rows; the rebuild is forced because new entries may have arrived while
			// the search text is unchanged.
			loadMediaFiles(listView, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media.TITLE_KEY, MediaStore.MediaColumns.DATA);
			listView.setAdapter(musicAdapter);
			applyFilter(true);
		}
	}
	//从手机外部存储器获取媒体文件
	private void loadMediaFiles(ListView v, Uri uri, String titleCol,
			String pathCol) {
		Cursor c = null;
		// Any exception, such as a refused query or a null cursor, ends the scan silently and
		// keeps the entries read so far.
		try {
			// Only DATA and DATE_MODIFIED are fetched, newest-modified first, so scanned files
			// enter musicEntries in that order after the built-ins; the path column is found by
			// pathCol.
			c = getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA,
							MediaStore.MediaColumns.DATE_MODIFIED }, null,
					null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					String path = c.getString(c.getColumnIndexOrThrow(pathCol));
					File f = new File(path);
					// The callers shown pass the audio URI, so this identity check is false for
					// them and every row is added.
					if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
						// only mp4 videos are listed
						if (f.getName().endsWith(".mp4")) {
							addEntry(f.getName(), f.getAbsolutePath(), 2);
						}
					} else {
						addEntry(f.getName(), f.getAbsolutePath(), 2);
					}
					c.moveToNext();
					// Set inside the loop, so it stays false when the query fails or returns no
					// rows, and onPermissionGranted will scan again.
					mediaScanned = true;
				}
			}
		} catch (Exception e) {
			// absorb
		} finally {
			// The cursor is closed even when reading stopped on an exception.
			if (c != null)
				c.close();
		}
	}
	
	/**
	 * With force false, the list is rebuilt only when the lowercased search text differs from
	 * lastFilter; onCreate and onPermissionGranted force it after the entries change.
	 */
	private void applyFilter(final boolean force) {
		String filter = searchEditText.getText().toString().toLowerCase();
		if (lastFilter.equals(filter) && !force)
			return;		
		List<Map<String, Object>> newEntries = new ArrayList<Map<String, Object>>();
		String userfile = null;
		// The selected entry is pinned at row 0 even when its name does not match the filter.
		if (selectedPath != null) {//如果之前已经选择了音乐
			Map<String, Object> user = musicEntries.get(selectedPath);//获取该路径的item
			if (user != null) {//如果存在
				newEntries.add(user);//则先将该文件加入列表
				userfile = (String) user.get("filename");//获取该文件名
				positionIndex.put(selectedPath, newEntries.size() - 1);
			}
		}		
		// Example: entries A, B and C in map order, B selected, and a filter matching A and B give
		// the rows B then A, with positionIndex mapping B to 0 and A to 1; the pinned entry is
		// skipped here by filename, so any entry sharing that filename is left out as well.
		for (Map.Entry<String, Map<String, Object>> e : musicEntries.entrySet()) {
			//获取Music名字
			String filename = (String) e.getValue().get("filename");
			//进行查找
			if (filename.toLowerCase().contains(filter)) {
				//如果选择的音乐和查询中的有重复，则略过
				if (userfile != null && filename.equals(userfile))
					continue;
				//把查询到的音乐放入列表
				newEntries.add(e.getValue());
				positionIndex.put((String) e.getValue().get("pathname"), newEntries.size() - 1);
			}
		}
		displayedEntries.clear();
		displayedEntries.addAll(newEntries);
		musicAdapter.setItems(displayedEntries);
		musicAdapter.notifyDataSetChanged();

		lastFilter = filter;

		// If the selection has no index, row 0 is checked and its path becomes selectedPath, so a
		// later finish returns the row the list shows as checked.
		Integer idx = selectedPath != null ? positionIndex.get(selectedPath)
				: null;
		if (idx != null) {
			musicAdapter.setSelectedPosition(idx);
			listView.setSelection(idx);
		} else {
			musicAdapter.setSelectedPosition(0);
			listView.setSelection(0);
			selectedPath = displayedEntries.get(0).get(
					"pathname").toString();
		}
	}
	@Override
	public void finish() {
		Intent i = new Intent();
		// When nothing is selected, the first map entry, which is the first built-in added by
		// addBuiltinEntries, is returned; every exit through finish sets RESULT_OK with the path
		// in the "file" extra.
		if (selectedPath == null)
			selectedPath = (String) ((Map) musicEntries.values().toArray()[0]).get("pathname");
		i.putExtra("file",selectedPath);
		setResult(RESULT_OK, i);
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deltext:
			// Clearing the text fires the TextWatcher, which reruns applyFilter and restores the
			// full list.
			searchEditText.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_select_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Status and navigation bars are made translucent so the layout draws behind them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                ,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		ImageView backview = (ImageView) findViewById(R.id.backview);
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backview.setOnTouchListener(new ViewTouchListener(backview));
		TextView t = (TextView) findViewById(R.id.musictexttitle);
		t.setText(getResources().getString(R.string.xzbeijingyinyue));
		// 列表初始化
		listView = (ListView) findViewById(R.id.filelistview);
		musicAdapter = new MusicListAdapter(this);
		listView.setAdapter(musicAdapter);		
		// 初始化点击listItem后的处理
		listView.setOnItemClickListener(new ItemClickListener());
		// 初始化长按listItem后的处理
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is used as the adapter index; the old preview is stopped before a new
				// dialog and thread replace the fields.
				Map<String, Object> e = (Map<String, Object>) musicAdapter
						.getItem((int) id);
				if (e != null) {
					String pathStr = (String) e.get("pathname");
					if (playbackThread != null) {
						playbackThread.stopPlayback();
					}
					// Cancelling the dialog, either by the user or when the thread's end message
					// arrives, stops the player so run() leaves its wait loop.
					progressDialog = new PreviewLoadingDialog(
							MusicSelectCUSActivity.this) {
						@Override
						protected void onDialogCancel() {
							if (playbackThread != null)
								playbackThread.stopPlayback();
						}
					};
					progressDialog.show();
					playbackThread=new PlaybackThread(pathStr);
					playbackThread.start();
				}
				// Returning true consumes the long press, so no item click or selection change
				// follows it.
				return true;
			}
		});
		//添加内置音乐
		addBuiltinEntries();
		//加载媒体文件
		loadMediaFiles(listView, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media.TITLE_KEY, MediaStore.MediaColumns.DATA);
		// Created on the main thread, so messages from PlaybackThread are handled on the UI thread
		// where the dialog can be touched; arg1 of 1 means playback has ended.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					if (progressDialog != null)
						progressDialog.cancel();
				}
			}
		};
		ImageView deltext = (ImageView) findViewById(R.id.deltext);
		deltext.setOnClickListener(this);
		deltext.setOnTouchListener(new ViewTouchListener(deltext));
		searchEditText = (EditText) findViewById(R.id.findedittext);
		searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				applyFilter(false);
			}
		});
		// This must run before the forced filter so the incoming path can be pinned and checked.
		loadSelectedFromIntent();
		// 应用过滤
		applyFilter(true);
		requestStoragePermission(this, "申请访问媒体权限是为了加载手机中的音乐文件，方便选择音乐，是否需要申请获取媒体权限？");
	}
	@Override
	protected void onStart() {
		super.onStart();
		onPermissionGranted();
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen cancels the preview dialog, which stops the preview.
		if (progressDialog != null)
			progressDialog.cancel();
		super.onDestroy();
	}
	//将文件路径及文件名保存到map中用于添加及读取播放本地音乐
	protected void addEntry(String title, String path, int type) {
		// The path is the key, so adding the same path twice replaces its entry but keeps its
		// first position in the map; the type argument is not stored.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("filename", title);
		item.put("pathname", path);
		musicEntries.put(path, item);
	}
	//获得选择的文件，并处理错误为空的情况
	protected void loadSelectedFromIntent() {
		selectedPath = getIntent().getStringExtra("file");
		if (selectedPath.isEmpty())
			selectedPath = null;
	}
	//添加内置音乐
	protected void addBuiltinEntries()
	{
		// Names without a slash are opened by PlaybackThread as asset files rather than
		// file-system paths.
		addEntry(getResources().getString(R.string.wubeijing), "", 1);
		addEntry(getResources().getString(R.string.daziran),"beijingyinyue.mp3", 1);
		addEntry(getResources().getString(R.string.daziran2),"daziran.mp3", 1);
		addEntry(getResources().getString(R.string.tishiyin1),"tishiyin1.mp3", 1);
		addEntry(getResources().getString(R.string.tishiyin2),"tishiyin2.mp3", 1);
		addEntry(getResources().getString(R.string.tishiyin3),"tishiyin3.mp3", 1);
		addEntry(getResources().getString(R.string.tishiyin4),"tishiyin4.mp3", 1);
		addEntry(getResources().getString(R.string.tishiyin5),"tishiyin5.mp3", 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//no call super
	}

	//单击Item后的处理	
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The path comes from the row's ItemHolder tag set by the adapter, not from
			// displayedEntries.
			ItemHolder itemHolder = (ItemHolder) view.getTag();
			selectedPath = itemHolder.path;
			musicAdapter.setSelectedPosition(position);//展示何为被选中
			itemHolder.checkButton.setChecked(true);
			musicAdapter.notifyDataSetChanged();
		}
	}
	//长按时播放选中的音乐
	private class PlaybackThread extends Thread {
		/**
		 * Written by run() on this thread and read by stopPlayback() on the UI thread.
		 */
		private MediaPlayer player;
		private String filePath;

		PlaybackThread(String path) {
			this.filePath = path;
		}

		/**
		 * Stopping makes isPlaying() false, so the wait loop in run() ends and its finally block
		 * cleans up; errors from a player in the wrong state are dropped.
		 */
		public void stopPlayback() {
			if (player != null) {
				try {
					player.stop();
				} catch (Throwable e) {
					// no need for error handling
				}
			}
		}

		@Override
		public void run() {
			AudioManager am = ((AudioManager) MusicSelectCUSActivity.this
					.getSystemService(Context.AUDIO_SERVICE));
			// The user's music volume is saved here and put back in finally; during the preview it
			// is half the maximum, so a maximum of 15 gives 7 by integer division.
			int vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			try {
				player = new MediaPlayer();
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
				// read file to mediaplayer here
				if (filePath.contains("/")) {
					player.setDataSource(filePath);
				} else {
					final AssetFileDescriptor fd = getAssets().openFd(filePath);
					player.setDataSource(fd.getFileDescriptor(),
							fd.getStartOffset(), fd.getLength());
					fd.close();
				}
				player.prepare();
				player.start();
				// wait for end
				while (player.isPlaying()) {
					Thread.sleep(10);
				}
			} catch (Throwable e) {
				// OK to ignore
			} finally {
				// also after an error: the player is released, the volume put back and the
				// loading dialog closed
				player.release();
				am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
				Message msg = new Message();
				msg.arg1 = 1;
				// arg1 of 1 tells messageHandler to cancel the loading dialog.
				messageHandler.sendMessage(msg);
			}
		}
	}

}
