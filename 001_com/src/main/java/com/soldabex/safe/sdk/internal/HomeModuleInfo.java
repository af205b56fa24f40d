/*
 * ModuleInfo subtype adding an isPinned query, implemented by HomeEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface HomeModuleInfo extends ModuleInfo {
    boolean isPinned();
}
