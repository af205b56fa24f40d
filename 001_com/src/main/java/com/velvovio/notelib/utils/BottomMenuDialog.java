package com.velvovio.notelib.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Bottom menu asking to confirm deleting a note.
 */
public class BottomMenuDialog extends DialogFragment {

    public interface DeleteConfirmListener {
        void onConfirm();
    }

    private DeleteConfirmListener listener;

    public BottomMenuDialog() {
    }

    public BottomMenuDialog(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0 && listener != null) {
                            listener.onConfirm();
                        }
                        dismiss();
                    }
                })
                .create();
    }
}
