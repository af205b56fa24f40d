package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.res.Resources;

/**
 * A loaded plugin as its host components see it: its package name, its context and its
 * resources.
 */
public final class ServiceContext {

    public String packageName;
    public Context context;
    public Resources resources;

    public ServiceContext(String packageName, Context context, Resources resources) {
        this.packageName = packageName;
        this.context = context;
        this.resources = resources;
    }
}
