/*
 * Supplies a view pager with fragments from the list given at construction: the page count and
 * each page come straight from that list, and page positions follow the base adapter's default
 * handling.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页卡碎片适配器
 *
 */
public final class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * 碎片适配器
     *
     * @param manager 管理器
     */
    private FragmentTabAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * @param manager   管理器
     * @param fragments 碎片数据集
     */
    private FragmentTabAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    /**
     * 碎片数据集
     */
    private ArrayList<Fragment> fragments;

    @Override
    public final int getCount() {
        // The page count is the list size, so getItem only gets positions from 0 to size minus 1.
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Delegates to the base implementation, which reports existing fragments as unchanged, so
        // a refresh does not rebuild pages that already exist.
        return super.getItemPosition(object);
    }
}
