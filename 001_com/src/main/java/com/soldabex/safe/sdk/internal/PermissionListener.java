package com.soldabex.safe.sdk.internal;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * 权限监听器
 *
 */
public interface PermissionListener extends ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * 获取权限成功
     */
    void onPermissionGranted(int requestCode, List<String> permissions);

    /**
     * 全部获取成功
     */
    void onPermissionAllGranted();

    /**
     * 权限拒绝
     */
    void onPermissionDenied(int requestCode, List<String> permissions);
}
