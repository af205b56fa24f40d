/*
 * News module service with load, refresh, release and clear calls, an intent for news, and a
 * listener told of success or failure.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;

public interface NewsService extends ModuleService {

    void load();

    void refresh();

    void release();

    void clear();

    Intent getNewsIntent();

    interface NewsListener<T> {
        void onSuccess();

        void onFailure();
    }
}
