/*
 * Keeps one DituFragment per WeatherArea for a ViewPager. The fragments list gives page order and
 * fragmentsByCity prevents duplicates, so the two must always change together. When a drag starts,
 * every other page scrolls to the current page's vertical position. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild all its pages.
 */
package com.zenvovex.yytq;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.WeatherArea;

public class DituPagerAdapter extends FragmentStatePagerAdapter {
    private ViewPager viewPager;
    public List<DituFragment> fragments =new ArrayList<>();
    public Map<WeatherArea, DituFragment> fragmentsByCity=new HashMap<>();
    private MainActivity activity;

    public DituPagerAdapter(final FragmentManager fm,MainActivity activity,ViewPager viewPager) {
        super(fm);
        this.activity=activity;
        this.viewPager=viewPager;
        // setOnPageChangeListener replaces any listener set earlier on this ViewPager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs once per drag, at its start, so the pages next to it come into view at the
                // same scroll offset.
                if(state==ViewPager.SCROLL_STATE_DRAGGING) {
                    int index=DituPagerAdapter.this.viewPager.getCurrentItem();
                    if(index==-1)
                        return;
                    DituFragment currentFragment=fragments.get(index);
                    for(DituFragment fragment:fragments) {
                        if(fragment!=currentFragment){
                            fragment.scrollToY(currentFragment.getScrollPosition());
                        }
                    }
                }


            }
        });
    }
    /**
     * Returns the existing index for a known area. It does not call notifyDataSetChanged, so
     * callers must do that after adding.
     */
    public int addCityFragment(WeatherArea area, boolean curpage) {
        DituFragment f = fragmentsByCity.get(area);
        if(f!=null)
            return fragments.indexOf(f);

        f = new DituFragment(this,activity,area);
        fragments.add(f);
        fragmentsByCity.put(area,f);
        return fragments.size()-1;
    }

    public void removeCityAndMove(WeatherArea area){
        int position=removeCity(area);
        if(position!=-1) {
            notifyDataSetChanged();
            DituPagerAdapter.this.viewPager.setCurrentItem(position);
        }
    }
    /**
     * Returns the page to show next, found before removal. Removing index 3 gives 2; removing
     * index 0 of three pages gives 0; removing the only page, or an unknown area, gives -1.
     */
    public int removeCity(WeatherArea area) {
        int result=-1;
        DituFragment f=fragmentsByCity.remove(area);
        if(f!=null){
            int index=fragments.indexOf(f);
            if(index>0)
                result=index-1;
            else if(fragments.size()>1)
                result=0;
            fragments.remove(f);
            f.getCity().markRemoved();
            notifyDataSetChanged();
        }
        return result;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return position>=0&&position<fragments.size()?fragments.get(position):null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getCity().resourceKey;
    }
    @Override
    public int getItemPosition(Object object) {
        // Treating every fragment as changed keeps the pager from showing a removed city's page.
        return POSITION_NONE;
    }
}
