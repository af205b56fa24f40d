/*
 * Draws the theme's android.R.attr.listDivider drawable after each visible child of a
 * RecyclerView. getItemOffsets reserves space below each item (VERTICAL) or to its right
 * (HORIZONTAL), and onDraw paints the drawable into that space, so both follow the same
 * orientation field. The constructor is private, so instances can only be created from inside this
 * class.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * One-element attribute array, so index 0 in the constructor refers to listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    private DividerItemDecoration2(Context context, int orientation) {
        // The TypedArray is recycled right after reading; the drawable fetched from it stays
        // usable afterwards.
        TypedArray attributes = context.obtainStyledAttributes(ATTRS);
        this.divider = attributes.getDrawable(0);
        attributes.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only HORIZONTAL (0) or VERTICAL (1) and throws IllegalArgumentException for anything
     * else, so orientation always holds one of the two.
     */
    private void setOrientation(int orientation) {
        if (orientation == HORIZONTAL || orientation == VERTICAL) {
            this.orientation = orientation;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    @Override
    public final void getItemOffsets(Rect rect, int itemPosition, RecyclerView recyclerView) {
        if (this.orientation == VERTICAL) {
            rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        if (this.orientation == VERTICAL) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    /**
     * The divider spans the list's inner width, from the left padding to the width minus the right
     * padding. It starts at the child's bottom plus its bottom margin: bottom 100, margin 4 and
     * height 2 give top 104 and bottom 106.
     */
    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int i = 0;
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        while (i < childCount) {
            View childAt = recyclerView.getChildAt(i);
            new RecyclerView(recyclerView.getContext());
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            int dividerBottom = this.divider.getIntrinsicHeight() + bottom;
            this.divider.setBounds(paddingLeft, bottom, width, dividerBottom);
            this.divider.draw(canvas);
            i++;
        }
    }

    /**
     * Mirrors drawVertical along the other axis. The divider spans the inner height and starts at
     * the child's right edge plus its right margin, and the drawable's intrinsic height is added
     * to get the right bound.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int i = 0;
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        while (i < childCount) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int right = childAt.getRight() + layoutParams.rightMargin;
            int dividerRight = this.divider.getIntrinsicHeight() + right;
            this.divider.setBounds(right, paddingTop, dividerRight, height);
            this.divider.draw(canvas);
            i++;
        }
    }
}
