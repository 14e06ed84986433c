/*
 * Supplies the 24 solar-term pages to the ViewPager in JieQiActivity. The constructor builds every
 * JieQiFragment at once, pairing each description string with its drawable in a fixed order. A
 * page's position in that order is the index that JieQiActivity's "jieqi" extra selects. getItem
 * hands back the prebuilt instances instead of creating new ones.
 */
package com.zenvovex.yytq;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvovex.android.nftq.R;

import java.util.ArrayList;
import java.util.List;

public class JieQiPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Filled only in the constructor, so getCount is 24 and positions run from 0 to 23.
	 */
	private List<JieQiFragment> fragments = new ArrayList<JieQiFragment>();

	public JieQiPagerAdapter(FragmentManager fm, Activity ctx, ViewPager vp) {
		super(fm);
		// The order of these add calls is the page order; inserting or moving one shifts the
		// meaning of every "jieqi" index after it.
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.lichundes), R.drawable.lichun2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.yushuides), R.drawable.yushui2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.jingzhedes), R.drawable.jingzhe2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.chunfendes), R.drawable.chunfen2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.qingmingdes), R.drawable.qingming2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.guyudes), R.drawable.guyu2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.lixiades), R.drawable.lixia2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.xiaomandes), R.drawable.xiaoman2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.mangzhongdes), R.drawable.mangzhong2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.xiazhides), R.drawable.xiazhi2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.xiaoshudes), R.drawable.xiaoshu2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.dashudes), R.drawable.dashu2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.liqiudes), R.drawable.liqiu2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.chushudes), R.drawable.chushu2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.bailudes), R.drawable.bailu2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.qiufendes), R.drawable.qiufen2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.hanludes), R.drawable.hanlu2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.shuangjiangdes), R.drawable.shuangjiang2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.lidongdes), R.drawable.lidong2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.xiaoxuedes), R.drawable.xiaoxue2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.daxuedes), R.drawable.daxue2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.dongzhides), R.drawable.dongzhi2));
		fragments.add(new JieQiFragment(ctx.getResources().getString(
				R.string.xiaohandes), R.drawable.xiaohan2));
		fragments.add(new JieQiFragment(ctx.getResources()
				.getString(R.string.dahandes), R.drawable.dahan2));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Each page has an empty title.
		return "";
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment object is returned for a position on each call.
		return fragments.get(position);
	}
}
