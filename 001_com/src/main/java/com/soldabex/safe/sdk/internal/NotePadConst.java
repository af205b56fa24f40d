/*
 * Holds the notepad's two request codes, its activity class name as a string, and the extra key
 * for a file path.
 */
package com.soldabex.safe.sdk.internal;

public final class NotePadConst {

    public static final class NotePadRequestCode {
        public static final int REQUEST_1321 = 1321;
        public static final int REQUEST_1322 = 1322;
    }

    public static final String NOTE_PAD_ACTIVITY = "com.soldabex.safe.module.notepad.NotePadActivity";

    public static final String NOTE_PAD_FILE_PATH = "np_file_path";
}
