/*
 * Groups the listener interfaces for scan tasks over VirusAppEntity items: state changes, batched
 * results with progress, item and overall failures, and one full listener that combines the scan
 * events in a single type. All of them extend the empty TaskListener, so one reference type can
 * hold any of them.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public interface TaskListener {
  interface StateListener extends TaskListener {
    void onStart();

    void onPause();

    void onFinish();
  }

  interface BatchListener extends TaskListener {
    void onBatch(List<VirusAppEntity> results, boolean finished);

    void onProgress(int percent);
  }

  interface ErrorListener extends TaskListener {
    void onItemFailed(VirusAppEntity item);

    void onFailure(Throwable e);
  }

  interface FullListener extends TaskListener {
    void onStart();

    void onProgress(int percent);

    void onError(int code, String msg);

    void onItemScanned(VirusAppEntity app, int total, boolean virus);

    void onComplete(List<VirusAppEntity> virusApps);

    void onPause();

    void onStop();
  }
}
