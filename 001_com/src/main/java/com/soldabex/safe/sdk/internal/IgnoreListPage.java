/*
 * Hosts the list of ignored entries with a swipe-to-remove menu, a clear button and an empty-state
 * layout. initViews must run first, since it finds every view and creates the adapter that
 * setItems, refresh and the listener setter use. setItems swaps the list in and switches between
 * the list and the empty layout depending on whether the list is empty.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

public class IgnoreListPage extends BaseFragment2 {
    public SwipeMenuListView ignoreListView;
    public Button clearButton;
    public View emptyLayout;

    public IgnoreListAdapter adapter;


    @Override
    protected final int getLayoutRes() {
        return this.getSkinProxy().getLayout("av_ignore_layout");
    }

    public final void initViews() {
        this.ignoreListView = (SwipeMenuListView)this.findView(this.getSkinProxy().getResId("av_ignore_listView"));
        // Every row gets one swipe menu item with a fixed background color and the skin's remove
        // label. The host handles taps on it through setMenuItemClickListener.
        this.ignoreListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public final void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(IgnoreListPage.this.getContext());
                deleteItem.setBackground(new ColorDrawable(-65536));
                deleteItem.setTitle(IgnoreListPage.this.getSkinProxy().getStringByName("av_menu_item_remove"));
                menu.addMenuItem(deleteItem);
            }
        });
        // The swipe list view is registered as its own item click listener.
        this.ignoreListView.setOnItemClickListener(this.ignoreListView);
        this.clearButton = (Button)this.findView(this.getSkinProxy().getResId("av_ignore_clear_btn"));
        this.emptyLayout = this.findView(this.getSkinProxy().getResId("av_notify_layout"));
        this.adapter = new IgnoreListAdapter(IgnoreListPage.this.getContext());
        this.ignoreListView.setAdapter(this.adapter);
    }

    public final void setMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        this.ignoreListView.setOnMenuItemClickListener(listener);
    }

    public final void setItems(List<ApkTaskEntry> items) {
        // Assigns the list straight into the adapter and invalidates it, so rows are rebuilt from
        // the new data. A null or empty list shows the empty layout instead.
        this.adapter.items = items;
        this.adapter.notifyDataSetInvalidated();
        this.setEmptyViewVisible(EmptyChecks.isEmpty(items));
    }

    public final void refresh() {
        // Use after changing entries inside the current list. Unlike setItems, it neither replaces
        // the list nor updates the empty state.
        this.adapter.notifyDataSetChanged();
    }

    public final void setEmptyViewVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden views take no space. The clear button is
        // shown only together with the list.
        if(visible) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.ignoreListView.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.ignoreListView.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
