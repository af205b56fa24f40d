/*
 * Key strings for the package, bundle and flag parts of a launch request.
 */
package com.soldabex.safe.sdk.internal;

public final class LaunchConstants {
    public static final String LAUNCH_PACKAGE = "launch_package";

    public static final String LAUNCH_BUNDLE = "launch_bundle";
    public static final String LAUNCH_FLAG = "launch_flag";
}
