/*
 * Base for broadcast handlers. A subclass names its actions, handles each delivered intent, and
 * may set a priority or adjust the filter. registerAction builds a filter for one action, lets
 * configureFilter change it, and then registers the given receiver with the context.
 */
package com.soldabex.safe.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播处理基类
 */
public abstract class ActionReceiver {
    public abstract String[] getActions();

    /**
     * 处理分发到此处的广播，按Priority顺序调用
     */
    public abstract void onReceive(Context context, Intent intent);

    /**
     * 如果需要比较指定优先级，请在子类里做具体的实现
     *
     * @return default => 0
     */
    public int getPriority() {
        return 0;
    }

    /**
     * 对广播接收器进行配置
     */
    public void configureFilter(String action, IntentFilter filter) {

    }

    final void registerAction(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        this.configureFilter(action, filter);
        context.registerReceiver(receiver, filter);
    }
}
