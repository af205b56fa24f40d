/*
 * Hosts the scan-log page using LogListPresenter and ScanLogPage. Views are found by skin resource
 * name, and the logs are read on a background task whose callback receives both presenter and
 * page. The clear button is bound to LogClearClickListener.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.soldabex.safe.ui.activity.MainFragment;

import java.util.List;

public class LogFragment extends MainFragment {

    @Override
    public DataBinder getDataBinder() {
        return new LogListPresenter();
    }

    @Override
    protected Class<ScanLogPage> getViewDelegateClass() {
        return ScanLogPage.class;
    }

    @Override
    public Drawable getContentViewBackground() {
        // This checks isEnabled("06"), and when that is off it returns null rather than the
        // parent's background.
        if (ModuleFacade.getKeyProvider().isEnabled("06")) {
            return SkinResources.getDrawable(SkinResources.getId("common_layout_bg"));
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogListPresenter dataBinder = (LogListPresenter) mBinder;
        ScanLogPage viewDelegate = (ScanLogPage) mViewDelegate;

        // init view
        viewDelegate.logListView = (ListView) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_log_listView"));
        viewDelegate.clearButton = (Button) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_log_clear_btn"));
        viewDelegate.notifyLayout = viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_notify_layout"));
        viewDelegate.adapter = new ScanLogAdapter(viewDelegate.getContext());
        viewDelegate.logListView.setAdapter(viewDelegate.adapter);

        // load data
        BackgroundTask<List<VirusLogEntity>> loadTask = new LogLoadTask(dataBinder);
        loadTask.setCallback(new LogLoadCallback(dataBinder, viewDelegate));
        // TaskExecutor.init runs before execute here, so the load task never reaches the executor
        // before init.
        TaskExecutor.init();
        TaskExecutor.execute(loadTask);
    }

    @Override
    protected void bindEventListener() {
        // The same skin name as in onViewCreated yields the id the clear listener is bound to.
        final int clearId = ThemeManager.getSkin().getResId("av_log_clear_btn");
        ((ClickBindable) (ScanLogPage) mViewDelegate).bindClick(new LogClearClickListener(this), new int[]{clearId});
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("av_setting_log");
    }
}
