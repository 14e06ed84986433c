/*
 * Displays one solar term's description and picture. The description is converted to half-width
 * characters once, when the fragment is constructed. Once the activity is created it is split at
 * its first newline: the part before it fills the short text view, and the rest fills the body
 * view.
 */
package com.zenvovex.yytq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvovex.android.nftq.R;

public class JieQiFragment extends Fragment {
	private String text;
	private int imageRes;

	public JieQiFragment(String text, int resId) {
		this.text = toHalfWidth(text);
		this.imageRes = resId;
	}

	/**
	 * U+3000 becomes an ASCII space, and each character from U+FF01 to U+FF5E is moved down by
	 * 65248 into the ASCII range 0x21 to 0x7E; for example, U+FF21 (65313) becomes 65, which is
	 * 'A'.
	 */
	public static String toHalfWidth(String input) {
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The text must contain a newline; with none, indexOf returns -1 and substring(0, -1)
		// throws.
		int index = text.indexOf("\n");
		((TextView) getView().findViewById(R.id.jianjietext)).setText(text
				.substring(0, index).trim());
		((TextView) getView().findViewById(R.id.jieqitext)).setText("\n"
				+ text.substring(index, text.length()).trim());
		((ImageView) getView().findViewById(R.id.jieqiimage))
				.setBackgroundResource(imageRes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.jieqi_fragment_layout, container, false);
	}
}
