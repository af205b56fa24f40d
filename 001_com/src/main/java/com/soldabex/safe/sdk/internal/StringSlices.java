/*
 * Splits a string into its last character and the rest; for abc these are c and ab.
 */
package com.soldabex.safe.sdk.internal;

final class StringSlices {

    static String lastChar(String charSequence) {
        // An empty string throws StringIndexOutOfBoundsException here and in withoutLastChar.
        return charSequence.substring(charSequence.length() - 1);
    }

    static String withoutLastChar(String charSequence) {
        return charSequence.substring(0, charSequence.length() - 1);
    }
}
