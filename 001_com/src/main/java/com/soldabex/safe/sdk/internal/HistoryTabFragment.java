/*
 * Shows a two-tab history screen. Once the view exists, it reads two optional arguments and passes
 * the fab flag to the pager adapter. It then links the tab strip to the pager and, for history
 * type 2, opens on the second page. The view delegate supplies the layout that holds the pager and
 * the tabs, and the toolbar title comes from a string resource.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.soldabex.safe.ui.activity.MainFragment;

public class HistoryTabFragment extends MainFragment<HistoryManagerFragment, DataBinder> {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean showFab = true;
        int showType = 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments or keys fall back to type 1 and a visible fab, so the pager starts
            // on its first page.
            showType = arguments.getInt("show_history_type", 1);
            showFab = arguments.getBoolean("show_history_action_fab", true);
        }
        HistoryManagerFragment vd = mViewDelegate;

        final ViewPager pager = (ViewPager) vd.findView(ResourceUtil.getViewId("common_pager"));
        pager.setAdapter(new HistoryManagerFragment.HistoryPagerAdapter((AppCompatActivity) vd.getContext(), showFab));
        TabLayout tabLayout = (TabLayout) vd.findView(ResourceUtil.getViewId("common_tab_layout"));
        // The tabs are taken from the pager's adapter, which is set just above.
        tabLayout.setupWithViewPager(pager);

        // Any type other than 2 leaves the pager on page 0.
        if (showType == 2) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    protected Class<HistoryManagerFragment> getViewDelegateClass() {
        return HistoryManagerFragment.class;
    }

    @Override
    public String toolbarTitle() {
        return ResourceResolver.getInstance().getString("rq_module_name");
    }
}
