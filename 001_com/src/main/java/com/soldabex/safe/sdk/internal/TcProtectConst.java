/*
 * Holds the protect flag value 1, meaning enabled, in an inner class whose constructor is private.
 */
package com.soldabex.safe.sdk.internal;

public final class TcProtectConst {
    public final class TcProtectFlag {
        public static final int ENABLED_FLAG = 1;
        private TcProtectFlag() {
        }
    }

}
