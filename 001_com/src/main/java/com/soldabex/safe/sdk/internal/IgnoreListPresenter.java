package com.soldabex.safe.sdk.internal;

import android.widget.Button;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.List;

public final class IgnoreListPresenter implements DataBinder {

    public final void setupIgnoreView(final IgnoreListPage page) {
        page.ignoreListView = (SwipeMenuListView) page
                .findView(page.getProxy().getResId("av_ignore_listView"));
        page.ignoreListView.setMenuCreator(new IgnoreMenuCreator(page));
        page.ignoreListView.setOnItemClickListener(page.ignoreListView);
        page.clearButton = (Button) page.findView(page.getProxy().getResId("av_ignore_clear_btn"));
        page.emptyLayout = page.findView(page.getProxy().getResId("av_notify_layout"));
        page.adapter = new HistoryAdapter(page.getContext());
        page.ignoreListView.setAdapter(page.adapter);

        Task<List<ApkTaskEntry>> loadTask = new Task<List<ApkTaskEntry>>() {
            @Override
            protected List<ApkTaskEntry> execute() {
                // Newest entries come first. Fields follow the crossed layout used by ignoreItem:
                // isSystem marks an APK file whose path is in appName, and apkPath holds the
                // package name.
                List<ApkTaskEntry> entries = AvIgnoreTable.getInstance().findAllOrdered(" desc");
                // Walks backwards so that remove(i) does not shift indexes that have not been
                // visited yet. Entries whose file or package no longer exists are dropped from the
                // display, but they stay in the table.
                for (int i = entries.size() - 1; i >= 0; i -= 1) {
                    ApkTaskEntry item = entries.get(i);
                    if (item.isSystem) {
                        File apk = new File(item.appName);
                        if (apk.exists()) {
                            item.fileInfo = ImageLoader2.forFile(apk);
                        } else {
                            entries.remove(i);
                        }
                    } else {
                        if (PackageUtils.isPackageInstalled(SdkEnvironment.getContext(), item.apkPath)) {
                            item.fileInfo = ImageLoader2.forResource(item.apkPath);
                        } else {
                            entries.remove(i);
                        }
                    }
                }
                return entries;
            }
        };
        loadTask.setCallback(new TaskCallback<List<ApkTaskEntry>>() {
            @Override
            public void onSuccess(final List<ApkTaskEntry> result) {
                page.setItems(result);
                // The menu listener is set only once loading has succeeded, because it removes
                // entries from the loaded list by position. Out-of-range positions are ignored.
                final SwipeMenuListView.OnMenuItemClickListener l = new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        if (position >= 0 && position < result.size()) {
                            ApkTaskEntry entity = result.get(position);
                            if (entity != null) {
                                AvIgnoreTable.getInstance().remove(entity);
                                result.remove(entity);
                                page.adapter.notifyDataSetChanged();
                                boolean isEmpty = EmptyChecks.isEmpty(result);
                                page.setEmptyViewVisible(isEmpty);
                            }
                        }
                    }
                };
                page.ignoreListView.setOnMenuItemClickListener(l);
            }

            @Override
            public void onFailure(Throwable t) {
                page.setEmptyViewVisible(true);
            }
        });
        TaskManager.getDefault().executeImmediately(loadTask);
    }

    public static void clearIgnoreList(IgnoreListPage page) {
        // Persists the ignore table, then clears the view.
        AvIgnoreTable.getInstance().save();
        page.setItems(null);
    }
}
