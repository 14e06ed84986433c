/*
 * Shows a list of maps as rows of a title and a check button. Each map gives filename for the
 * title and pathname for the row holder. selectedPosition marks the single checked row; its
 * default -1 matches no row. The setters only store values, so the owner calls
 * notifyDataSetChanged for the list to redraw.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 音乐列表: 每行显示文件名, 选中的一行勾上单选钮
 */
public class MusicListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	private int selectedPosition = -1;

	public MusicListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<Map<String, Object>> items) {
		// The list is kept by reference, so later changes to it appear on the next refresh.
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A row is inflated and its child views cached in a tag holder only once. Recycled rows
		// get their holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_list_item, parent, false);
			holder = new ItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.musictitle);
			holder.checkButton = (CompoundButton) convertView.findViewById(R.id.musiccheck);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		Map<String, Object> item = items.get(position);
		holder.title.setText((String) item.get("filename"));
		holder.path = (String) item.get("pathname");
		// Every bind sets the check state, because a recycled row may still show the check of the
		// row it held before.
		holder.checkButton.setChecked(position == selectedPosition);
		return convertView;
	}
}
