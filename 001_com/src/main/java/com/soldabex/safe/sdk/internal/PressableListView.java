/*
 * A ListView that filters the touch stream in dispatchTouchEvent so that a press completes only on
 * the row where the finger went down.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 松手或取消时，若手指已不在按下时的条目上，则取消按下状态；移动事件不分发。
 */
public final class PressableListView extends ListView {
    /**
     * 记录手指按下的位置
     */
    private int lastDownPosition;

    public PressableListView(Context context) {
        super(context);
    }

    public PressableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // Row position at the down point; pointToPosition returns ListView.INVALID_POSITION when
        // the point is not over a row.
        final int actionMasked = ev.getActionMasked() & MotionEvent.ACTION_MASK;

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                /*
                 * 处理按下事件，记录本次按下的Position
                 */
                lastDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                result = super.dispatchTouchEvent(ev);
                break;
            // The event is consumed (result stays true) without reaching the list, so neither
            // scrolling nor the pressed child sees movement.
            case MotionEvent.ACTION_MOVE:
                /*
                 * 不分发手指Move事件
                 */
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                /*
                 * 如果本次事件的Position与记录的一致，处理该事件；否则，取消按下状态
                 */
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A mismatch returns true without calling super, so the up or cancel never reaches
                // the list and no item click fires. Example: down on row 2 and up on row 4 only
                // clears the pressed look.
                if (position != lastDownPosition) {
                    setPressed(false);
                    invalidate();
                    break;
                }
                // 位置一致时先分发一次，再落入默认分支分发
                super.dispatchTouchEvent(ev);
            // Pointer and other actions reach the list unchanged.
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }
        return result;
    }
}
