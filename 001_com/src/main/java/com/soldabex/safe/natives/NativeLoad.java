/*
 * Declares the native load entry point and two private callbacks that report through the shared
 * DataCallback in CallbackHolder. One passes a string under http_aes_key to onSuccess; the other
 * calls onFailure with a RuntimeException. Both do nothing when no callback is registered.
 */
package com.soldabex.safe.natives;

import android.content.Context;

import com.soldabex.safe.sdk.internal.CallbackHolder;
import com.soldabex.safe.sdk.internal.DataCallback;

import java.util.HashMap;
import java.util.Map;

public final class NativeLoad {
  public static native void load(Context context, int sdkVersion);

  // 供 native 库回调，传回 http 加密密钥
  private static void reportAesKey(String... params) {
    DataCallback callback = CallbackHolder.callback;
    if (callback != null) {
      Map<String, String> map = new HashMap<>();
      // An empty params array throws here; the exception is caught and printed, and onSuccess is
      // not called.
      try {
        map.put("http_aes_key", params[0]);
        callback.onSuccess(map);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // 供 native 库回调，签名校验失败时通知
  private static void reportSignatureFailure(String... params) {
    final DataCallback callback = CallbackHolder.callback;
    if (callback != null) {
      callback.onFailure(
          new RuntimeException("Verify signature failed! Please contact Acme Labs"));
    }
  }
}
