/*
 * Builds the scan and delete tasks for APK files on external storage. The scan task walks storage
 * for APK files and reads each archive's label, package and version code through the
 * PackageManager. It adds to the request an entry for each unreadable archive, marked broken, and
 * for each archive whose package is installed at the same or a higher version code; other archives
 * are dropped. The delete task deletes the path of each checked item, then clears the checked
 * list. Both tasks test isCancelled before and inside their loops and stop early when it returns
 * true.
 */
package com.soldabex.safe.sdk.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.soldabex.safe.common.statfs.FileFilterHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

final class ApkTaskFactory extends OptimizeTaskBuilder {

    /**
     * The single shared instance is created when the class loads; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static ApkTaskFactory INSTANCE = new ApkTaskFactory();

    private ApkTaskFactory() {
    }

    public static ApkTaskFactory getInstance() {
        return INSTANCE;
    }

    @Override
    final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback cleanRequest) {
        return new ApkDeleteTask(cleanRequest);
    }

    @Override
    final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback scanRequest) {
        return new ApkScanTask(scanRequest);
    }

    static final class ApkScanTask extends ScanTaskRunner.ScanTaskBase implements FileFilter {

        public ApkScanTask(CleanTaskCallback request) {
            super(request);
        }

        private Void runScan() {
            if (!isCancelled()) {
                // The cast requires the request given to this task to be an ApkScanRequest; any
                // other type throws ClassCastException here.
                CleanTaskCallback.ApkScanRequest scanRequest = (CleanTaskCallback.ApkScanRequest) request;
                String state = Environment.getExternalStorageState();
                // With storage not mounted, the method returns without adding items and without
                // calling finish on the request.
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    // 没有可读可写的存储卡，直接返回
                } else {
                    try {
                        // Each file handed to processFile becomes at most one item; getSuffix
                        // below names APK as the suffix to match.
                        FileFilterHelper.scanFiles(3, new FileTask() {
                            @Override
                            public void processFile(File file) {
                                // readApkInfo returns null when the archive cannot be parsed, and
                                // that null leads to the broken-package entry below with an empty
                                // package name.
                                ScanResult.ContactScanResult apkInfo = readApkInfo(file.getAbsolutePath());
                                // 信息读取出错
                                if (apkInfo == null) {
                                    apkInfo = new ScanResult.ContactScanResult();
                                    apkInfo.name = "破损包";
                                    apkInfo.packageName = "";
                                    apkInfo.installed = false;
                                    apkInfo.broken = true;
                                } else {
                                    // 判断已安装的版本是否不低于安装包的版本
                                    apkInfo.installed = isVersionAtLeast(apkInfo.packageName, apkInfo.versionCode);
                                    // 只需要已安装的
                                    if (!apkInfo.installed) return;
                                }
                                // Path and size are filled here for both branches, so broken
                                // entries also carry the file's location and length.
                                apkInfo.path = file.getAbsolutePath();
                                apkInfo.size = file.length();
                                // Each item is added to the request unless the scan is cancelled,
                                // which calls finish instead.
                                if (isCancelled()) finish();
                                else {
                                    scanRequest.addItem(apkInfo);
                                    // 稍微休眠一下
                                    try {
                                        // Pauses 3 ms after each added item; an interrupt is only
                                        // printed, so the scan goes on.
                                        Thread.sleep(3L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public FileFilterHelper.Suffix getSuffix() {
                                return FileFilterHelper.Suffix.APK;
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from the walk is printed and swallowed, and items already
                        // added stay in the request.
                        e.printStackTrace();
                    }

                    isCancelled();
                }
            }
            return null;
        }

        @Override
        public Void execute() {
            return runScan();
        }

        @Override
        public boolean accept(File pathname) {
            // Directories are always accepted so a walk can descend into them; files pass only
            // when the name ends in ".apk", case-sensitive, so "A.APK" is rejected.
            if (pathname.isDirectory()) {
                return true;
            }

            return pathname.getName().endsWith(".apk");
        }


    }

    static final class ApkDeleteTask extends CleanTaskRunner.DeleteTaskBase {

        public ApkDeleteTask(CleanCallback request) {
            super(request);
        }

        private Void runDelete() {
            if (!isCancelled()) {
                CleanCallback.ApkCleanRequest cleanRequest = (CleanCallback.ApkCleanRequest) request;
                // A null or empty list ends the task without deleting anything and without calling
                // finish.
                List checked = cleanRequest.getCheckedItems();
                if (checked == null || checked.isEmpty()) {
                } else {
                    try {
                        for (Object item : checked) {
                            if (isCancelled()) {
                                return null;
                            }
                            // Items of any other type in the list are skipped silently.
                            if (!(item instanceof ScanResult.ContactScanResult)) continue;
                            ScanResult.ContactScanResult apkInfo = (ScanResult.ContactScanResult) item;
                            // [1]执行删除动作
                            if (!EmptyChecker.isEmpty(apkInfo.path)) {
                                // The result of the delete is not checked, and nothing is marked
                                // deleted on the request.
                                FileUtils.deleteRecursively(new File(apkInfo.path));
                            }
                            if (isCancelled()) {
                                return null;
                            }
                        }
                    } finally {
                        // The finally clears the checked list even on a cancel return or an
                        // exception, so one list is processed at most once.
                        checked.clear();
                    }
                    isCancelled();
                }

            }
            return null;
        }

        @Override
        public Void execute() {
            return runDelete();
        }
    }

    /**
     * Returns null for a null path or an archive that cannot be parsed. Setting sourceDir and
     * publicSourceDir to the archive path lets getApplicationLabel resolve the label from an
     * uninstalled file.
     */
    private static ScanResult.ContactScanResult readApkInfo(String apkPath) {
        ScanResult.ContactScanResult contactScanResult = null;
        if (apkPath != null) {
            PackageManager localPackageManager = SdkEnvironment.getContext().getPackageManager();
            PackageInfo localPackageInfo = null;
            try {
                // Any parse error gives null.
                localPackageInfo = localPackageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            } catch (Throwable ignored) {
            }
            if (localPackageInfo == null) {
                contactScanResult = null;
            } else {
                ApplicationInfo applicationInfo = localPackageInfo.applicationInfo;
                applicationInfo.sourceDir = apkPath;
                applicationInfo.publicSourceDir = apkPath;

                contactScanResult = new ScanResult.ContactScanResult();
                contactScanResult.name = localPackageManager.getApplicationLabel(applicationInfo).toString();
                contactScanResult.packageName = applicationInfo.packageName;
                contactScanResult.versionName = localPackageInfo.versionName;
                contactScanResult.versionCode = localPackageInfo.versionCode;
            }
        }
        return contactScanResult;
    }

    /**
     * getPackageInfo throws for a package that is not installed; the catch leaves packageInfo
     * null, so the result is false.
     */
    private static boolean isVersionAtLeast(String pkg, int versionCode) {
        PackageManager packageManager = SdkEnvironment.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkg, 0);
        } catch (Exception ignored) {
        }
        return packageInfo != null && packageInfo.versionCode >= versionCode;
    }
}
