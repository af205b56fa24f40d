package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Represents an SDK module.
 *
 *   The {@link #onCreate()}, {@link #onStart()}, {@link #onStop()} methods are invoked
 * by {@link ModuleRegistry3} during its create, start and stop phases.
 */
public interface SdkModule {

    /**
     * @return the name of the module
     */
    String getName();

    /**
     * The Lifecycle method that is invoked at the stage of create
     */
    void onCreate();

    /**
     * The Lifecycle method that is invoked at the stage of start
     */
    void onStart();

    /**
     * The Lifecycle method that is invoked at the stage of stop
     */
    void onStop();

    /**
     * Launches the module
     */
    void launch(Context context, @NonNull Intent launchIntent);
}
