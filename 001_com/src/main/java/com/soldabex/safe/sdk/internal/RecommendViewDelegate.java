/*
 * Builds the recommended-contacts list view: init looks up the list, tip and progress views, sets
 * a vertical layout with skin dividers and attaches the given adapter. init must run before the
 * other methods, because setItemClickListener and updateEmptyState act only on views that init has
 * found.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.ui.RecyclerViewDivider;
import com.soldabex.safe.ui.dialog.MaterialProgress;

public class RecommendViewDelegate extends BaseFragment2 {

    public RecyclerView recyclerView;
    public TextView tipsView;
    public MaterialProgress progressView;

    @Override
    public int getLayoutId() {
        return getSkin().getLayoutResId("hc_recommend_layout");
    }

    public void init(ContactRecommendAdapter adapter) {
        recyclerView = (RecyclerView) findView(getSkin().getResId("rv_recommend_list"));
        tipsView = (TextView) findView(getSkin().getResId("tv_tips"));
        progressView = (MaterialProgress) findView(getSkin().getResId("mp_load_progress"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Drawable dividerDrawable = getSkin().getDrawable("common_recycler_view_divider");
        recyclerView.addItemDecoration(new RecyclerViewDivider(dividerDrawable, false, true));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener is stored on the ContactRecommendAdapter set in init; a null listener or an
     * uninitialised delegate leaves it unchanged.
     */
    public void setItemClickListener(HeartConnectRecommendFragment.OnRecommendItemClickListener listener) {
        if (listener != null && recyclerView != null) {
            ((ContactRecommendAdapter) recyclerView.getAdapter()).selectionListener = listener;
        }
    }

    /**
     * Always hides the progress view; true shows the tip and hides the list, false does the
     * reverse, and the tip text is set in both cases.
     */
    public void updateEmptyState(boolean isEmpty) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            tipsView.setText(getSkin().getStringByName("hc_not_recommend"));
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
