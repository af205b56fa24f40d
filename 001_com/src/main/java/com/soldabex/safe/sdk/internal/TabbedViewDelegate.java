/*
 * Lays out fragment pages in a swipeable pager tied to a tab strip, inside the skin's shared
 * manager layout.
 */
package com.soldabex.safe.sdk.internal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.MainPagerAdapter;

import java.util.List;

/**
 * Pager with tabs titled from "virus_titles"
 */
public class TabbedViewDelegate extends BaseView {


    @Override
    protected int getLayoutRes() {
        return getProxy().getLayoutResId("common_manager_layout");
    }

    public void showPages(List<Fragment> pages, int currentItem) {
        SkinProxy skin = ThemeManager.getSkin();
        ViewPager pager = (ViewPager) findView(skin.getResId("common_pager"));
        // MainPagerAdapter receives the pages together with the skin's title array; the cast needs
        // a FragmentActivity context.
        MainPagerAdapter adapter = new MainPagerAdapter((FragmentActivity) getContext(),
                pages, skin.getStringArray2("virus_titles"));
        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findView(skin.getResId("common_tab_layout"));
        tabLayout.setupWithViewPager(pager);
        // Selecting the start page after setupWithViewPager lets the tab strip follow the pager to
        // it; currentItem is an index into pages.
        pager.setCurrentItem(currentItem);
    }
}
