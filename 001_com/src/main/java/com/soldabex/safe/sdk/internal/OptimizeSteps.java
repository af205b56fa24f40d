package com.soldabex.safe.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the one-key optimize's five steps on to the task handlers, each of which asks for a
 * callback of its own type: step one the leftover files (7), two the ad folders (6), three the app
 * caches (3), four the running processes (4), five the empty folders (5). A scan callback gets
 * each step's items and its end through its StepOne..StepFive methods (the phone score's
 * ScanProgressCallback gets step four's items); the screen's clean callback gives each category's
 * checked items and gets them back as they are cleaned. The steps run one after another, as the
 * screen's ProgressHandler counts them: it ends the scan (or clean) at the stage message on which
 * the handle is done, so the handle is done only once the last step has ended, and each next step
 * starts behind the last one's stage message.
 */
final class OptimizeSteps {

    private OptimizeSteps() {
    }

    static boolean isStepScan(CleanTaskCallback task) {
        return task instanceof CleanTaskCallback.StepOneCallback || task instanceof CleanTaskCallback.StepTwoCallback
                || task instanceof CleanTaskCallback.StepThreeCallback || task instanceof CleanTaskCallback.StepFourCallback
                || task instanceof CleanTaskCallback.StepFiveCallback || task instanceof CleanTaskCallback.ScanProgressCallback;
    }

    /**
     * Runs one task a step that the callback asks for, after telling it that the scan starts; the
     * handle is done when the last step has ended.
     */
    static CleanHandle scan(OptimizeService service, CleanTaskCallback task) {
        StepChain chain = new StepChain(service);
        if (task instanceof CleanTaskCallback.StepOneCallback) chain.steps.add(new LeftoverScan(task, chain));
        if (task instanceof CleanTaskCallback.StepTwoCallback) chain.steps.add(new AdScan(task, chain));
        if (task instanceof CleanTaskCallback.StepThreeCallback) chain.steps.add(new CacheScan(task, chain));
        if (task instanceof CleanTaskCallback.StepFourCallback
                || task instanceof CleanTaskCallback.ScanProgressCallback) chain.steps.add(new ProcessScan(task, chain));
        if (task instanceof CleanTaskCallback.StepFiveCallback) chain.steps.add(new EmptyFolderScan(task, chain));
        task.onScanStart();
        chain.startNext();
        return chain;
    }

    /** The same for a clean; its start resets the screen's handler, which the scan has ended. */
    static CleanHandle clean(OptimizeService service, CleanCallback.CleanStageCallback task) {
        StepChain chain = new StepChain(service);
        chain.steps.add(new LeftoverClean(task, chain));
        chain.steps.add(new AdClean(task, chain));
        chain.steps.add(new CacheClean(task, chain));
        chain.steps.add(new ProcessClean(task, chain));
        chain.steps.add(new EmptyFolderClean(task, chain));
        task.onStart();
        chain.startNext();
        return chain;
    }

    /**
     * The steps of one scan or clean, started in turn. A step that ends is counted before it hands
     * its end on (the stage message), and the next one is started from the main looper, behind that
     * message, so only the last stage message finds the handle done.
     */
    private static final class StepChain implements CleanHandle {
        final OptimizeService service;
        final List<Object> steps = new ArrayList<Object>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile int ended;
        private volatile boolean cancelled;
        private volatile CleanHandle current;

        StepChain(OptimizeService service) {
            this.service = service;
        }

        void ended() {
            ended++;
        }

        void startNext() {
            if (cancelled || ended >= steps.size()) {
                return;
            }
            Object step = steps.get(ended);
            current = step instanceof CleanCallback ? service.start((CleanCallback) step) : service.start((CleanTaskCallback) step);
        }

        /** Called once a step has handed its end on. */
        void next() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    startNext();
                }
            });
        }

        @Override
        public boolean isDone() {
            return ended >= steps.size();
        }

        @Override
        public void cancel() {
            cancelled = true;
            CleanHandle step = current;
            if (step != null && !step.isDone()) {
                step.cancel();
            }
        }
    }

    private abstract static class Step implements CleanTaskCallback {
        final CleanTaskCallback task;
        final StepChain chain;

        Step(CleanTaskCallback task, StepChain chain) {
            this.task = task;
            this.chain = chain;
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
        LeftoverScan(CleanTaskCallback task, StepChain chain) {
            super(task, chain);
        }

        @Override
        public void onItemFound(ScanResult.ScanResultBase result) {
            ((CleanTaskCallback.StepOneCallback) task).onStepOneItem(result);
        }

        @Override
        public void finish() {
            chain.ended();
            ((CleanTaskCallback.StepOneCallback) task).onStepOneDone();
            chain.next();
        }
    }

    private static final class AdScan extends Step implements CleanTaskCallback.ScanRequest {
        AdScan(CleanTaskCallback task, StepChain chain) {
            super(task, chain);
        }

        @Override
        public void addItem(ScanResult.ScanResultBase item) {
            ((CleanTaskCallback.StepTwoCallback) task).onStepTwoItem(item);
        }

        @Override
        public void finish() {
            chain.ended();
            ((CleanTaskCallback.StepTwoCallback) task).onStepTwoDone();
            chain.next();
        }
    }

    private static final class CacheScan extends Step implements CleanTaskCallback.CacheScanCallback {
        CacheScan(CleanTaskCallback task, StepChain chain) {
            super(task, chain);
        }

        @Override
        public void onCacheFound(ScanResult result) {
            ((CleanTaskCallback.StepThreeCallback) task).onStepThreeItem(result);
        }

        @Override
        public void onScanFinished() {
            chain.ended();
            ((CleanTaskCallback.StepThreeCallback) task).onStepThreeDone();
            chain.next();
        }
    }

    private static final class ProcessScan extends Step implements CleanTaskCallback.ProcessScanCallback {
        ProcessScan(CleanTaskCallback task, StepChain chain) {
            super(task, chain);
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
            chain.ended();
            if (task instanceof CleanTaskCallback.StepFourCallback) {
                ((CleanTaskCallback.StepFourCallback) task).onStepFourDone();
            }
            chain.next();
        }
    }

    private static final class EmptyFolderScan extends Step implements CleanTaskCallback.EmptyFileScanCallback {
        EmptyFolderScan(CleanTaskCallback task, StepChain chain) {
            super(task, chain);
        }

        @Override
        public void onEmptyFileFound(ScanResult.ScanResultBase result) {
            ((CleanTaskCallback.StepFiveCallback) task).onStepFiveItem(result);
        }

        @Override
        public void onScanFinished() {
            chain.ended();
            ((CleanTaskCallback.StepFiveCallback) task).onStepFiveDone();
            chain.next();
        }
    }

    private abstract static class Clean implements CleanCallback {
        final CleanCallback.CleanStageCallback task;
        final StepChain chain;

        Clean(CleanCallback.CleanStageCallback task, StepChain chain) {
            this.task = task;
            this.chain = chain;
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
        LeftoverClean(CleanCallback.CleanStageCallback task, StepChain chain) {
            super(task, chain);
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
            chain.ended();
            task.onSendStage0();
            chain.next();
        }
    }

    private static final class AdClean extends Clean implements CleanCallback.CleanRequest {
        AdClean(CleanCallback.CleanStageCallback task, StepChain chain) {
            super(task, chain);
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
            chain.ended();
            task.onSendStage1();
            chain.next();
        }
    }

    private static final class CacheClean extends Clean implements CleanCallback.CacheCleanCallback {
        CacheClean(CleanCallback.CleanStageCallback task, StepChain chain) {
            super(task, chain);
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
            chain.ended();
            task.onSendStage2();
            chain.next();
        }
    }

    private static final class ProcessClean extends Clean implements CleanCallback.ProcessCleanCallback {
        ProcessClean(CleanCallback.CleanStageCallback task, StepChain chain) {
            super(task, chain);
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
            chain.ended();
            task.onSendStage3();
            chain.next();
        }
    }

    private static final class EmptyFolderClean extends Clean implements CleanCallback.EmptyFileCleanCallback {
        EmptyFolderClean(CleanCallback.CleanStageCallback task, StepChain chain) {
            super(task, chain);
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
            chain.ended();
            task.onSendStage4();
            chain.next();
        }
    }
}
