package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the one-key optimize's five steps on to the task handlers, each of which asks for a
 * callback of its own type: step one the leftover files (7), two the ad folders (6), three the app
 * caches (3), four the running processes (4), five the empty folders (5). A scan callback gets
 * each step's items and its end through its StepOne..StepFive methods (the phone score's
 * ScanProgressCallback gets step four's items); the screen's clean callback gives each category's
 * checked items and gets them back as they are cleaned.
 */
final class OptimizeSteps {

    private OptimizeSteps() {
    }

    static boolean isStepScan(CleanTaskCallback task) {
        return task instanceof CleanTaskCallback.StepOneCallback || task instanceof CleanTaskCallback.StepTwoCallback
                || task instanceof CleanTaskCallback.StepThreeCallback || task instanceof CleanTaskCallback.StepFourCallback
                || task instanceof CleanTaskCallback.StepFiveCallback || task instanceof CleanTaskCallback.ScanProgressCallback;
    }

    /** Starts one task a step that the callback asks for; the handle is done when all are. */
    static CleanHandle scan(OptimizeService service, CleanTaskCallback task) {
        List<CleanHandle> handles = new ArrayList<CleanHandle>();
        if (task instanceof CleanTaskCallback.StepOneCallback) handles.add(service.start(new LeftoverScan(task)));
        if (task instanceof CleanTaskCallback.StepTwoCallback) handles.add(service.start(new AdScan(task)));
        if (task instanceof CleanTaskCallback.StepThreeCallback) handles.add(service.start(new CacheScan(task)));
        if (task instanceof CleanTaskCallback.StepFourCallback
                || task instanceof CleanTaskCallback.ScanProgressCallback) handles.add(service.start(new ProcessScan(task)));
        if (task instanceof CleanTaskCallback.StepFiveCallback) handles.add(service.start(new EmptyFolderScan(task)));
        return new ScanHandleGroup(null, handles);
    }

    static CleanHandle clean(OptimizeService service, CleanCallback.CleanStageCallback task) {
        List<CleanHandle> handles = new ArrayList<CleanHandle>();
        handles.add(service.start(new LeftoverClean(task)));
        handles.add(service.start(new AdClean(task)));
        handles.add(service.start(new CacheClean(task)));
        handles.add(service.start(new ProcessClean(task)));
        handles.add(service.start(new EmptyFolderClean(task)));
        return new ScanHandleGroup(null, handles);
    }

    private abstract static class Step implements CleanTaskCallback {
        final CleanTaskCallback task;

        Step(CleanTaskCallback task) {
            this.task = task;
        }

        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanEnd() {
        }

        @Override
        public void onScanStop() {
        }
    }

    private static final class LeftoverScan extends Step implements CleanTaskCallback.ScanFileCallback {
        LeftoverScan(CleanTaskCallback task) {
            super(task);
        }

        @Override
        public void onItemFound(ScanResult.ScanResultBase result) {
            ((CleanTaskCallback.StepOneCallback) task).onStepOneItem(result);
        }

        @Override
        public void finish() {
            ((CleanTaskCallback.StepOneCallback) task).onStepOneDone();
        }
    }

    private static final class AdScan extends Step implements CleanTaskCallback.ScanRequest {
        AdScan(CleanTaskCallback task) {
            super(task);
        }

        @Override
        public void addItem(ScanResult.ScanResultBase item) {
            ((CleanTaskCallback.StepTwoCallback) task).onStepTwoItem(item);
        }

        @Override
        public void finish() {
            ((CleanTaskCallback.StepTwoCallback) task).onStepTwoDone();
        }
    }

    private static final class CacheScan extends Step implements CleanTaskCallback.CacheScanCallback {
        CacheScan(CleanTaskCallback task) {
            super(task);
        }

        @Override
        public void onCacheFound(ScanResult result) {
            ((CleanTaskCallback.StepThreeCallback) task).onStepThreeItem(result);
        }

        @Override
        public void onScanFinished() {
            ((CleanTaskCallback.StepThreeCallback) task).onStepThreeDone();
        }
    }

    private static final class ProcessScan extends Step implements CleanTaskCallback.ProcessScanCallback {
        ProcessScan(CleanTaskCallback task) {
            super(task);
        }

        @Override
        public void onProcessFound(ScanResult result) {
            if (task instanceof CleanTaskCallback.StepFourCallback) {
                ((CleanTaskCallback.StepFourCallback) task).onStepFourItem(result);
            } else {
                ((CleanTaskCallback.ScanProgressCallback) task).onScanItemD(result);
            }
        }

        @Override
        public void onScanFinished() {
            if (task instanceof CleanTaskCallback.StepFourCallback) {
                ((CleanTaskCallback.StepFourCallback) task).onStepFourDone();
            }
        }
    }

    private static final class EmptyFolderScan extends Step implements CleanTaskCallback.EmptyFileScanCallback {
        EmptyFolderScan(CleanTaskCallback task) {
            super(task);
        }

        @Override
        public void onEmptyFileFound(ScanResult.ScanResultBase result) {
            ((CleanTaskCallback.StepFiveCallback) task).onStepFiveItem(result);
        }

        @Override
        public void onScanFinished() {
            ((CleanTaskCallback.StepFiveCallback) task).onStepFiveDone();
        }
    }

    private abstract static class Clean implements CleanCallback {
        final CleanCallback.CleanStageCallback task;

        Clean(CleanCallback.CleanStageCallback task) {
            this.task = task;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }
    }

    private static final class LeftoverClean extends Clean implements CleanCallback.FileCleanCallback {
        LeftoverClean(CleanCallback.CleanStageCallback task) {
            super(task);
        }

        @Override
        public List<ScanResult.ScanResultBase> getFiles() {
            return task.takeCheckedA();
        }

        @Override
        public void onItemDeleted(ScanResult.ScanResultBase item) {
            task.onCleanItemA(item);
        }

        @Override
        public void finish() {
            task.onSendStage0();
        }
    }

    private static final class AdClean extends Clean implements CleanCallback.CleanRequest {
        AdClean(CleanCallback.CleanStageCallback task) {
            super(task);
        }

        @Override
        public List getCheckedItems() {
            return task.takeCheckedB();
        }

        @Override
        public void markDeleted(ScanResult.ScanResultBase item) {
            task.onCleanItemB(item);
        }

        @Override
        public void finish() {
            task.onSendStage1();
        }
    }

    private static final class CacheClean extends Clean implements CleanCallback.CacheCleanCallback {
        CacheClean(CleanCallback.CleanStageCallback task) {
            super(task);
        }

        @Override
        public List<?> getCacheEntries() {
            return task.takeCheckedC();
        }

        @Override
        public void onItemCleaned(ScanResult result) {
            task.onCleanItemC(result);
        }

        @Override
        public void onCleanFinished() {
            task.onSendStage2();
        }
    }

    private static final class ProcessClean extends Clean implements CleanCallback.ProcessCleanCallback {
        ProcessClean(CleanCallback.CleanStageCallback task) {
            super(task);
        }

        @Override
        public List<?> getProcesses() {
            return task.takeCheckedD();
        }

        @Override
        public void onItemCleaned(ScanResult result) {
            task.onCleanItemD(result);
        }

        @Override
        public void onCleanFinished() {
            task.onSendStage3();
        }
    }

    private static final class EmptyFolderClean extends Clean implements CleanCallback.EmptyFileCleanCallback {
        EmptyFolderClean(CleanCallback.CleanStageCallback task) {
            super(task);
        }

        @Override
        public List<?> getEmptyFiles() {
            return task.takeCheckedE();
        }

        @Override
        public void onItemCleaned(ScanResult result) {
            task.onCleanItemE(result);
        }

        @Override
        public void onCleanFinished() {
            task.onSendStage4();
        }
    }
}
