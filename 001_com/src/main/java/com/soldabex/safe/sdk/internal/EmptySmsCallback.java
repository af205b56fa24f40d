/*
 * Database.Migration whose onStart and onFinish hooks do nothing.
 */
package com.soldabex.safe.sdk.internal;

public final class EmptySmsCallback implements Database.Migration {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
