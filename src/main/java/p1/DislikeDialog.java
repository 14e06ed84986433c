/*
 * Builds its content once, in the constructor: the filter words' names become a plain text list. A
 * row click closes the dialog and returns the FilterWord at that position. Rows line up with words
 * because names are added in list order. The callback can be set after construction; with none
 * set, a click only closes the dialog.
 */
package p1;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告"不感兴趣"对话框: 列出过滤词, 选中一个即回调并关闭
 */
public class DislikeDialog extends Dialog {

	public interface DislikeCallback {
		void onFilterSelected(FilterWord filterWord);
	}

	private DislikeCallback callback;

	public DislikeDialog(Context context, DislikeInfo info) {
		super(context);
		// Final so the click listener can read it; the listener keeps this same list reference.
		final List<FilterWord> words = info.getFilterWords();
		List<String> names = new ArrayList<String>();
		for (FilterWord w : words) {
			names.add(w.getName());
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (callback != null) {
					callback.onFilterSelected(words.get(position));
				}
			}
		});
		setContentView(list);
	}

	public void setDislikeCallback(DislikeCallback callback) {
		this.callback = callback;
	}
}
