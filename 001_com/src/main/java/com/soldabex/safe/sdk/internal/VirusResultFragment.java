/*
 * Builds the scan-result screen as tabbed pages, filled from the lists held by ThreatListManager.
 * Each non-empty list gets a header row carrying its count. The primary key "01" decides the
 * second page, suspects or pseudo apps, and which label goes to the whitelist section. The page
 * list is rebuilt on every onViewCreated and cleared in onDestroy, and the starting tab comes from
 * the fragment arguments.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.activity.MainPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 恶意程序扫描结果页
 */
public class VirusResultFragment extends MainFragment {

    /**
     * Bundle.getInt returns 0 when this key is absent, so the first page is shown.
     */
    public static final String ARG_CURRENT_ITEM = "current_item";   // 设置最初显示的页

    private List<Fragment> fragments;

    /**
     * A fresh binder is created on every call; none is cached.
     */
    @Override
    public DataBinder getDataBinder() {
        return newDataBinder();
    }

    @Override
    protected Class<TabbedViewDelegate> getViewDelegateClass() {
        return TabbedViewDelegate.class;
    }

    @Override
    public Drawable getContentViewBackground() {
        // Only the "06" primary key swaps in the skin's background drawable.
        if(ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            return ThemeManager.getSkin().getDrawable("common_layout_bg");
        } else {
            return super.getContentViewBackground();
        }
    }

    private static ResultPagesBuilder newDataBinder() {
        return new ResultPagesBuilder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list survives view recreation, so it is cleared below before refilling; without
        // that, pages would pile up.
        if(fragments == null) {
            fragments = new ArrayList<>(3);
        }
        TabbedViewDelegate viewDelegate = (TabbedViewDelegate) mViewDelegate;
        int currentItem = getArguments().getInt(ARG_CURRENT_ITEM);
        ThreatListManager store = ThreatListManager.getInstance();
        fragments.clear();
        // The store's getters return copies, so the header rows go into this page's lists only.
        List virusList = store.getVirusList();
        List<VirusAppEntity> dangerousList = store.getDangerousList();
        // 每组列表前插入分组标题
        if (virusList.size() > 0) {
            ProgressItem header = new ProgressItem();
            header.isHeader = true;
            header.checked = false;
            header.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_virus");
            header.headerFormatCount = virusList.size();
            virusList.add(0, header);
        }
        // Dangerous apps join the first page after the virus rows, under their own header. With 2
        // viruses and 1 dangerous app the rows are virus header, v1, v2, dangerous header, d1.
        if (dangerousList.size() > 0) {
            ProgressItem header = new ProgressItem();
            header.isHeader = true;
            header.checked = false;
            header.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_dangerous");
            header.headerFormatCount = dangerousList.size();
            virusList.add(header);
            virusList.addAll(dangerousList);
        }
        // This page is added even when both lists are empty, so the first tab always exists.
        fragments.add(ScanResultFragment.newInstance("virus", virusList));
        // The two branches differ only in which list forms the second page and which label is
        // passed for the whitelist section.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            List<VirusAppEntity> privacyList = store.getSuspectList();
            if (privacyList.size() > 0) {
                ProgressItem header = new ProgressItem();
                header.isHeader = true;
                header.checked = false;
                header.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_privacy");
                header.headerFormatCount = privacyList.size();
                privacyList.add(0, header);
            }
            fragments.add(ScanResultFragment.newInstance("suspects", privacyList));
            ResultPagesBuilder.addWhitelistSection(store, fragments,
                    ThemeManager.getSkin().getStringByName("av_detail_credible"));
        } else {
            List<VirusAppEntity> pseudoList = store.getPseudoList();
            if (pseudoList.size() > 0) {
                ProgressItem header = new ProgressItem();
                header.isHeader = true;
                header.checked = false;
                header.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_pseudo");
                header.headerFormatCount = pseudoList.size();
                pseudoList.add(0, header);
            }
            fragments.add(ScanResultFragment.newInstance("pseudo", pseudoList));
            ResultPagesBuilder.addWhitelistSection(store, fragments,
                    ThemeManager.getSkin().getStringByName("av_detail_whitelist"));
        }
        SkinProxy skin = ThemeManager.getSkin();
        ViewPager pager = (ViewPager) viewDelegate.findView(skin.getId("common_pager"));
        // Tab titles come from the skin array "virus_titles" and pair with the fragments by
        // position.
        pager.setAdapter(new MainPagerAdapter((FragmentActivity) viewDelegate.getActivity(), fragments,
                skin.getStringArray("virus_titles")));
        ((TabLayout) viewDelegate.findView(skin.getId("common_tab_layout"))).setupWithViewPager(pager);
        // Set after the adapter is attached, so the index refers to the pages just built.
        pager.setCurrentItem(currentItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the page list lets its fragments be collected along with this one.
        if(fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("av_result_title");
    }

}
