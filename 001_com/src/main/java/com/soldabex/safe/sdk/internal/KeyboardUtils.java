/*
 * Hides or shows the soft keyboard for an EditText through the system input method service, and
 * does nothing when that service is unavailable.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {
    public static void hideKeyboard(@NonNull EditText editText, @NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // A flags value of 0 closes the keyboard however it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static void showKeyboard(@NonNull EditText editText, @NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // SHOW_FORCED keeps the keyboard up until it is closed explicitly, for example by
            // hideKeyboard, whose flags value of 0 closes it.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

}
