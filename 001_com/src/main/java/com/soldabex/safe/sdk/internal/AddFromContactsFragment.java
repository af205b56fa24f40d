package com.soldabex.safe.sdk.internal;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.ui.SideBar;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.UISwipeRefreshLayout;

/**
 * Screen that lists system contacts for picking; setupViews must run before setContentVisible or
 * showOverlay, which use the views it looks up.
 */
public class AddFromContactsFragment extends BaseFragment2 {

	public ListView contactList;
	public View contentView;
	public ToolBar toolBar;
	public View emptyView;
	public Button commitButton;
	public SideBar sideBar;
	public TextView overlayText;
	public Handler handler;
	public HideOverlayRunnable hideOverlayTask;
	public UISwipeRefreshLayout refreshLayout;

	@Override
	public final int getLayoutId() {
		return getSkin().getLayoutId("common_contact_layout");
	}

	/**
	 * Starts with the empty view shown and the content hidden, so nothing appears until the caller
	 * reports data through setContentVisible.
	 */
	public final void setupViews(
			boolean commitHidden,
			boolean supportIndex,
			ContactAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener,
			SideBar.OnTouchingLetterChangedListener touchingLetterChangedListener
	) {
		emptyView = findView(getSkin().getId("empty_layout"));
		emptyView.setVisibility(View.VISIBLE);
		contentView = findView(getSkin().getId("content_layout"));
		contentView.setVisibility(View.GONE);
		overlayText = (TextView) findView(getSkin().getId("tv_overlay"));
		overlayText.setVisibility(View.INVISIBLE);
		handler = new Handler();
		hideOverlayTask = new HideOverlayRunnable();
		commitButton = (Button) findView(getSkin().getId("btn_from_constant_commit"));
		commitButton.setVisibility(commitHidden ? View.GONE : View.VISIBLE);
		refreshLayout = (UISwipeRefreshLayout) findView(getSkin().getId("common_refresh_layout"));
		// Pull-to-refresh is switched off here; this screen never enables it.
		refreshLayout.setEnabled(false);

		// The toolbar is looked up only when phone data is enabled, so toolBar stays null
		// otherwise.
		if (PhoneDataFlags.phoneDataEnabled) {
			toolBar = (ToolBar) findView(getSkin().getId("tb_add_contact"));
			toolBar.setTitle(ThemeManager.getSkin().getString("harass_add_from_contacts"));
			toolBar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
				@Override
				public final void onLeftClicked() {
					ActivityStack.getInstance().finishActivityOfClass(ContactPickFragment.class);
				}
			});
		}
		sideBar = (SideBar) findView(getSkin().getId("sidebar_contact"));
		// Without index support the side bar is hidden and no letter listener is attached.
		if (supportIndex) {
			sideBar.setOnTouchingLetterChangedListener(touchingLetterChangedListener);
		} else {
			sideBar.setVisibility(View.GONE);
		}
		contactList = (ListView) findView(getSkin().getId("contact_list"));
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * A true argument shows the content and hides the empty view; false does the reverse.
	 */
	public final void setContentVisible(boolean hasData) {
		if (hasData) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Jumps the list to targetIndex and shows indexText. Any pending hide is cancelled first, so
	 * the overlay stays up 1500 ms after the last call.
	 */
	public final void showOverlay(String indexText, int targetIndex) {
		contactList.setSelection(targetIndex);
		overlayText.setText(indexText);
		overlayText.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideOverlayTask);
		handler.postDelayed(hideOverlayTask, 1500);
	}

	/**
	 * Hides the overlay; posted by showOverlay on the handler created in setupViews.
	 */
	public final class HideOverlayRunnable implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}
	
}
