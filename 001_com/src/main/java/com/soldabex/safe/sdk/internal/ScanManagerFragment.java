/*
 * Hosts a two-tab pager whose layout and tab titles come from the skin. initPager joins a
 * TabPagerAdapter, which holds a QR scan page and a URL scan page, to the ViewPager and the
 * TabLayout, then selects the requested page. When the user selects page 0, the URL page is asked
 * to hide its soft keyboard.
 */
package com.soldabex.safe.sdk.internal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class ScanManagerFragment extends BaseFragment2 {
    @Override
    public int getLayoutId() {
        return ThemeManager.getSkin().getLayout("common_manager_layout");
    }

    /**
     * Both pages are created once per adapter, and getItem returns the stored instance for an
     * index. Titles are matched to pages by position, so the skin's sn_titles array needs at least
     * two entries or getPageTitle indexes past its end.
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] pages = new Fragment[]{
            new QrScanFragment(),
                new UrlScanFragment()
        };
        private String[] titles;

        public TabPagerAdapter(FragmentActivity activity, String[] titles) {
            super(activity.getSupportFragmentManager());
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public void initPager(int defaultPage) {
        final ViewPager pager = (ViewPager) findView(
                ThemeManager.getSkin().getId("common_pager"));
        String[] pageTitles = ThemeManager.getSkin().getStringArray("sn_titles");
        final TabPagerAdapter adapter = new TabPagerAdapter((FragmentActivity) getActivity(), pageTitles);
        pager.setAdapter(adapter);
        ((TabLayout) findView(ThemeManager.getSkin().getId("common_tab_layout"))).setupWithViewPager(pager);
        // defaultPage is an index into pages: 0 opens the QR tab and 1 opens the URL tab.
        pager.setCurrentItem(defaultPage);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a switch to page 0 acts. The URL page at index 1 may still hold the
                // keyboard from typing, so its hideKeyboard is called. The count check keeps
                // getItem(1) within the array.
                if (position == 0 && adapter.getCount() > 1) {
                    Fragment fragment = adapter.getItem(1);
                    if (fragment != null && fragment instanceof UrlScanFragment) {
                        ((UrlScanFragment)fragment).hideKeyboard();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
