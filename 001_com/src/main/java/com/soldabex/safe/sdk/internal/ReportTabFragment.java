/*
 * Hosts a tabbed report screen whose view delegate is a ManagerTabsFragment. Once the view exists,
 * a ViewPager is given a ManagerPagerAdapter and the TabLayout is bound to that pager. The toolbar
 * shows an overflow icon that opens a popup menu with two history entries. Each entry opens a
 * HistoryTabFragment with a history type and with its floating action button turned off.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

public class ReportTabFragment extends MainFragment<ManagerTabsFragment, DataBinder> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ManagerTabsFragment delegate = mViewDelegate;
        // Views are found through ids resolved from resource names, so the layout must define
        // common_pager and common_tab_layout.
        ViewPager vpManager = (ViewPager) delegate.findView(ResourceUtil.getIdRes("common_pager"));
        // The delegate's context is cast to AppCompatActivity, so hosting this fragment in any
        // other kind of context throws ClassCastException.
        vpManager.setAdapter(new ManagerTabsFragment.ManagerPagerAdapter((AppCompatActivity) delegate.getContext()));
        TabLayout tabLayout = (TabLayout) delegate.findView(ResourceUtil.getIdRes("common_tab_layout"));
        // The binding happens after the adapter is set, so the tabs are built from the pager's
        // pages.
        tabLayout.setupWithViewPager(vpManager);
    }

    @Override
    protected Class<ManagerTabsFragment> getViewDelegateClass() {
        return ManagerTabsFragment.class;
    }

    @Override
    public boolean toolbarMenuVisible() {
        return true;
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("rq_ic_more_vert");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void toolbarMenuClick(View anchor) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
        // The menu resource and the item ids both come from the default skin, so the ids compared
        // below match the menu that was inflated.
        final SkinProxy skin = ThemeManager.getDefaultSkin();
        popupMenu.inflate(skin.getResourceId(SkinProxy.R2.menu, "rq_un_reported_title_menu"));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final int id = item.getItemId();
                if (id == skin.getResId("rq_reported_sms_history")) {
                    launchHistory(1);
                } else if (id == skin.getResId("rq_marked_number_history")) {
                    launchHistory(2);
                }
                // Returns true for every item, so the click counts as handled even when it matches
                // neither entry.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The type is 1 for the rq_reported_sms_history item and 2 for rq_marked_number_history, and
     * it is passed on as show_history_type.
     */
    private void launchHistory(final int showHistoryType) {
        LaunchFactory.start(this, new LaunchFactory.Creator() {
            @Override
            public Intent create() {
                Bundle args = new Bundle();
                args.putInt("show_history_type", showHistoryType);
                args.putBoolean("show_history_action_fab", false);
                return LaunchFactory.create(HistoryTabFragment.class, args);
            }
        });
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("rq_module_name");
    }
}
