/*
 * Push contract: pushMessage takes a raw JSON string, and setMessageHandler registers the
 * externally supplied MessageHandler that receives PushMessage objects.
 */
package com.soldabex.safe.api;

public interface PushManager {

    void pushMessage(String jsonMessage);

    void setMessageHandler(MessageHandler handler);

    //消息处理器，由外部注册进来，接口推送消息
    interface MessageHandler {
        void handleMessage(PushMessage pushMessage);
    }
}
