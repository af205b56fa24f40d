/*
 * Handles the server's reply to a permission change. Transport errors and accepted replies are
 * only logged. A reply the parser rejects shows a toast saying the other side's version does not
 * support the operation, and posts PERMISSION_NOT_SUPPORT for listeners.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

public final class PermissionChangeCallback implements ResultCallback3<JSONObject> {

    final ConnectSettingHelper helper;

    public PermissionChangeCallback(ConnectSettingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Logger2.e("hc_debug", "change permission failed:-------------" + e.getMessage());
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger2.e("hc_debug", "change permission result:===================:" + result.toString());
        boolean success = HeartResponseParser.isSuccess(result);
        if (success) {
            Logger2.e("hc_debug", "change permission success:-------------");
        } else {
            ToastUtil.ToastManager.getInstance().show("对方版本暂不支持此操作！");
            EventBus.Holder.getInstance().post(new EventMessage(EventNames.PERMISSION_NOT_SUPPORT));
        }
    }

}
