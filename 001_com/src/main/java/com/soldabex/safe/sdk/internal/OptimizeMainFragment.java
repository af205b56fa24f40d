/*
 * Drives the optimisation page shown inside the main screen. On view creation, a ScreenController
 * scan fills a ScanResultHolder. One button cancels a running scan, leaves after a finished
 * cleanup, reports an empty result, or records the optimisation time and starts the cleanup.
 * onDestroy releases the holder, detaches the controller's handler, cancels unfinished tasks and,
 * if a cleanup was started, posts a destroy event.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.MainFragment;

public class OptimizeMainFragment extends MainFragment {

	private static final String TAG = "OptimizeMainFragment";
	private CleanHandle pendingTask;
	private CleanHandle secondaryTask;
	private ScanResultHolder cleaner;
	/**
	 * Set once the button starts a cleanup; onDestroy posts the op_virus_destroy event only when
	 * it is true.
	 */
	private boolean cleanStarted;

	@Override
	protected Class<OptimizeViewProxy> getViewDelegateClass() {
		return OptimizeViewProxy.class;
	}

	@Override
	public String toolbarTitle() {
		return ThemeManager.getSkin().getStringByName(
				"op_module_name2");

	}

	@Override
	public boolean toolbarVisible() {
		return ((OptimizeViewProxy) mViewDelegate).isToolbarVisible();
	}

	@Override
	public Drawable getContentViewBackground() {
		// The page background is the common layout drawable only when the key provider matches
		// "06"; otherwise no background drawable is returned.
		return ModuleFacade.getKeyProvider().matchesPrimaryKey("06") ? IconLoader
				.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
	}

	@Override
	public DataBinder getDataBinder() {
		return new ScreenController();
	}

	@Override
	public void onViewCreated(View target, Bundle savedInstance) {
		super.onViewCreated(target, savedInstance);
		cleaner = new ScanResultHolder();
		pendingTask = ((ScreenController) mBinder).attach(getActivity(), (OptimizeViewProxy) mViewDelegate, cleaner);
	}

	@Override
	public void onDestroy() {
		if (cleaner != null) {
			cleaner.release();
		}

		if (mBinder != null) {
			final ScreenController binder = (ScreenController) mBinder;
			// The handler's task and view are cleared and the handler is dropped, so the
			// controller keeps no reference to this fragment's view after destroy.
			if (binder.handler != null) {
				binder.handler.setTask(null);
				binder.handler.setView(null);
				binder.handler = null;
			}
		}
		cleaner = null;

		if (pendingTask != null && !pendingTask.isDone()) {
			pendingTask.cancel();
		}

		if (secondaryTask != null && !secondaryTask.isDone()) {
			secondaryTask.cancel();
		}
		secondaryTask = null;
		pendingTask = null;

		if (cleanStarted) {
			EventMessage requestChanged = new EventMessage("op_virus_destroy");
			requestChanged.args = new Object[]{4};
			MessageDispatcher.InstanceHolder.getInstance().post(requestChanged);
		}
		
		super.onDestroy();
	}

	@Override
	protected void bindEventListener() {
		super.bindEventListener();

		// When the view reports its toolbar as not visible, the toolbar is looked up by name and
		// shown with the page title and a left action that finishes the activity.
		if (!toolbarVisible()) {
			final ToolBar toolbar = (ToolBar) ((OptimizeViewProxy) mViewDelegate).findView("toolbar");
			if (toolbar != null) {
				toolbar.setVisibility(View.VISIBLE);
				toolbar.setTitle(ThemeManager.getSkin().getStringByName(
						"op_module_name2"));
				toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
					@Override
					public final void onLeftClicked() {
						getActivity().finish();
					}
				});
			}
		}

		((OptimizeViewProxy) mViewDelegate).bindClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View view) {
				if (pendingTask != null && !pendingTask.isDone()) {
					if (pendingTask != null) {
						pendingTask.cancel();
					}
					getActivity().finish();
				} else if (secondaryTask != null && secondaryTask.isDone()) {
					getActivity().finish();
				} else if (cleaner.result.isEmpty()) {
					((OptimizeViewProxy) mViewDelegate).showMessage("op_clean_empty_tips", new Object[0]);
				} else {
					// Before the cleanup starts, the last optimisation time is stamped and the
					// home scan time is set to -1. After the cleanup is launched, a
					// physical_clean_result event with value 1 is posted.
					OptimizeProvider.getCleaner().markOptimizedNow();
					OptimizeProvider.getCleaner().setHomeScanTime(-1L);
					secondaryTask = ((ScreenController) mBinder).startCleanup((OptimizeViewProxy) mViewDelegate, cleaner);
					EventMessage requestChanged = new EventMessage("physical_clean_result", Integer.valueOf(1));
					MessageDispatcher.InstanceHolder.getInstance().post(requestChanged);
					
					
					cleanStarted = true;
				}
			}

		}, new String[] { "op_clean_one_click_btn" });

	}

	private static ScreenController createDataBinder() {
		return new ScreenController();
	}
}
