package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh widget library (com.handmark.pulltorefresh), which no registry
 * serves. It wraps one refreshable view; a vertical drag past a threshold while that view is at
 * its top (or bottom) starts a refresh and calls the listener, as the modes allow.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	private float downY;
	private final LoadingLabels startLabels = new LoadingLabels();
	private final LoadingLabels endLabels = new LoadingLabels();

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the running refresh, so the next pull can start another one. */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/** Labels of the start (top) and/or end (bottom) loading indicator. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		if (includeStart && !includeEnd) {
			return startLabels;
		}
		if (includeEnd && !includeStart) {
			return endLabels;
		}
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				startLabels.setPullLabel(label);
				endLabels.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				startLabels.setRefreshingLabel(label);
				endLabels.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				startLabels.setReleaseLabel(label);
				endLabels.setReleaseLabel(label);
			}
		};
	}

	/** Starts a refresh from the start (true) or the end (false), as a finished pull does. */
	public final void setRefreshing(boolean fromStart) {
		if (refreshing || (fromStart ? !mode.allowsStart() : !mode.allowsEnd())) {
			return;
		}
		refreshing = true;
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (fromStart) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			float threshold = 64 * getResources().getDisplayMetrics().density;
			if (dy > threshold && !refreshableView.canScrollVertically(-1)) {
				setRefreshing(true);
			} else if (-dy > threshold && !refreshableView.canScrollVertically(1)) {
				setRefreshing(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	static final class LoadingLabels implements ILoadingLayout {
		CharSequence pull, refreshing, release;

		@Override
		public void setPullLabel(CharSequence label) {
			pull = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshing = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			release = label;
		}
	}
}
