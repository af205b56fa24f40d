package com.soldabex.safe.sdk.internal;

import android.app.Application;

/**
 * The SDK's loader: subclasses set the SDK up in initSdk and give each start step, which this
 * class runs in order as the environment starts.
 */
public abstract class BaseSdkInitializer implements Loader {

    @Override
    public abstract void initSdk(Application application);

    /** Start step 1: the native libraries, with the online-clean flag. */
    @Override
    public final void dispatchEvent(int onlineCleanFlag) {
        loadNativeLibs(onlineCleanFlag);
        onSecondaryInit();
    }

    /** Start step 2: the push module. */
    @Override
    public final void activate() {
        loadPushModule();
        onSecondaryStart();
    }

    /** Start step 3: the feature modules. */
    @Override
    public final void prepare() {
        registerPlugins();
        onPostInit();
        onPostStart();
    }

    protected abstract void loadNativeLibs(int onlineCleanFlag);

    protected abstract void registerPlugins();

    protected abstract void loadPushModule();

    protected abstract void onSecondaryInit();

    protected abstract void onSecondaryStart();

    protected abstract void onPostInit();

    protected abstract void onPostStart();
}
