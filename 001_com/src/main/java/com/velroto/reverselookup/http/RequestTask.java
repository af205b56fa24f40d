package com.velroto.reverselookup.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Runs one request of a RequestVo on the calling (pool) thread and hands the parsed result to the
 * screen's handler: message 2 with the result, or 12 when there is no network or no answer.
 */
public class RequestTask implements Runnable {
    private final Context context;
    private final RequestVo vo;
    private final Handler handler;

    public RequestTask(Context context, RequestVo vo, Handler handler) {
        this.context = context;
        this.vo = vo;
        this.handler = handler;
    }

    @Override
    public void run() {
        Object result = NetUtil.hasNetwork(context) ? NetUtil.post(vo) : null;
        Message msg = handler.obtainMessage();
        if (result != null) {
            msg.what = 2;
            msg.obj = result;
        } else {
            msg.what = 12;
        }
        handler.sendMessage(msg);
    }
}
