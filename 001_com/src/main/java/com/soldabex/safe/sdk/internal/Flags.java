/*
 * Exposes one apply call and the integer flag values 1, 2 and 3 in FlagValues.
 */
package com.soldabex.safe.sdk.internal;

public interface Flags {

    void apply();

    final class FlagValues {

        public static final int FLAG_ONE = 1;
        public static final int FLAG_TWO = 2;
        public static final int FLAG_THREE = 3;
    }
}
