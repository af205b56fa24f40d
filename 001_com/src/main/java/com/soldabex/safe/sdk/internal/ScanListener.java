package com.soldabex.safe.sdk.internal;

/**
 * Description: 监听器接口
 *
 */
public interface ScanListener extends TaskListeners.FullListener {
}
