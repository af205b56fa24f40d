/*
 * Builds the call-record detail screen from views looked up through the skin. `initViews` wires a
 * caller-supplied adapter into a swipe list, gives rows a red delete swipe item only where the
 * adapter's `accept` allows it, and keeps a date label in step with the first visible entry while
 * scrolling. The remaining methods control the refresh spinner and the empty state, reuse one
 * progress dialog, and replace any open audio player before opening another. `initViews` must run
 * before `showEmpty` or `getListView` are used, because they rely on the list it assigns.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.SwipeRefreshLayoutHelper;
import com.soldabex.safe.ui.UISwipeRefreshLayout;
import com.soldabex.safe.ui.dialog.AudioPlayerDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.io.File;

public class CallRecordDetailDelegate extends BaseFragment2 {
    public EmptyView emptyView;
    public UISwipeRefreshLayout swipeRefreshLayout;
    public SwipeMenuListView listView;
    private ProgressDialog progressDialog;
    @Override
    public final int getLayoutId() {
        return getSkin().getLayout("cr_detail_layout");
    }

    /**
     * The same adapter serves as the list's data source and, through the filter below, as the
     * judge of which rows can be swiped.
     */
    public final void initViews(CallRecordAdapter adapter) {
        emptyView = (EmptyView) findView(getSkin().getId("cr_common_empty"));
        swipeRefreshLayout = (UISwipeRefreshLayout) findView(getSkin().getId("cr_layout_swipe_refresh"));
        listView = (SwipeMenuListView) findView(getSkin().getId("cr_lv_call_record_list"));
        dateTips = (TextView) findView(getSkin().getId("cr_tv_record_date_tips"));
        listView.setAdapter(adapter);
        listView.setMenuCreator(new SwipeMenuCreator() {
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
        });
        // Swipe filtering is left entirely to `adapter.accept`, so a row it rejects shows no
        // delete menu even though the creator builds one for every row.
        listView.setSwipeMenuFilter(new SwipeMenuListView.ISwipeMenuFilter() {
            @Override
            public boolean accept(int position) {
                return adapter.accept(position);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The cast assumes every item the adapter returns is a `CallRecordEntity`; a null
                // item leaves the label unchanged.
                CallRecordEntity bean = (CallRecordEntity) listView.getAdapter().getItem(firstVisibleItem);
                if (bean != null) {
                    // A date of 0 shows the entry's display name in place of a day. For example,
                    // an entry with date 0 shows its name, while any other date shows the text
                    // from `DateFormatUtil.formatDay`.
                    dateTips.setText(bean.getDate() == 0 ? bean.getDisplayName() : DateFormatUtil.formatDay(bean.getDate()));
                }
            }
        });
    }

    /**
     * Any player already open is dismissed and dropped before a new one is built, so at most one
     * player dialog is tracked at a time.
     */
    public final void playAudio(Activity activity, String playTitle, File playSource) {
        if (audioPlayerDialog != null) {
            audioPlayerDialog.dismiss();
            audioPlayerDialog = null;
        }
        audioPlayerDialog = new AudioPlayerDialog(activity);
        audioPlayerDialog.setTitle(playTitle);
        audioPlayerDialog.setPlayFile(playSource);
        audioPlayerDialog.show();
    }

    /**
     * Shows or hides the clear bar and the date label together. The clear bar is optional in the
     * layout, so it is null-checked. The date label is looked up here if `initViews` has not yet
     * run.
     */
    public final void setTipsVisible(boolean visible) {
        LinearLayout llClear = (LinearLayout) findView(getSkin().getId("cr_ll_clear"));
        if (llClear != null) {
            llClear.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (dateTips == null) {
            dateTips = (TextView) findView(getSkin().getId("cr_tv_record_date_tips"));
        }
        dateTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final SwipeMenuListView getListView() {
        return listView;
    }

    public final void setRefreshing() {
        if (swipeRefreshLayout != null) {
            SwipeRefreshLayoutHelper.setSwipeRefreshLayout(swipeRefreshLayout, true);
        }
    }

    /**
     * Stops the refresh spinner and disables pull-to-refresh. The list then shows `emptyView` in
     * its place whenever its adapter has no items. `listView` must already be set by `initViews`.
     */
    public final void showEmpty() {
        if (swipeRefreshLayout != null) {
            SwipeRefreshLayoutHelper.setSwipeRefreshLayout(swipeRefreshLayout, false);
            swipeRefreshLayout.setEnabled(false);
        }
        listView.setEmptyView(emptyView);
    }

    /**
     * Set by `initViews`, or lazily by `setTipsVisible`; it is rewritten on every scroll.
     */
    public TextView dateTips;


    /**
     * Holds the player opened most recently by `playAudio`; `dismissPlayer` closes it but keeps
     * the reference.
     */
    public AudioPlayerDialog audioPlayerDialog;

    /**
     * The dialog is built once, with the first context passed in, and reused on later calls; users
     * can cancel it.
     */
    public final void showProgress(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getSkin().getString("cr_handling"));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if no progress dialog was ever created or it is already hidden.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void dismissPlayer() {
        if (audioPlayerDialog != null) {
            audioPlayerDialog.dismiss();
        }
    }
}
