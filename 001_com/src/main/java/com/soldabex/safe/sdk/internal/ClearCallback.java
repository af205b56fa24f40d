/*
 * Handles the box-clearing task's outcome: on success it shows a toast and republishes the
 * notification counts, and on failure it does nothing.
 */
package com.soldabex.safe.sdk.internal;

final class ClearCallback implements LoadCallback {
    NfBoxFragment fragment;

    ClearCallback(NfBoxFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onSuccess(Object result) {
        ToastUtil.show("通知清理完成！");
        NotificationProvider.getNotificationService().getNotifier().publishCounts();
    }

    @Override
    public final void onFailure(Throwable t) {

    }
}
