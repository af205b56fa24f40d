/*
 * Displays a ReportListAdapter in a list, with an empty-state view that is inflated lazily.
 * setupList inflates the list stub, shows or hides the fab, attaches the adapter and then picks
 * the list or the empty view. reset and updateEmptyState make that choice again after the data
 * changes, and also stop the spinner.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.soldabex.safe.ui.UISwipeRefreshLayout;

public class RecordListFragment extends BaseFragment2 implements ReportView {
    public RecyclerView recyclerView;
    private View emptyView;
    public ViewStub emptyStub;
    public UISwipeRefreshLayout refreshLayout;
    public ReportListAdapter adapter;

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayoutId("rq_page_layout");
    }

    public final void setupList(boolean showSms, boolean showFab) {
        emptyStub = (ViewStub) findView("vs_no_content");
        ViewStub rvStub = (ViewStub) findView("vs_rv");
        // The list stub is inflated immediately; the empty stub waits until the list is first
        // found empty.
        recyclerView = (RecyclerView) rvStub.inflate();
        refreshLayout = (UISwipeRefreshLayout) findView("rq_root_refresh_layout");
        // Pull-to-refresh is disabled; only setRefreshing controls the spinner.
        refreshLayout.setEnabled(false);

        View fabLayout = findView("common_fab");
        fabLayout.setVisibility(showFab ? View.VISIBLE : View.GONE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        adapter = new ReportListAdapter(getContext(), showSms);

        SuggestionDividerDecoration itemDecoration = new SuggestionDividerDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public final void reset() {
        updateEmptyState();
    }

    public final ReportListAdapter getAdapter() {
        return adapter;
    }

    // Shows the list when it has items, otherwise the (lazily inflated) empty view.
    public final void updateEmptyState() {
        // Any running spinner stops whenever visibility is recomputed.
        setRefreshing(false);

        final View hideView;
        final View showView;
        if (adapter.getItemCount() > 0) {
            // emptyView is still null here if the list has never been empty; the null check below
            // skips it.
            hideView = emptyView;
            showView = recyclerView;
        } else {
            if (emptyView == null) {
                // Inflated only once: the stub is gone after inflation, so later calls reuse
                // emptyView.
                emptyView = emptyStub.inflate();
            }
            hideView = recyclerView;
            showView = emptyView;
        }
        // Only views in the opposite state are changed, so a view set to INVISIBLE elsewhere is
        // left as it is.
        if (hideView != null && hideView.getVisibility() == View.VISIBLE) {
            hideView.setVisibility(View.GONE);
        }
        if (showView != null && showView.getVisibility() == View.GONE) {
            showView.setVisibility(View.VISIBLE);
        }
    }

}
