/*
 * Robolectric tests of SelectCityActivity. List rows are maps whose "cnname" is the shown name,
 * and each click steps down from province to city to district. The activity returns the chosen
 * code, or the province name on the map tab, as its result.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvovex.android.nftq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Picking from the region tree: province, city, district for weather; a province for its map. */
@RunWith(RobolectricTestRunner.class)
public class CityPickTest {

	/**
	 * Clicks the first row whose "cnname" equals the name; if none matches, the test fails with an
	 * AssertionError naming the region.
	 */
	static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("cnname"))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void pickingADistrictReturnsItsCode() {
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListView list = select.findViewById(R.id.citylistview);
		assertEquals(34, list.getAdapter().getCount());
		pick(list, "广东");
		pick(list, "深圳");
		assertEquals("全国-广东-深圳", ((android.widget.TextView) select.findViewById(R.id.pathtextcity)).getText().toString());
		// 深圳 appears again at district level; clicking it there ends the pick and returns
		// 101280601.
		pick(list, "深圳");

		ShadowActivity shadow = shadowOf(select);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("101280601", shadow.getResultIntent().getStringExtra("code"));
	}

	@Test
	public void pickingOnTheMapTabReturnsTheProvince() {
		// The "ditu" extra switches to the province list, where one click already returns the
		// result.
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class,
				new Intent().putExtra("ditu", true)).setup().get();
		pick((ListView) select.findViewById(R.id.citylistviewsheng), "台湾");

		assertEquals("台湾", shadowOf(select).getResultIntent().getStringExtra("pathname"));
	}
}
