package com.soldabex.safe.sdk.internal;

/**
 * An SDK module that has a run priority.
 * <p>
 * The priority determines the order the module's lifecycle methods get invoked by the system. Larger the priority,
 * higher the priority.
 */
public interface PrioritizedModule extends SdkModule {

    /**
     * @return the run priority of the module
     */
    int getPriority();
}
