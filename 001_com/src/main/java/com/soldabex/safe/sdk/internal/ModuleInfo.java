/*
 * Contract every registry entry implements: lookup name, enable switch and reflective module
 * class.
 */
package com.soldabex.safe.sdk.internal;

public interface ModuleInfo {
    String getName();

    boolean isEnabled();

    Class getModuleClass() throws ClassNotFoundException;
}
