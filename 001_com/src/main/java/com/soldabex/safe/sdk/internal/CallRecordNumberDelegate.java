/*
 * Holds the views of the recorded-number list screen. `initViews` finds the floating menu, the
 * swipe list and the empty view, ties the menu to list scrolling and installs a delete swipe item
 * for every row. `bindData` wraps a number list in a new adapter, and `refreshData` re-renders it
 * after the list changes. Both switch between the list and the empty view. `initViews` must run
 * first and `bindData` before `refreshData`.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.soldabex.safe.ui.floatingview.FloatingActionsMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.List;

public class CallRecordNumberDelegate extends BaseFragment2 {


    public FloatingActionsMenu floatingMenu;
    public SwipeMenuListView listView;
    public View emptyView;
    public NumberRecordAdapter adapter;

    @Override
    public final int getLayoutId() {
        return getSkin().getLayout("cr_number_layout");
    }

    /**
     * 管理对象的初始化工作
     */
    public final void initViews() {
        floatingMenu = (FloatingActionsMenu) findView(getSkin().getId("call_record_floating_menu_number"));
        listView = (SwipeMenuListView) findView(getSkin().getId("call_record_number_listView"));
        emptyView = findView(getSkin().getId("call_record_vs_empty"));

        // Attaching the menu to the list lets it react to the list's scrolling; both extra
        // arguments are left null.
        floatingMenu.attachToListView(listView, null, null);

        listView.setMenuCreator(menuCreator);
        // The list is registered as its own item-click listener, so it handles taps itself.
        listView.setOnItemClickListener(listView);
    }

    public static void reset() {
    }

    public final void collapseMenu() {
        floatingMenu.collapse();
    }

    public final void setMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        listView.setOnMenuItemClickListener(listener);
    }

    /**
     * The empty view and the list are shown one at a time, never both.
     */
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fresh adapter replaces any earlier one on each call, and the empty state is judged from
     * the passed records.
     */
    public final void bindData(List<NumberInfo> records) {
        adapter = new NumberRecordAdapter(getContext(), records);
        listView.setAdapter(adapter);
        setEmptyVisible(EmptyChecks.isEmpty(records));
    }

    /**
     * Relies on `adapter` from `bindData`, because it is null before that. It re-checks emptiness
     * after rows are removed.
     */
    public final void refreshData() {
        adapter.notifyDataSetChanged();
        setEmptyVisible(adapter.isEmpty());
    }

    /**
     * Built when the delegate is constructed, but `create` runs only when rows are laid out, and
     * it needs `getRootView` to exist by then.
     */
    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(getRootView().getContext());
            deleteItem.setIcon(getSkin().getDrawable("call_record_delete_icon"));
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.RED));
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };
}
