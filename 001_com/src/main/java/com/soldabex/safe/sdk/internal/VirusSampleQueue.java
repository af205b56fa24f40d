/*
 * Process-wide singleton that keeps a list of virus samples waiting to be sent. addUniqueSamples
 * adds samples whose apkPath is not already queued, removeSamples drops matching ones, and
 * uploadSamples hands the whole list to VirusDbUpdater.scanFiles and shows a toast with the
 * outcome. uploadSample is independent of the queue: it hashes one file with MD5 and uploads it
 * with that hash and the package name, reporting to the caller's callback.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardAntivirusException;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * 病毒样本队列管理
 */
public final class VirusSampleQueue {

    /**
     * Created eagerly when the class loads.
     */
    private static VirusSampleQueue instance = new VirusSampleQueue();

    public static VirusSampleQueue getInstance() {
        return instance;
    }

    private VirusSampleQueue() {
    }

    /**
     * 添加样本，samples中不会存在pkg名称相同的记录
     */
    void addUniqueSamples(List<VirusAppEntity> virusSamples) {
        // Samples are keyed by apkPath, despite the variable name, and those with an empty path
        // are skipped. The first sample with a given path wins, even within one batch: for [A(/x),
        // B(/x)], A is added and B then finds A.
        if (virusSamples == null)
            return;
        for (VirusAppEntity eachSample : virusSamples) {
            VirusAppEntity existSample = null;
            String pkgName = eachSample.apkPath;
            if (EmptyChecker.isEmpty(pkgName)) {
                continue;
            }

            // A linear search of the queue for each incoming sample.
            for (VirusAppEntity sample : pendingSamples) {
                if (pkgName.equals(sample.apkPath)) {
                    existSample = sample;
                    break;
                }
            }
            if (existSample == null) {
                //添加更新忽略的病毒样本
                pendingSamples.add(eachSample);
            }
        }
    }

    /**
     * 删除上传之后的病毒样本
     */
    public void removeSamples(List<VirusAppEntity> samples) {
        // A null list is ignored, and samples with an empty apkPath are skipped.
        if (samples == null)
            return;
        for (VirusAppEntity eachSample : samples) {
            VirusAppEntity existSample = null;
            String pkgName = eachSample.apkPath;
            if (EmptyChecker.isEmpty(pkgName)) {
                continue;
            }

            for (VirusAppEntity sample : pendingSamples) {
                if (pkgName.equals(sample.apkPath)) {
                    existSample = sample;
                    break;
                }
            }
            if (existSample != null) {
                pendingSamples.remove(eachSample);
            }
        }
    }

    final void uploadSamples() {
        // Nothing is sent when the queue is empty. The queue is not cleared here on success or on
        // failure, and the callback only shows a toast.
        if (!EmptyChecker.isEmpty(pendingSamples)) {
            VirusDbUpdater.scanFiles(pendingSamples, new ResultCallbackV2<Void>() {
                @Override
                public void onResult(Void r) {
                    showSuccessToast();
                }

                @Override
                public void onError(Throwable r) {
                    showErrorToast();
                }
            });

        }
    }

    private void showSuccessToast() {
        ToastUtil.show("疑似病毒样本上传成功");
    }

    private void showErrorToast() {
        ToastUtil.show("疑似病毒样本上传失败");
    }

    /**
     * Vector synchronizes each single call. Every method above reads and changes this shared list.
     */
    List<VirusAppEntity> pendingSamples = new Vector<VirusAppEntity>();

    /**
     * 上传病毒样本
     */
    public void uploadSample(final String filePath, final String pkgName,
                             final ResultCallbackV2<String> callback) {
        // An empty path or package name returns without calling the callback.
        if (EmptyChecker.isEmpty(filePath) || EmptyChecker.isEmpty(pkgName)) {
            return;
        }
        File file = new File(filePath);
        // The MD5 hex of the file contents, together with the package name, forms the JSON
        // parameters sent along with the file.
        String md5 = Digest.digestFileHex(file, "MD5");
        String params = JsonBodyBuilder.buildMd5Name(md5, pkgName);
        ProgressCallback<JSONObject> progressCallback = new ProgressCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                onUploadResult(response);
            }

            @Override
            public void onError(Throwable t) {
                if(callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged; the callback is not told.
                LogUtils2.e("virus", "upload progress:"+progress);
            }

            private void onUploadResult(JSONObject response) {
                // The callback receives pkgName on success and an exception otherwise. A null
                // callback is allowed in every path.
                boolean isSuccess = ResponseParser3.isSuccess(response);
                if(isSuccess) {
                    if(callback != null) {
                        callback.onResult(pkgName);
                    }
                } else {
                    if(callback != null) {
                        callback.onError(new GuardAntivirusException("上传失败"));
                    }
                }
            }
        };
        // The request is passed to HttpClient2.upload; results arrive only through
        // progressCallback.
        HttpClient2.upload(params, filePath, progressCallback, null);
    }

}
