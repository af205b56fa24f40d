/*
 * Receives either a string-to-string map of results or the failure's Throwable.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Map;

public interface DataCallback {
    void onSuccess(Map<String, String> data);

    void onFailure(Throwable throwable);
}
