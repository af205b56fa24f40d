/*
 * Holds the call log picker's list and commit button, both looked up by skin resource names.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class CallLogPickerView extends BaseFragment2 {

    protected ListView callLogList;
    protected Button commitButton;

    @Override
    public final int getLayoutId() {
        return getSkinProxy().getLayout("common_call_log_layout_2");
    }

    /**
     * Must run before setCommitEnabled or setPositiveText, because it assigns commitButton. The
     * button starts hidden, and the list shows the empty layout when the adapter has no rows.
     */
    public final void bindAdapter(CallLogAdapter adapter) {
        callLogList = (ListView) findView("add_from_call_list");
        callLogList.setEmptyView(findView("empty_layout"));
        callLogList.setAdapter(adapter);
        commitButton = (Button) findView("btn_from_call_commit");
        commitButton.setVisibility(View.GONE);
    }

    public final void setCommitEnabled(boolean enabled) {
        if (enabled) {
            commitButton.setVisibility(View.VISIBLE);
        } else {
            commitButton.setVisibility(View.GONE);
        }
    }

    public final void setPositiveText() {
        commitButton.setText(getSkinProxy().getString("common_material_dialog_button_positive"));
    }
}
