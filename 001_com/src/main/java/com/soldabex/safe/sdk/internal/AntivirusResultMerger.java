/*
 * Sits between one or more scan engines and a single listener. With one engine, item and
 * completion events go straight to the callback. With more, each scanned item is buffered by its
 * key and released one at a time by comparing two progress values. Completion lists are collected
 * from onComplete and onQiHuFinished, and each call that marks an engine done raises
 * finishedCount. When finishedCount reaches engineCount, the two lists are merged by apk path and
 * the callback receives the merged list. Start, finish, cancel, error and state events are always
 * forwarded when a callback is set.
 */
package com.soldabex.safe.sdk.internal;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the results of several scan engines before passing them on to the listener.
 */

public final class AntivirusResultMerger implements ScanListener {

    /**
     * Number of engine completions to wait for before merging; 1 switches both onItemScanned and
     * onComplete to plain pass-through.
     */
    private final int engineCount;

    /**
     * Held by mergeResults while it checks the completion count and builds and clears the lists.
     */
    private final Object resultLock = new Object();

    /**
     * Results from onComplete. These form the primary side of the merge, are walked from the end,
     * and are cleared after a merge.
     */
    private List<VirusAppEntity> pendingResults = new ArrayList<>();
    /**
     * Results from onQiHuFinished. During a merge these are searched by apk path, and each matched
     * entry is removed so it can match only once.
     */
    private List<VirusAppEntity> qiHuResults = new ArrayList<>();
    /**
     * Stays null when the constructor's listener is not a ScanListener, so every forward checks
     * it.
     */
    private ScanListener callback;
    private final Object cacheLock = new Object();
    /**
     * Buffered items keyed by the key given to onItemScanned; a second item with the same key
     * replaces the first.
     */
    private final SparseArray<VirusAppEntity> pendingById = new SparseArray<>();
    private int latestProgress = 0;
    private int targetProgress = 0;

    //完成进度
    private int finishedCount = 0;

    @Override
    public void onError(int type, String message) {
        if (callback != null) {
            callback.onError(type, message);
        }
    }

    @Override
    public void onStateChanged(int currentIndex) {
        if (callback != null) {
            callback.onStateChanged(currentIndex);
        }
    }

    /**
     * Moves the release point and tries to hand out the buffered item at the new point. Example:
     * latest 7, target 5 releases the item stored under 5, if any.
     */
    public void onTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress;
        flushPending();
    }

    /**
     * Releases at most one buffered item, the one at the smaller of the two progress values,
     * removing it from the buffer under the lock. The callback gets entity.isApkFile, not the
     * isFile passed in. When called from onItemScanned it runs while the outer lock is still held,
     * which a reentrant Java monitor allows.
     */
    private void flushPending() {
        int key;
        VirusAppEntity entity;
        synchronized (cacheLock) {
            // Example: latest 3, target 5 gives key 3, so an item is not released until the target
            // has reached its key.
            key = Math.min(latestProgress, targetProgress);
            entity = pendingById.get(key);
            if (entity != null) {
                pendingById.delete(key);
            }
        }
        if (entity != null && callback != null) {
            callback.onItemScanned(entity, key, entity.isApkFile);
        }
    }

    @Override
    public void onItemScanned(VirusAppEntity entity, int key, boolean isFile) {
        if (engineCount == 1) {
            if (callback != null) {
                callback.onItemScanned(entity, key, isFile);
            }
        } else {
            // Multi-engine mode buffers the item and records its key as the latest, then tries a
            // release.
            synchronized (cacheLock) {
                pendingById.put(key, entity);
                latestProgress = key;
                flushPending();
            }
        }
    }


    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * With progress true, this is a partial batch: results accumulate but the engine is not
     * counted as done and no merge is tried.
     */
    public void onQiHuFinished(List<VirusAppEntity> result, boolean progress) {
        qiHuResults.addAll(result);
        if (!progress) {
            finishedCount++;
            Logger2.log("Antivirus", "onQiHuFinished engine Progress:", finishedCount);
            mergeResults();
        }
    }

    /**
     * Does nothing until every engine has reported. Entries flagged 1 or 2 pass through. Any other
     * entry takes flag 1, 4 or 3 from the first entry found from the end with the same path,
     * compared case-insensitively. If the match has another flag, an own flag of 4 becomes 0.
     * Changed entries are written to AvScannedTable. Unmatched entries survive only with flag 3.
     * Example: own 0 and match 4 gives 4 and the entry is kept; own 0 with no match is dropped.
     * Output order is the reverse of pendingResults.
     */
    private void mergeResults() {
        synchronized (resultLock) {
            if (finishedCount == engineCount) {
                Logger2.log("Antivirus", "tmp size:", pendingResults.size(), " qiHuCache:",
                        qiHuResults.size());

                // These are references to the field lists, not copies, so removals from
                // origResults shrink qiHuResults directly.
                List<VirusAppEntity> tempResult = pendingResults;

                List<VirusAppEntity> origResults = qiHuResults;

                List<VirusAppEntity> mergeResults = new ArrayList<>();

                // Entries flagged 1 or 2 are kept as they are; others take the flag of the
                // matching entry (same apk path) from the other engine.
                for (int i = tempResult.size() - 1; i >= 0; i--) {
                    VirusAppEntity entity = tempResult.get(i);

                    if (entity.flag == 2) {
                        mergeResults.add(entity);
                        continue;
                    }

                    if (entity.flag == 1) {
                        mergeResults.add(entity);
                        continue;
                    }

                    boolean isMerged = false;
                    for (int j = origResults.size() - 1; j >= 0; j--) {
                        VirusAppEntity qiHuEntity = origResults.get(j);

                        if (!entity.apkPath.equalsIgnoreCase(qiHuEntity.apkPath)) {
                            continue;
                        }
                        if (qiHuEntity.flag == 1) {
                            entity.flag = 1;
                            AvScannedTable.getInstance().replace(entity);
                        } else if (qiHuEntity.flag == 4) {
                            entity.flag = 4;
                            AvScannedTable.getInstance().replace(entity);
                        } else if (qiHuEntity.flag == 3) {
                            entity.flag = 3;
                            AvScannedTable.getInstance().replace(entity);
                        } else if (entity.flag == 4) {
                            entity.flag = 0;
                            AvScannedTable.getInstance().replace(entity);
                        }
                        // Removing the matched entry keeps a second pending entry with the same
                        // path from pairing with it.
                        origResults.remove(j);
                        mergeResults.add(entity);
                        isMerged = true;
                        break;
                    }

                    if (entity.flag == 1 && !isMerged) {
                        mergeResults.add(entity);
                    }

                    // Flag 3 is kept even without a partner; unmatched 0 or 4 entries are left
                    // out.
                    if (entity.flag == 3 && !isMerged) {
                        mergeResults.add(entity);
                    }
                }

                // mergeResults is a separate list, so clearing both inputs readies them for the
                // next round without emptying what the callback receives.
                pendingResults.clear();

                qiHuResults.clear();

                if (callback != null) {
                    callback.onComplete(mergeResults);
                }
            }
        }
    }


    @Override
    public void onComplete(List<VirusAppEntity> result) {
        // In multi-engine mode, the list is stored and this engine is counted as done, which may
        // trigger the merge.
        if (engineCount == 1) {
            if (callback != null) {
                callback.onComplete(result);
            }
        } else {
            pendingResults.addAll(result);
            finishedCount++;
            Logger2.log("Antivirus", "onFinished engine Progress:", finishedCount);
            mergeResults();
        }
    }

    /**
     * The listener becomes the callback only if it also implements ScanListener; otherwise all
     * events are swallowed.
     */
    public AntivirusResultMerger(TaskListener listener, int engineCount) {
        super();
        if (listener instanceof ScanListener) {
            callback = (ScanListener) listener;
        }
        this.engineCount = engineCount;
    }

    /**
     * Applies the same flag rules as the loop in mergeResults and returns the result. It also
     * removes matched entries from origResults and writes changed flags to AvScannedTable, but it
     * does not clear tempResult or notify the callback.
     */
    private static List<VirusAppEntity> mergeLists(List<VirusAppEntity> tempResult, List<VirusAppEntity> origResults) {

        List<VirusAppEntity> mergeResults = new ArrayList<>();

        for (int i = tempResult.size() - 1; i >= 0; i--) {
            VirusAppEntity entity = tempResult.get(i);

            if (entity.flag == 2) {
                mergeResults.add(entity);
                continue;
            }

            if (entity.flag == 1) {
                mergeResults.add(entity);
                continue;
            }

            boolean isMerged = false;
            for (int j = origResults.size() - 1; j >= 0; j--) {
                VirusAppEntity qiHuEntity = origResults.get(j);

                if (!entity.apkPath.equalsIgnoreCase(qiHuEntity.apkPath)) {
                    continue;
                }

                if (qiHuEntity.flag == 1) {
                    entity.flag = 1;
                    AvScannedTable.getInstance().replace(entity);
                } else if (qiHuEntity.flag == 4) {
                    entity.flag = 4;
                    AvScannedTable.getInstance().replace(entity);
                } else if (qiHuEntity.flag == 3) {
                    entity.flag = 3;
                    AvScannedTable.getInstance().replace(entity);
                } else if (entity.flag == 4) {
                    entity.flag = 0;
                    AvScannedTable.getInstance().replace(entity);
                }
                origResults.remove(j);
                mergeResults.add(entity);
                isMerged = true;
                break;
            }

            if (entity.flag == 1 && !isMerged) {
                mergeResults.add(entity);
            }

            if (entity.flag == 3 && !isMerged) {
                mergeResults.add(entity);
            }

        }

        return mergeResults;
    }
}
