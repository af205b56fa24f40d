/*
 * Fetches the entity for a pair of phone numbers through a HeartEntityCallback, and offers a
 * dismiss call.
 */
package com.soldabex.safe.sdk.internal;

public interface HeartEntityLookup {

    void fetchEntity(String selfPhone, String followPhone, HeartEntityCallback callback);

    void dismiss();
}
