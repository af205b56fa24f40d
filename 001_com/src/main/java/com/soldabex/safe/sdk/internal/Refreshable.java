/*
 * Marks a ModuleService that can reload its state when refresh is called.
 */
package com.soldabex.safe.sdk.internal;

public interface Refreshable extends ModuleService
{

    void refresh();

}
