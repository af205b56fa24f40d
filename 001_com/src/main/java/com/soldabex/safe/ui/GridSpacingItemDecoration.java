/*
 * Spreads fixed-width grid items evenly. Each item gets a left offset equal to the width left over
 * after spanCount children, split among spanCount + 1 gaps, and every row except the first gets
 * `space` on top.
 */
package com.soldabex.safe.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldabex.safe.sdk.internal.Logger2;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int space;
    private int desireChildWidth;

    public GridSpacingItemDecoration(int desireChildWidth, int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
        this.desireChildWidth = desireChildWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int recyclerViewWidth = parent.getMeasuredWidth();


        // Example: a 1000 px list with 300 px children and 3 spans gives (1000 - 900) / 4 = 25 px
        // before each item, which leaves 25 px at the right as well.
        int offset = (recyclerViewWidth - desireChildWidth * spanCount) / (spanCount + 1);
        int column = position % spanCount;
        // Adapter positions below spanCount form the first row, so they get no top space.
        outRect.set(offset,
                position < spanCount ? 0 : space, 0, 0);
        Logger2.debug("dev==position:==" + position + "column:==" + column + "rect:===" + outRect.toString());
    }
}
