package com.soldabex.safe.sdk.internal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

/**
 * Shows one sifted message with its actions. The operation codes handed to
 * {@link OnOperationListener}: 0 add to contacts, 1 white list, 2 restore, 3 delete.
 */
public class SmsDetailsDialog extends DialogFragment {

    public interface OnOperationListener {
        void onOperation(int type, SiftedSmsEntity entity);
    }

    private static final String[] OPERATIONS = {"添加联系人", "加入白名单", "恢复短信", "删除"};

    public OnOperationListener operationListener;
    private SiftedSmsEntity entity;

    public static SmsDetailsDialog newInstance(SiftedSmsEntity entity) {
        SmsDetailsDialog dialog = new SmsDetailsDialog();
        dialog.entity = entity;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView body = new TextView(context);
        body.setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", entity.date) + "\n" + entity.body);
        content.addView(body);
        for (int i = 0; i < OPERATIONS.length; i++) {
            final int type = i;
            Button button = new Button(context);
            button.setText(OPERATIONS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (operationListener != null) {
                        operationListener.onOperation(type, entity);
                    }
                }
            });
            content.addView(button);
        }
        return new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(entity.name) ? entity.address : entity.name)
                .setView(content)
                .create();
    }
}
