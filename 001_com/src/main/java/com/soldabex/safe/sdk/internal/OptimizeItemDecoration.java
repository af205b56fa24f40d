/*
 * Paints the gaps around list rows in the skin's decoration colour. getItemOffsets gives every row
 * dividerHeight / 2 above and below. onDraw walks the visible children from top to bottom and,
 * starting at the previous child's bottom, draws a band of dividerHeight before a header or a
 * 2-pixel line before a sub item. It then fills from the last child's bottom to the bottom of the
 * canvas.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldabex.safe.theme.skin.SkinProxy;

public final class OptimizeItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "OptimizeItemDecoration";
    private final Paint paint = new Paint();
    private int dividerHeight;

    public OptimizeItemDecoration() {
        SkinProxy proxy = ThemeManager.getSkin();
        // The returned value is used directly as the paint colour.
        int resId = proxy.getColorValue("common_decoration_color");
        paint.setColor(resId);
        // TODO: 魔数
        dividerHeight = DensityUtil.dpToPx(8);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // TODO: Pixel or dp
        final int childCount = parent.getChildCount();
        final int width = canvas.getWidth();
        int top = 0;
        final RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // getItemViewType maps an unknown position from getChildAdapterPosition to 0, so such
            // a child gets the header band.
            if (adapter.getItemViewType(parent.getChildAdapterPosition(child)) == 0) {
                canvas.drawRect(0, top, width, top + dividerHeight, paint);
            } else {
                canvas.drawRect(0, top, width, top + 2, paint);
            }
            // The next rectangle starts at this child's bottom, so each band sits in the gap above
            // the following row.
            top = child.getBottom();
        }
        canvas.drawRect(0, top, width, canvas.getHeight(), paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every row gets the same offsets whatever its type; with a dividerHeight of 16, each row
        // is offset 8 above and 8 below, so neighbouring rows sit 16 apart.
        outRect.set(0, dividerHeight / 2, 0, dividerHeight / 2);
    }
}
