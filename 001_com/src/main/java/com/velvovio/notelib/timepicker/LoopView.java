package com.velvovio.notelib.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping wheel of text items: drag it up or down; where it stops, the middle item is selected
 * and the LoopListener is told its index.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private List<String> dataList = new ArrayList<String>(0);
    private int selectedItem;
    private float offset;
    private LoopListener loopListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset += distanceY;
                float h = itemHeight();
                while (h > 0 && Math.abs(offset) >= h) {
                    moveBy(offset > 0 ? 1 : -1, false);
                    offset += offset > 0 ? -h : h;
                }
                invalidate();
                return true;
            }
        });
    }

    public void setLoopListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList = list;
        invalidate();
    }

    public void setInitPosition(int position) {
        if (!dataList.isEmpty()) {
            selectedItem = ((position % dataList.size()) + dataList.size()) % dataList.size();
        }
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /** Moves the selection by steps items, wrapping around; notify tells the listener. */
    public void moveBy(int steps, boolean notify) {
        if (dataList.isEmpty()) {
            return;
        }
        setInitPosition(selectedItem + steps);
        if (notify && loopListener != null) {
            loopListener.onItemSelected(selectedItem);
        }
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (Math.abs(offset) > itemHeight() / 2) {
                moveBy(offset > 0 ? 1 : -1, false);
            }
            offset = 0;
            invalidate();
            if (loopListener != null) {
                loopListener.onItemSelected(selectedItem);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float h = itemHeight();
        int size = dataList.size();
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            String text = dataList.get(((selectedItem + i) % size + size) % size);
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            float y = getHeight() / 2f + i * h - offset + paint.getTextSize() / 3;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }
}
