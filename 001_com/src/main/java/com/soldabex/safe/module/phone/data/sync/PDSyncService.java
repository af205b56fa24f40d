/*
 * Runs queued intents one at a time on a worker thread named PDSyncService; the handler body is
 * empty, so each intent is consumed with no effect.
 */
package com.soldabex.safe.module.phone.data.sync;

import android.app.IntentService;
import android.content.Intent;

/**
 * 手机管理同步数据服务
 *
 */

public class PDSyncService extends IntentService {

    public PDSyncService() {
        //IntentService要求必须要调用super并且传递一个字符串来命名工作线程
        super("PDSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
