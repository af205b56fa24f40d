/*
 * Holds the message center's news flag key, the code 21 and the id 10.
 */
package com.soldabex.safe.sdk.internal;

public final class MessageCenterConst {

    public static final class MessageCenterKey {
        public static String HAS_NEWS = "msg_center_has_news";
    }

    public static final class MessageCenterCode {
        public static final int CODE_21 = 21;

    }

    public static final int MESSAGE_CENTER_ID = 10;
}
