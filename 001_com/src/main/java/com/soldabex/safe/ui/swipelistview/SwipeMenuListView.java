package com.soldabex.safe.ui.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows have a swipe menu on the right side: swiping a row left opens its menu,
 * swiping right closes it, and a tap on a row (with the list set as its own item click listener)
 * opens or closes it. Only one row is open at a time. The menu items come from the
 * {@link SwipeMenuCreator}; rows the {@link ISwipeMenuFilter} rejects have no menu. A tap on a menu
 * item closes the menu and reports the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView implements AdapterView.OnItemClickListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Tells which rows may open a swipe menu. */
    public interface ISwipeMenuFilter {
        boolean accept(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private ISwipeMenuFilter swipeMenuFilter;
    private SwipeMenuLayout openedLayout;
    private float downX;
    private float downY;
    private SwipeMenuLayout touchedLayout;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeMenuFilter(ISwipeMenuFilter filter) {
        this.swipeMenuFilter = filter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeMenu();
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** The adapter given to {@link #setAdapter(ListAdapter)}, without the menu wrapper. */
    @Override
    public ListAdapter getAdapter() {
        ListAdapter adapter = super.getAdapter();
        if (adapter instanceof WrapperListAdapter && !(adapter instanceof MenuAdapter)) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof MenuAdapter ? ((MenuAdapter) adapter).inner : adapter;
    }

    public void closeMenu() {
        if (openedLayout != null) {
            openedLayout.setOpen(false);
            openedLayout = null;
        }
    }

    /** Opens the menu of the row at this adapter position, if it is on screen and has one. */
    public void openMenu(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).position == position) {
                open((SwipeMenuLayout) child);
                return;
            }
        }
    }

    private boolean canOpen(SwipeMenuLayout layout) {
        return layout.hasMenu() && (swipeMenuFilter == null || swipeMenuFilter.accept(layout.position));
    }

    private void open(SwipeMenuLayout layout) {
        if (openedLayout != layout) {
            closeMenu();
        }
        if (canOpen(layout)) {
            layout.setOpen(true);
            openedLayout = layout;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(view instanceof SwipeMenuLayout)) {
            closeMenu();
            return;
        }
        SwipeMenuLayout layout = (SwipeMenuLayout) view;
        if (layout.isOpen()) {
            closeMenu();
        } else {
            open(layout);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchedLayout = null;
            int position = pointToPosition((int) downX, (int) downY);
            if (position != INVALID_POSITION) {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SwipeMenuLayout) {
                    touchedLayout = (SwipeMenuLayout) child;
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            cancelListTouch(ev);
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isHorizontalSwipe(ev)) {
            cancelListTouch(ev);
            if (ev.getX() < downX) {
                open(touchedLayout);
            } else if (touchedLayout == openedLayout) {
                closeMenu();
            }
            touchedLayout = null;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return touchedLayout != null && dx > touchSlop && dx > dy;
    }

    /** Wraps each row of the caller's adapter in a layout that holds the row and its menu. */
    private final class MenuAdapter implements WrapperListAdapter {
        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                View content = inner.getView(position, layout.content, layout);
                layout.setContent(content);
            } else {
                View content = inner.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(inner.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu);
                layout.setContent(content);
            }
            if (layout == openedLayout && layout.position != position) {
                closeMenu();
            }
            layout.position = position;
            if (menuCreator instanceof SwipeMenuMutableCreator) {
                ((SwipeMenuMutableCreator) menuCreator).mutableMenu(layout.menu, position);
            }
            layout.refreshMenu();
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }

    /** A row: the caller's view, with the menu buttons laid over its right side while open. */
    private final class SwipeMenuLayout extends FrameLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;
        private boolean open;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(GONE);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeMenu();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT
                    ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        void refreshMenu() {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                menuView.getChildAt(i).setVisibility(menu.getMenuItem(i).isVisible() ? VISIBLE : GONE);
            }
            menuView.setVisibility(open ? VISIBLE : GONE);
        }

        boolean hasMenu() {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                if (item.isVisible()) {
                    return true;
                }
            }
            return false;
        }

        boolean isOpen() {
            return open;
        }

        void setOpen(boolean open) {
            this.open = open;
            menuView.setVisibility(open ? VISIBLE : GONE);
        }
    }
}
