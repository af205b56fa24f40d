/*
 * Turns the grouped scan results held by ThreatListManager into result pages and binds them to the
 * screen's ViewPager and TabLayout. populate clears the caller's fragment list and adds the virus
 * page. It then adds either a suspects page and a credible page or a pseudo page and a whitelist
 * page, depending on key switch "01", and hands the list to a MainPagerAdapter. Each non-empty
 * group is led by a non-expandable header ProgressItem whose headerFormatCount is the size of that
 * group. An empty group gets no header, but its page is still added.
 */
package com.soldabex.safe.sdk.internal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.MainPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类扫描结果的数据绑定工具
 * 按扫描结果的分组生成各页 Fragment，并绑定到 ViewPager 与 TabLayout
 */
public final class ResultPagesBuilder implements DataBinder {

    /**
     * Always adds exactly three fragments in either branch. MainPagerAdapter receives them
     * together with the virus_titles array, and tabIndex selects the page shown first.
     */
    public void populate(List<Fragment> fragmentList, TabbedViewDelegate delegate, int tabIndex) {

        ThreatListManager threatListManager = ThreatListManager.getInstance();
        List<Fragment> fragments = fragmentList;
        // The list is cleared and refilled in place, and the same object is later given to the
        // adapter, so the caller's reference sees the new pages.
        fragments.clear();

        // 1. 病毒木马
        List virusPartList = new ArrayList<>(threatListManager.getVirusList());
        // The virus list is copied, so inserting headers does not change the manager's list. The
        // dangerous list is only read, through addAll.
        List dangerousList = threatListManager.getDangerousList();

        // 1.1 添加备注模块1：病毒木马
        if (virusPartList.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;//是否可以扩展
            SkinProxy manager= ThemeManager.getSkin();
            remarkItem.headerFormat =manager.getStringByName("av_detail_virus");

            // The count is taken before the header is inserted, so it counts only virus entries.
            // With 3 viruses and 2 dangerous apps, the page list becomes: virus header (3), three
            // viruses, dangerous header (2), two apps, seven items in all.
            remarkItem.headerFormatCount = virusPartList.size();
            virusPartList.add(0, remarkItem);
        }

        // 1.2 添加备注模块2：高危应用，追加在病毒木马列表之后
        if (dangerousList.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;
            SkinProxy manager=ThemeManager.getSkin();
            remarkItem.headerFormat =manager.getStringByName("av_detail_dangerous");

            remarkItem.headerFormatCount = dangerousList.size();
            // Appended after the viruses rather than at index 0, so with no viruses the page
            // starts directly at this header.
            virusPartList.add(remarkItem);
            virusPartList.addAll(dangerousList);
        }

        // 1.3 "病毒木马"列表，无论是否为空均进行展示
        Fragment virusPart= ScanResultFragment.newInstance("virus", virusPartList);
        fragments.add(virusPart);

        // 开关 "01" 开启时展示隐私与可信应用，否则展示 pseudo 分组与白名单
        if (ModuleFacade.getKeyProvider().isEnabled("01")) {

            // 2.1 隐私
            List suspectPartList=new ArrayList<>(threatListManager.getSuspectList());
            // 2.1.1 添加备注模块：隐私
            if (suspectPartList.size() > 0) {
                ProgressItem remarkItem = new ProgressItem();
                remarkItem.isHeader = true;
                remarkItem.expandable = false;
                SkinProxy manager=ThemeManager.getSkin();
                remarkItem.headerFormat =manager.getStringByName("av_detail_privacy");

                remarkItem.headerFormatCount = suspectPartList.size();
                suspectPartList.add(0, remarkItem);
            }
            // 2.1.2 隐私列表，无论是否为空均进行展示
            Fragment suspectPart= ScanResultFragment.newInstance("suspects", suspectPartList);
            fragments.add(suspectPart);

            // 2.2 可信应用
            SkinProxy manager=ThemeManager.getSkin();
            String credibleTitle=manager.getStringByName("av_detail_credible");
            // Both branches end with this whitelist page built from the same data; only the header
            // title differs.
            addWhitelistSection(threatListManager,fragments,credibleTitle);
        } else {
            // 3.1 pseudo 分组
            List pseudoPartList=new ArrayList<>(threatListManager.getPseudoList());
            // 3.1.1 添加备注模块
            if (pseudoPartList.size() > 0) {
                ProgressItem remarkItem = new ProgressItem();
                remarkItem.isHeader = true;
                remarkItem.expandable = false;
                SkinProxy manager=ThemeManager.getSkin();
                remarkItem.headerFormat =manager.getStringByName("av_detail_pseudo");

                remarkItem.headerFormatCount = pseudoPartList.size();
                pseudoPartList.add(0, remarkItem);
            }
            // 3.1.2 pseudo 列表，无论是否为空均进行展示
            Fragment pseudoPart= ScanResultFragment.newInstance("pseudo", pseudoPartList);
            fragments.add(pseudoPart);

            // 3.2 白名单
            SkinProxy manager=ThemeManager.getSkin();
            String whiteListTitle=manager.getStringByName("av_detail_whitelist");
            addWhitelistSection(threatListManager,fragments,whiteListTitle);
        }
        // Requires the delegate's views common_pager and common_tab_layout to be a ViewPager and a
        // TabLayout, and its activity to be a FragmentActivity; otherwise the casts throw
        // ClassCastException.
        SkinProxy manager=ThemeManager.getSkin();
        ViewPager pager = (ViewPager) delegate.findView(manager.getResId("common_pager"));
        pager.setAdapter(new MainPagerAdapter((FragmentActivity) delegate.getActivity(), fragments, manager.getStringArray2("virus_titles")));
        TabLayout tab=(TabLayout)  delegate.findView(manager.getResId("common_tab_layout"));
        // Runs after setAdapter, so the tabs are built from the adapter's pages. setCurrentItem
        // comes last, and ViewPager clamps an out-of-range tabIndex to the first or last page.
        tab.setupWithViewPager(pager);
        pager.setCurrentItem(tabIndex);

    }

    /**
     * Builds the virus page like the first section of populate, but inserts the headers into the
     * list object that getVirusList returns instead of into a new list.
     */
    private static void addVirusSection(ThreatListManager tlm, List<Fragment> fragments) {
        List virusMarks = tlm.getVirusList();
        List dangerousMarks = tlm.getDangerousList();
        if (virusMarks.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;
            remarkItem.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_virus");
            remarkItem.headerFormatCount = virusMarks.size();
            virusMarks.add(0, remarkItem);
        }
        if (dangerousMarks.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;
            remarkItem.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_dangerous");
            remarkItem.headerFormatCount = dangerousMarks.size();
            virusMarks.add(remarkItem);
            virusMarks.addAll(dangerousMarks);
        }
        fragments.add(ScanResultFragment.newInstance("virus", virusMarks));
    }

    /**
     * Builds the suspects page on its own, headed by av_detail_privacy when the list is non-empty.
     */
    private static void addPrivacySection(ThreatListManager tlm, List<Fragment> fragments) {
        List suspects = tlm.getSuspectList();
        if (suspects.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;
            remarkItem.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_privacy");
            remarkItem.headerFormatCount = suspects.size();
            suspects.add(0, remarkItem);
        }
        fragments.add(ScanResultFragment.newInstance("suspects", suspects));
    }

    /**
     * Builds the pseudo page on its own, passed to ScanResultFragment under the key "pseudo".
     */
    private static void addPseudoSection(ThreatListManager tlm, List<Fragment> fragments) {
        List pseudos = tlm.getPseudoList();
        if (pseudos.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;
            remarkItem.headerFormat = ThemeManager.getSkin().getStringByName("av_detail_pseudo");
            remarkItem.headerFormatCount = pseudos.size();
            pseudos.add(0, remarkItem);
        }
        fragments.add(ScanResultFragment.newInstance("pseudo", pseudos));
    }

    /**
     * Copies the manager's whiteList field and heads it with the caller's title, so one method
     * serves both the credible variant and the whitelist variant of the page.
     */
    public static void addWhitelistSection(ThreatListManager tlm, List<Fragment> fragments, String fragmentTitle) {
        List whitelists = new ArrayList<>(tlm.whiteList);
        if (whitelists.size() > 0) {
            ProgressItem remarkItem = new ProgressItem();
            remarkItem.isHeader = true;
            remarkItem.expandable = false;
            remarkItem.headerFormat =fragmentTitle;
            remarkItem.headerFormatCount = whitelists.size();
            whitelists.add(0, remarkItem);
        }
        Fragment whiteListPart= ScanResultFragment.newInstance("whitelist", whitelists);
        fragments.add(whiteListPart);
    }
}
