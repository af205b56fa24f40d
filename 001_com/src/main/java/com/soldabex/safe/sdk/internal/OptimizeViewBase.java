/*
 * Supplies the optimize view contract with empty defaults and an isAvailable that returns true, so
 * subclasses override only the callbacks they render; the package-private constructor limits
 * subclassing to this package.
 */
package com.soldabex.safe.sdk.internal;

public class OptimizeViewBase extends BaseView {

    OptimizeViewBase() {

    }

    public boolean isAvailable() {
        return true;
    }

    public void init(WeakHandler handler, ScanResultLists scanResult) {
    }

    public void startScanAnim() {

    }

    public void updateProgress(long scanSize, String appName) {

    }

    public void updateItemState(int cleanType, int headerState) {

    }

    public void startCleanAnim() {

    }

    public void showScanResult() {
    }

    public void showNiceState() {
    }

    public void resetToIdle() {
    }

    public void onCleanFinished(long cleanedSize) {
    }
}
