/*
 * Renders a list of alarm entries, each a map of string keys, and reuses row views through
 * ViewHolder. getView fills a row's time, week and remark text and sets its toggle from the "open"
 * value. Flipping a toggle copies the row's file into the directory from getOpenDir or getCloseDir
 * and deletes the original. It then writes the new path and flag into the map and reloads the
 * application's schedule.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.TimePlayApp;

import app.weather2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmAdapter extends BaseAdapter {

	public List<Map<String, Object>> getItems() {
		return items;
	}

	/**
	 * getView reads this list directly on each call, so callers fill or edit it in place.
	 */
	public List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private Activity activity;
	protected LayoutInflater inflater;

	public AlarmAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// this is a new view
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.naoling_list_item, null);
			holder.timeView = (TextView) view.findViewById(R.id.timeview);
			holder.weekView = (TextView) view.findViewById(R.id.weekview);
			holder.remarkView = (TextView) view.findViewById(R.id.beizhuview);
			holder.openButton = (ToggleButton) view.findViewById(R.id.openbutton);
			final ViewHolder finalHolder = holder;
			holder.openButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					final File oldFile = new File(finalHolder.pathname);
					String filename = oldFile.getName();
					
					File newFile = new File((isChecked ? TimePlayApp.getOpenDir() : TimePlayApp.getCloseDir()) + filename);
					// When the file already sits in the target directory, such as when getView
					// rebinds a row, nothing is moved.
					if (newFile.getAbsolutePath().equals(finalHolder.pathname)) {
						return;
					}
					if (!newFile.getParentFile().exists()) {
						newFile.getParentFile().mkdirs();
					}
					try {
						// A failing copy throws past the updates below, leaving the old file, the
						// holder path and the map unchanged.
						FileUtils.copyFile(oldFile, newFile);
						finalHolder.pathname=newFile.getAbsolutePath();
						oldFile.delete();
						// the view may have been recycled, so use the position it is bound to now
						items.get((Integer) buttonView.getTag()).put("pathname", finalHolder.pathname);	
						items.get((Integer) buttonView.getTag()).put("open", isChecked ? "1" : "0");
						((TimePlayApp)activity.getApplication()).reloadSchedule(true);
						
					} catch (Exception e) {
						
					}
				}
			});
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each item needs non-null attime, week, open, pathname, name and beizhu values, or
		// toString throws.
		String time = items.get(position).get("attime").toString();
		String week = items.get(position).get("week").toString();
		String open = items.get(position).get("open").toString();
		holder.pathname = items.get(position).get("pathname").toString();
		holder.name=items.get(position).get("name").toString();
		String remark = items.get(position).get("beizhu").toString();
		// A blank or whitespace-only remark shows the R.string.beizhu text instead.
		if (remark.trim().isEmpty()) {
			remark = activity.getResources().getString(R.string.beizhu);
		}
		holder.timeView.setText(time);
		holder.weekView.setText(week);
		holder.remarkView.setText(remark);
		// Path and tag are set before setChecked, so a listener fired by rebinding works on this
		// row.
		holder.openButton.setTag(position);
		holder.openButton.setChecked(open.equals("1"));
		return view;
	}
}
