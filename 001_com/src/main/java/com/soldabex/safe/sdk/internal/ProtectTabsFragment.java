/*
 * Shows a tab layout over a view pager whose pages come from
 * CommonManagerFragment.TabPagerAdapter, opening on the page given by the index argument. The
 * toolbar shows a back button and a settings menu icon; tapping the menu records an event and
 * launches the TcProtect module with a launch_flag extra.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.soldabex.safe.ui.activity.MainFragment;

public class ProtectTabsFragment extends MainFragment<CommonManagerFragment, DataBinder> {

    @Override
    protected Class<CommonManagerFragment> getViewDelegateClass() {
        return CommonManagerFragment.class;
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("tp_title");
    }

    @Override
    public boolean toolbarVisible() {
        return super.toolbarVisible();
    }

    @Override
    public boolean toolbarBackVisible() {
        return true;
    }

    @Override
    public boolean toolbarMenuVisible() {
        return true;
    }

    @Override
    public Drawable getContentViewBackground() {
        // The skin background is used only when the key provider matches the given key; otherwise
        // null is returned.
        return ModuleFacade.getKeyProvider().matchesPrimaryKey("06")
                ? IconLoader.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("common_ic_settings");
    }

    @Override
    public void toolbarMenuClick() {
        super.toolbarMenuClick();
        EventTracker.track(401);
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 1136);
        ModuleRegistry.Holder.getInstance().launchModule(getActivity(), "TcProtect", intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = this.getArguments();
        // With no arguments, or no index key, the first page is shown, since Bundle.getInt returns
        // 0 for a missing key.
        int index = 0;
        if (extras != null) {
            index = extras.getInt("index");
        }

        ViewPager vp = (ViewPager) mViewDelegate.findView(ThemeManager.getSkin().getResId("common_pager"));
        // The adapter must be set before setupWithViewPager so the tabs are built from its pages;
        // the current item is selected last.
        vp.setAdapter(new CommonManagerFragment.TabPagerAdapter((AppCompatActivity) mViewDelegate.getHostActivity()));
        TabLayout tabLayout = (TabLayout) mViewDelegate.findView(ThemeManager.getSkin().getResId("common_tab_layout"));
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(index);
    }
}
