package com.soldabex.safe.sdk.internal;

public interface RequestHandler {

    Response2 send(TaskListener listener);

    Response2 sendDelayed(int ms, TaskListener listener);

    Response2 sendTagged(String tag, TaskListener listener);

    void cancelAll();
}
