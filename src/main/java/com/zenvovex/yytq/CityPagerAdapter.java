/*
 * Keeps one CityFragment per WeatherArea for a ViewPager, in a list that fixes page order and a
 * map that finds a city's page. getOrAddPosition adds pages and removeCity removes them. Because
 * getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the pager rebuild
 * every page from the list. The page listener set in the constructor keeps scroll positions in
 * step across pages and passes the selected city's drawable to the BitmapCallback.
 */
package com.zenvovex.yytq;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.BitmapCallback;
import app.ui.WeatherArea;

public class CityPagerAdapter extends FragmentStatePagerAdapter {
	public List<CityFragment> fragments;
	private Map<WeatherArea, CityFragment> fragmentsByCity;
	private Activity activity;
	private ViewPager viewPager;

	public CityPagerAdapter(FragmentManager fragmentManager, Activity activity, ViewPager pager, BitmapCallback listener) {
		super(fragmentManager);
		fragments = new ArrayList<CityFragment>();
		fragmentsByCity = new HashMap<WeatherArea, CityFragment>();
		this.listener = listener;
		this.activity = activity;
		this.viewPager = pager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

				// When a drag starts, every other page is scrolled to the current page's scroll
				// position, so the neighbour slides in at the same offset.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					int position = viewPager.getCurrentItem();
					if (position != -1) {
						CityFragment fragment = fragments.get(position);
						for (CityFragment f : fragments) {
							if (f != fragment) {
								f.scrollContentTo(fragment.getScrollPosition());
							}
						}
					} else {
						listener.onDrawableLoaded(null);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position != -1) {
					CityFragment fragment = fragments.get(position);
					// The selected city's drawable goes to the callback as the new background.
					listener.onDrawableLoaded(fragment.getCity().loadDrawable());
				}
			}

		});
	}

	/**
	 * A city that already has a page gets its existing index, so repeated calls never add a second
	 * page; otherwise a fragment is appended and its index returned, for example 3 when three
	 * pages already existed.
	 */
	public int getOrAddPosition(WeatherArea city, boolean isAddCity) {
		CityFragment fragment = fragmentsByCity.get(city);
		if (fragment != null) {
			return fragments.indexOf(fragment);
		} else {
			fragment = new CityFragment(this, city);
			fragments.add(fragment);
			fragmentsByCity.put(city, fragment);
			return fragments.size() - 1;
		}
	}

	private BitmapCallback listener;

	/**
	 * The pager is moved only when removeCity returns a position; with -1 nothing more happens.
	 */
	public void removeCityAndMove(WeatherArea city) {
		int positionToMove = removeCity(city);
		if (positionToMove != -1) {
			notifyDataSetChanged();
			viewPager.setCurrentItem(positionToMove);
		}
	}

	/**
	 * @return 返回应该移动的位置
	 */
	public int removeCity(WeatherArea city) {
		// Chosen before the removal: the page before the removed one, or 0 when the first page
		// goes but others remain, else -1. Removing index 2 of 4 gives 1, index 0 of 3 gives 0,
		// and the only page gives -1.
		int positionToMove = -1;
		CityFragment fragment = fragmentsByCity.remove(city);
		if (fragment != null) {
			int index = fragments.indexOf(fragment);
			if (index > 0) {
				positionToMove = index - 1;
			} else if (fragments.size() > 1) {
				positionToMove = 0;
			}
			fragments.remove(fragment);
			fragment.getCity().markRemoved();
			notifyDataSetChanged();
		}
		return positionToMove;
	}

	public void setBackground(BitmapDrawable drawable) {
		listener.onDrawableLoaded(drawable);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		if (position >= 0 && position < fragments.size()) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getCity().resourceKey;
	}

	@Override
	public int getItemPosition(Object object) {
		return FragmentStatePagerAdapter.POSITION_NONE;
	}
}
