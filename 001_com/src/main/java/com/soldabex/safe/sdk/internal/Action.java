/*
 * Defines a single task with no arguments and no result, started by calling run.
 */
package com.soldabex.safe.sdk.internal;

public interface Action {

    void run();
}
