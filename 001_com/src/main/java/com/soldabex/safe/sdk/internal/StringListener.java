/*
 * A ResultCallback2 of String that is also told when the work starts and ends.
 */
package com.soldabex.safe.sdk.internal;

public interface StringListener extends ResultCallback2<String> {
    void onStart();

    void onEnd();
}
