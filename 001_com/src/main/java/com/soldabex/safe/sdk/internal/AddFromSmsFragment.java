package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class AddFromSmsFragment extends BaseFragment2 {

	protected ListView contactListView;
	protected Button commitButton;

	@Override
	public final int getLayoutId() {
		return getSkin().getLayoutId("common_sms_layout_2");
	}

	/**
	 * The list shows the empty layout on its own whenever the adapter has no rows.
	 */
	public final void setupViews(SmsAdapter adapter) {
		contactListView = (ListView) findView("add_from_sms_list");
		contactListView.setEmptyView(findView("empty_layout"));
		contactListView.setAdapter(adapter);
		commitButton = (Button) findView("btn_from_sms_commit");
	}

	/**
	 * Hidden uses GONE, so the button takes no layout space.
	 */
	public final void setCommitVisible(boolean visible) {
		if (visible) {
			commitButton.setVisibility(View.VISIBLE);
		} else {
			commitButton.setVisibility(View.GONE);
		}
	}

	public final void setCommitText() {
		commitButton.setText(getSkin().getString("common_material_dialog_button_positive"));
	}

}
