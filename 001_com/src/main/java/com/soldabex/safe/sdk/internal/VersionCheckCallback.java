/*
 * Checks the reply to a permission-change request from HeartProtectHistory.applyPermission. An
 * unsuccessful result shows a toast saying the other side's version does not support the operation
 * and posts PERMISSION_NOT_SUPPORT. Errors are only printed.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

public final class VersionCheckCallback implements ResultCallback3<JSONObject> {

    private final HeartProtectHistory outer;

    public VersionCheckCallback(HeartProtectHistory outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        boolean success = HeartResponseParser.isSuccess(jsonObject);
        if (!success) {
            ToastUtil.ToastDisplayer.getInstance().show("对方版本暂不支持此操作！");
            MessageDispatcher.getInstance().post(new EventMessage(EventNames.PERMISSION_NOT_SUPPORT));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
