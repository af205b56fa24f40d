/*
 * Builds the scan and delete tasks for the directories listed in the optimize database. The scan
 * task reads every row of the _ad table and resolves each _path under the external storage root.
 * It reports only the paths that exist, with names passed through StringHelper.transformString and
 * sizes from FileUtils.getSize. The delete task deletes each checked item's path, marks the
 * successful ones on the request and clears the checked list. Both tasks call finish unless
 * cancelled, with one exception: a delete that is cancelled partway or throws returns without
 * finish.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.os.Environment;

import com.soldabex.safe.config.DbConfig;

import java.io.File;
import java.util.List;

final class CacheTaskFactory extends OptimizeTaskBuilder {

    /**
     * The single shared instance is created when the class loads; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static CacheTaskFactory INSTANCE = new CacheTaskFactory();

    private CacheTaskFactory() {
    }

    public static CacheTaskFactory getInstance() {
        return INSTANCE;
    }

    @Override
    final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback scanRequest) {
        return new QueryTask(scanRequest);
    }

    @Override
    final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback cleanRequest) {
        return new DeleteTask(cleanRequest);
    }

    static final class QueryTask extends ScanTaskRunner.ScanTaskBase {

        public QueryTask(CleanTaskCallback request) {
            super(request);
        }

        private Void runQuery() {
            if (!isCancelled()) {
                // The cast requires the request given to this task to be a ScanRequest.
                CleanTaskCallback.ScanRequest scanRequest = (CleanTaskCallback.ScanRequest) request;
                String state = Environment.getExternalStorageState();
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    scanRequest.finish();
                } else {
                    try {
                        Database2 database = DatabaseHelper.obtain(DbConfig.OPTIMIZE);
                        // [0]从数据库获取广告信息
                        database.acquireReference();
                        Cursor cursor = database.rawQuery("select * from _ad", null);
                        // 数据库操作失败，为了进度完整性加一个finish
                        if (cursor == null) {
                            if (!isCancelled()) {
                                scanRequest.finish();
                            }
                            // The reference is released by hand here because this early return
                            // sits outside the try/finally that releases it on the other paths.
                            database.releaseReference();
                            return null;
                        }
                        // [1]判断相关的目录是否存在，存在就返回
                        try {
                        File dir = Environment.getExternalStorageDirectory();
                        // The loop ends at the first cancellation; the rows not yet read are not
                        // reported.
                        while (cursor.moveToNext() && !isCancelled()) {
                            String name = cursor.getString(cursor.getColumnIndex("_name"));
                            // The stored path goes through transformString before it is joined to
                            // the storage root; the name is transformed only after the file is
                            // found to exist.
                            String path = StringHelper.transformString(cursor.getString(cursor.getColumnIndex("_path")));
                            File file = new File(dir, path);
                            // Paths that do not exist on the device are skipped, so only present
                            // directories reach the request.
                            if (!file.exists()) continue;

                            name = StringHelper.transformString(name);
                            ScanResult.ScanResultBase item = new ScanResult.ScanResultBase();
                            item.name = name;
                            item.path = file.getAbsolutePath();
                            item.size = FileUtils.getSize(file);
                            if (!isCancelled()) {
                                scanRequest.addItem(item);
                            }
                        }
                        } finally {
                            // 关闭资源
                            cursor.close();
                            database.releaseReference();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (!isCancelled()) {
                        // finish is reached after success, after a caught error, or on the
                        // not-mounted path above, so the progress display completes unless the
                        // task was cancelled.
                        scanRequest.finish();
                    }
                }
            }
            return null;
        }

        @Override
        public Void execute() {
            return runQuery();
        }
    }

    static final class DeleteTask extends CleanTaskRunner.DeleteTaskBase {

        public DeleteTask(CleanCallback request) {
            super(request);
        }

        private Void runDelete() {
            if (!isCancelled()) {
                CleanCallback.CleanRequest cleanRequest = (CleanCallback.CleanRequest) request;
                List checked = cleanRequest.getCheckedItems();
                // No null check here, so getCheckedItems must return a list; an empty one calls
                // finish at once.
                if (checked.isEmpty()) {
                    cleanRequest.finish();
                } else {
                    try {
                        for (Object item : checked) {
                            if (isCancelled()) {
                                return null;
                            }
                            if (!(item instanceof ScanResult.ScanResultBase)) continue;
                            ScanResult.ScanResultBase scanResult = (ScanResult.ScanResultBase) item;
                            // success starts as true, so an item with an empty path is still
                            // marked deleted.
                            boolean success = true;
                            // [1]执行删除动作
                            if (!EmptyChecker.isEmpty(scanResult.path)) {
                                success = FileUtils.deleteRecursively(new File(scanResult.path));
                            }
                            // A cancel noticed right after a delete returns before markDeleted, so
                            // that file is gone but not marked.
                            if (isCancelled()) {
                                return null;
                            }
                            // [2]删除成功后通知
                            if (success) {
                                cleanRequest.markDeleted(scanResult);
                            }
                        }
                    } finally {
                        // The finally clears the checked list on every exit, including cancel
                        // returns and exceptions.
                        checked.clear();
                    }
                    if (!isCancelled()) {
                        cleanRequest.finish();
                    }
                }

            }
            return null;
        }

        @Override
        public Void execute() {
            return runDelete();
        }
    }
}
