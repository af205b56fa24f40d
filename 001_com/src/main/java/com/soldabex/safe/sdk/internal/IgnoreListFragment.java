/*
 * Hosts the ignore-list page with IgnoreListPresenter and IgnoreListPage. Once the view exists, it
 * finds the page's views by skin resource name and loads the ignored entries on a background task
 * whose callback receives both presenter and page. The clear button is bound to
 * ClearClickListener.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

public class IgnoreListFragment extends MainFragment {

    @Override
    public DataBinder getDataBinder() {
        return new IgnoreListPresenter();
    }

    @Override
    protected Class<IgnoreListPage> getViewDelegateClass() {
        return IgnoreListPage.class;
    }

    @Override
    public Drawable getContentViewBackground() {
        // The skin background is used only when "06" matches the primary key; otherwise the
        // parent's background applies.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            return ThemeManager.getSkin().getDrawable("common_layout_bg");
        }
        return super.getContentViewBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        IgnoreListPresenter dataBinder = (IgnoreListPresenter) mBinder;
        IgnoreListPage viewDelegate = (IgnoreListPage) mViewDelegate;

        // init views
        viewDelegate.ignoreListView = (SwipeMenuListView) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_ignore_listView"));
        // Views and the adapter are set up before the load task is queued, so they already exist
        // when its callback gets the page.
        viewDelegate.ignoreListView.setMenuCreator(new IgnoreMenuCreator(viewDelegate));
        // The swipe list view serves as its own item click listener.
        viewDelegate.ignoreListView.setOnItemClickListener(viewDelegate.ignoreListView);
        viewDelegate.clearButton = (Button) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_ignore_clear_btn"));
        viewDelegate.emptyLayout = viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_notify_layout"));
        viewDelegate.adapter = new IgnoreListAdapter(viewDelegate.getContext());
        viewDelegate.ignoreListView.setAdapter(viewDelegate.adapter);

        // load data
        Task<List<ApkTaskEntry>> loadTask = new IgnoreLoadTask(dataBinder);
        // The callback is attached before execute, so it is in place however soon the task
        // finishes.
        loadTask.setCallback(new IgnoreLoadCallback(dataBinder, viewDelegate));
        TaskManager.getDefault();
        TaskManager.getDefault().execute(loadTask);
    }

    @Override
    protected void bindEventListener() {
        // This id comes from the same skin name used in onViewCreated, so the listener's id check
        // matches the button that was found.
        final int clearButton = ThemeManager.getSkin().getResId("av_ignore_clear_btn");
        ((ClickBindable) (IgnoreListPage) mViewDelegate).bindClick(new ClearClickListener(this, clearButton), new int[]{clearButton});
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("av_setting_ignore");
    }
}
