/*
 * A time-picker dialog fragment that writes the chosen time into a target TextView. Callers call
 * setTarget and then showIfNeeded: the public show overloads are overridden to do nothing, and
 * showIfNeeded reaches the real DialogFragment.show through super. onTimeSet formats the time and
 * clears the target, so each setTarget serves one pick.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;
import android.widget.TimePicker;

public final class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    private TextView targetView;
    private int hour;
    private int minute;

    public final void setTarget(TextView textView, int hour, int minute) {
        this.targetView = textView;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens on the hour and minute passed to setTarget, in 24-hour mode.
        return new TimePickerDialog(getActivity(), this,
                hour, minute, true);
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // ignored
    }

    /**
     * Returns -1 without committing the transaction, so this path never shows the dialog.
     */
    @Override
    public final int show(FragmentTransaction transaction, String tag) {
        return -1;
    }

    /**
     * Does nothing while the dialog is already showing, or when no target is set, for example
     * after a previous pick cleared it.
     */
    public final void showIfNeeded(FragmentManager fragmentManager) {
        if (getDialog() == null || !getDialog().isShowing()) {
            if (targetView == null) {
                return;
            }

            // 以目标控件的id作为tag
            String tag = "" + targetView.getId();
            super.show(fragmentManager, tag);
        }
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Zero-pads both parts, e.g. 7 and 5 become "07" and "05" before they fill the format
        // string.
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;

        if (targetView != null) {
            targetView.setText(SkinResources.getFormattedString("hc_electric_fence_time_format", hourStr, minuteStr));
            targetView = null;
        }
    }
}
