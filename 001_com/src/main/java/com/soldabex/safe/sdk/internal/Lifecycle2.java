/*
 * Lists five lifecycle steps, from create through resume, pause and stop to destroy.
 */
package com.soldabex.safe.sdk.internal;

public interface Lifecycle2 {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
