/*
 * Sets up the ignore-list screen. It finds the list view, clear button and empty layout by skin
 * resource name, attaches an adapter and a swipe menu, and then loads the ignored entries on a
 * background task whose callback fills the page. clearIgnoreList wipes the ignore table and resets
 * the page's items.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.Button;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.List;

public final class IgnoreListPresenter implements DataBinder {

    public final void setupIgnoreView(final IgnoreListPage page) {
        page.ignoreListView = (SwipeMenuListView) page
                .findView(ThemeManager.getSkin().getResId("av_ignore_listView"));
        page.ignoreListView.setMenuCreator(new IgnoreMenuCreator(page));
        // The list view is registered as its own item-click listener.
        page.ignoreListView.setOnItemClickListener(page.ignoreListView);
        page.clearButton = (Button) page.findView(ThemeManager.getSkin().getResId("av_ignore_clear_btn"));
        page.emptyLayout = page.findView(ThemeManager.getSkin().getResId("av_notify_layout"));
        page.adapter = new IgnoreListAdapter(page.getContext());
        page.ignoreListView.setAdapter(page.adapter);

        Task<List<ApkTaskEntry>> loadTask = new IgnoreLoadTask(this);
        loadTask.setCallback(new IgnoreLoadCallback(this, page));
        TaskManager.getDefault().executeImmediately(loadTask);
    }

    public static void clearIgnoreList(IgnoreListPage page) {
        // Empties the ignore table, then clears the view.
        AvIgnoreTable.getInstance().deleteAll();
        page.setItems(null);
    }
}
