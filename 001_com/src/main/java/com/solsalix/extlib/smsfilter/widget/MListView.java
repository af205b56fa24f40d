package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a footer that asks its XListViewListener for the next page, when tapped or when the
 * list is scrolled to its end, while loading more is enabled.
 */
public class MListView extends ListView implements AbsListView.OnScrollListener {
    private XListViewListener listener;
    private final TextView footer;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean loadingMore;
    private String refreshTime;

    public MListView(Context context) {
        this(context, null);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        footer.setVisibility(GONE);
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setText("\u67e5\u770b\u66f4\u591a");
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Shows that the last page is in; loading more stays off until enabled again. */
    public void setNoMoreData() {
        pullLoadEnable = false;
        footer.setText("\u5df2\u65e0\u66f4\u591a\u8bb0\u5f55");
        footer.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && listener != null) {
            loadingMore = true;
            footer.setText("\u6b63\u5728\u52a0\u8f7d...");
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
