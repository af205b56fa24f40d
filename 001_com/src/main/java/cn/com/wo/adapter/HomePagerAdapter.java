/*
 * Supplies the two home tabs: the page count and titles come from the fixed titles array, while
 * the pages come from the fragment list, which must hold at least two fragments in the same order
 * as the titles.
 */
package cn.com.wo.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的pagerAdapter
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private String[] titles ={"家庭服务", "娱乐"};
    private List<Fragment> fragments;
    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];

    }


}
