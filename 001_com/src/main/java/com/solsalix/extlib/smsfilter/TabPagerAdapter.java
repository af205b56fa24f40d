package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the spam screen, titled from its titles.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    private final SmsSpamFragment spamFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    TabPagerAdapter(SmsSpamFragment spamFragment, FragmentManager fm) {
        super(fm);
        this.spamFragment = spamFragment;
    }

    void setFragments(List fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return spamFragment.titles[position];
    }
}
