/*
 * Opens the solar-term pager at index 21 and checks that page's summary line, body text and
 * picture, then that all 24 pages build and that the back view finishes the activity.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvovex.android.nftq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JieQiPageTest {

	@Test
	public void termIndexOpensItsPageWithSummaryBodyAndPicture() {
		// Index 21 is the page whose text starts "冬至:" and whose picture is dongzhi2.
		Intent open = new Intent(TimePlayApp.app, JieQiActivity.class).putExtra("jieqi", 21);
		JieQiActivity a = Robolectric.buildActivity(JieQiActivity.class, open).setup().get();
		ViewPager vp = a.findViewById(R.id.jieqi_content);
		assertEquals(24, vp.getAdapter().getCount());
		assertEquals(21, vp.getCurrentItem());

		View page = ((JieQiPagerAdapter) vp.getAdapter()).getItem(21).getView();
		// The expected text goes through the same toHalfWidth normalisation as the fragment's.
		String des = JieQiFragment.toHalfWidth(a.getString(R.string.dongzhides));
		int nl = des.indexOf('\n');
		// The summary is the text up to the first newline; the body is the rest, trimmed, after a
		// leading newline.
		assertEquals(des.substring(0, nl), ((TextView) page.findViewById(R.id.jianjietext)).getText().toString());
		assertEquals("\n" + des.substring(nl).trim(), ((TextView) page.findViewById(R.id.jieqitext)).getText().toString());
		assertTrue(des.startsWith("冬至:"));
		ImageView image = page.findViewById(R.id.jieqiimage);
		assertEquals(R.drawable.dongzhi2, shadowOf(image.getBackground()).getCreatedFromResId());

		// 每一页都能建成（介绍文字缺换行的页会在这里出错）
		for (int i = 0; i < 24; i++) {
			// No animation, and the looper idles so the adapter creates that page's fragment
			// before its view is read.
			vp.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((JieQiPagerAdapter) vp.getAdapter()).getItem(i).getView() != null);
		}

		a.findViewById(R.id.backview).performClick();
		assertTrue(a.isFinishing());
	}
}
