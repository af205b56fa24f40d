/*
 * Runs the one-click cleanup screen. When the view is created, a ScreenController starts a scan
 * that fills a ScanResultHolder. The single button then cancels that scan and leaves, leaves after
 * a finished cleanup, warns that nothing was found, or hands the holder to the controller to start
 * the cleanup. Both task handles are kept so the button and onDestroy can check their state.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.ui.ToolBar;

public final class OptimizeCleanFragment extends DataBindingFragment {

	/**
	 * Shared with the controller: the scan fills its result, and the button checks that result
	 * before starting a cleanup.
	 */
	private ScanResultHolder cleaner;

	@Override
	protected final Class<OptimizeViewProxy> getViewDelegateClass() {
		return OptimizeViewProxy.class;
	}
	private CleanHandle scanTask;
	
	private CleanHandle cleanupTask;

	@Override
	public final DataBinder getDataBinder() {
		return new ScreenController();
	}

	@Override
	public final void onViewCreated(View target, Bundle savedInstance) {
		super.onViewCreated(target, savedInstance);
		cleaner = new ScanResultHolder();
		// The returned handle is what the button and onDestroy use to tell whether the scan is
		// still running.
		scanTask = ((ScreenController) mBinder).attach(getActivity(), (OptimizeViewProxy) mViewDelegate, cleaner);
	}

	/**
	 * The scan task is cancelled; the cleanup task reference is dropped without being cancelled,
	 * so a running cleanup keeps going after destroy.
	 */
	@Override
	public final void onDestroy() {
		if (null != scanTask) {
			scanTask.cancel();
			scanTask = null;
		}

		if (null != cleanupTask) {
			cleanupTask = null;
		}

		if (null != cleaner) {
			cleaner.release();
		}

		cleaner = null;

		super.onDestroy();
	}

	@Override
	protected final void bindEventListener() {
		super.bindEventListener();

		// The toolbar is hidden here, yet it is still titled and wired so its left button finishes
		// the activity if it is ever shown.
		final ToolBar toolbar = (ToolBar) ((OptimizeViewProxy) mViewDelegate).findView(ThemeManager.getSkin().getResId("toolbar"));
		toolbar.setVisibility(View.GONE);
		toolbar.setTitle(ThemeManager.getSkin().getStringByName("op_module_name"));
		toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
			@Override
			public final void onLeftClicked() {
                getActivity().finish();
			}
		});

		((OptimizeViewProxy) mViewDelegate).bindClickListener(new View.OnClickListener() {

			// Branches are checked in order: a running scan, then a finished cleanup, then an
			// empty result. Only when none of these applies does a cleanup start.
			@Override
			public final void onClick(View view) {
				// While the initial scan runs, a tap cancels it and leaves.
				if (null != scanTask && !scanTask.isDone()) {
					if (null != scanTask) {
						scanTask.cancel();
					}
                    getActivity().finish();
				} else if (null != cleanupTask && cleanupTask.isDone()) {
					getActivity().finish();
				} else if (cleaner.result.isEmpty()) {
					((OptimizeViewProxy) mViewDelegate).showMessage((CharSequence) ThemeManager.getSkin().getStringByName("op_clean_empty_tips"), new Object[0]);
				} else {
					cleanupTask = ((ScreenController) mBinder).startCleanup((OptimizeViewProxy) mViewDelegate, cleaner);
				}
			}

		}, new int[] { ThemeManager.getSkin().getResId("op_clean_one_click_btn") });

	}

	private static ScreenController createDataBinder() {
		return new ScreenController();
	}
}
