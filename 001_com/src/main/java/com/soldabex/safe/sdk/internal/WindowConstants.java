/*
 * Constants for the call window; the key equals ModuleIds.MODULE_CALL_WINDOW and
 * CallWindowLookup's lookup string.
 */
package com.soldabex.safe.sdk.internal;

public final class WindowConstants {

    public final class CallWindowIds {
        public static final String CALL_WINDOW_KEY = "call_window";
        public static final int CALL_WINDOW_TYPE = 1;

        private CallWindowIds() {
        }
    }
}
