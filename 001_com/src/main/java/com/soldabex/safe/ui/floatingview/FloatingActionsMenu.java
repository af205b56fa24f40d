package com.soldabex.safe.ui.floatingview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A floating "+" button with a column of action buttons above it (the views given as children in
 * the layout). A tap on "+" expands the column or collapses it again; collapsed, only "+" shows.
 * Attached to a list, the whole menu hides while the list scrolls down and shows again when it
 * scrolls up.
 */
public class FloatingActionsMenu extends LinearLayout {

    /** Told when an attached list starts scrolling up or down. */
    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    private final TextView mainButton;
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        int size = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        mainButton = new TextView(context);
        mainButton.setText("+");
        mainButton.setGravity(Gravity.CENTER);
        mainButton.setTextColor(0xFFFFFFFF);
        mainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF1E88E5);
        mainButton.setBackground(circle);
        mainButton.setContentDescription("menu");
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.END;
        addView(mainButton, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The main button goes below the action buttons declared in the layout.
        removeView(mainButton);
        LayoutParams params = new LayoutParams(mainButton.getLayoutParams());
        params.gravity = Gravity.END;
        addView(mainButton, params);
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        applyState();
    }

    public void collapse() {
        expanded = false;
        applyState();
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public View getMainButton() {
        return mainButton;
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Hides the menu while the list scrolls down and shows it when it scrolls up. The listeners,
     * when not null, hear the direction changes and the list's scroll calls.
     */
    public void attachToListView(AbsListView listView, final ScrollDirectionListener directionListener,
                                 final AbsListView.OnScrollListener scrollListener) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirst;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int top = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
                boolean down = firstVisibleItem > lastFirst || (firstVisibleItem == lastFirst && top < lastTop);
                boolean up = firstVisibleItem < lastFirst || (firstVisibleItem == lastFirst && top > lastTop);
                lastFirst = firstVisibleItem;
                lastTop = top;
                if (down && getVisibility() == VISIBLE) {
                    collapse();
                    setVisibility(INVISIBLE);
                    if (directionListener != null) {
                        directionListener.onScrollDown();
                    }
                } else if (up && getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                    if (directionListener != null) {
                        directionListener.onScrollUp();
                    }
                }
            }
        });
    }
}
