/*
 * Declares only a private static setup method whose body is empty.
 */
package com.soldabex.safe.sdk.internal;

public final class ScanHelper {

    private static void setup() {
    }
}
