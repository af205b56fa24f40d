/*
 * Lets a report screen's progress indicator be toggled and the screen be returned to its starting
 * state.
 */
package com.soldabex.safe.sdk.internal;

public interface ReportView {
    void setRefreshing(boolean refreshing);
    void reset();
}
