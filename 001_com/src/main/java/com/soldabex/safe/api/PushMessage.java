package com.soldabex.safe.api;

import android.content.Intent;

/**
 * A message the guard SDK hands to the host app (through {@link PushManager.MessageHandler}) to
 * show as a notification: its kind (e.g. "家庭卫士"), its text and the screen a tap opens.
 */
public class PushMessage {
    private String type;
    private String content;
    private Intent intent;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "PushMessage{type='" + type + "', content='" + content + "'}";
    }
}
