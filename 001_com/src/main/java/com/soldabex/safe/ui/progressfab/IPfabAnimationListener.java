/*
 * Callback pair for the start and end of the progress animation.
 */
package com.soldabex.safe.ui.progressfab;

public interface IPfabAnimationListener {
    void onStart();

    void onEnd();
}
