/*
 * Module service contract that supplies a floating window style and its full configuration.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.callwindow.FloatingWindowConfig;

public interface FloatingWindowSource extends ModuleService {
    FloatingWindowConfig.FloatingWindowStyle getFloatingStyle();
    FloatingWindowConfig getFloatingWindowConfig();
}
