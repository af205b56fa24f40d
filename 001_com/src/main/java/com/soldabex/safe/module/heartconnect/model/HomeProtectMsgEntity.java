/*
 * Serializable value holder for one home-protection message: msgType is meant to carry one of the
 * MSG_TYPE_* codes below, and the public fields hold what is shown for that message, with no
 * behaviour of its own.
 */
package com.soldabex.safe.module.heartconnect.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class HomeProtectMsgEntity implements Serializable {
    /**
     * Message kind codes are compared as plain ints, and 11 has no constant, so the codes do not
     * form one contiguous range.
     */
    public static final int MSG_TYPE_FRAUD_CALL = 1;
    public static final int MSG_TYPE_FRAUD_SMS = 2;
    public static final int MSG_TYPE_DANGER_URL = 3;
    public static final int MSG_TYPE_OPTIMIZE = 4;//优化建议
    public static final int MSG_TYPE_VIRUS = 5;
    public static final int MSG_TYPE_CALL_PERMISSION = 6;
    public static final int MSG_TYPE_SMS_PERMISSION = 7;
    public static final int MSG_TYPE_USE_STATUS_PERMISSION = 8;
    public static final int MSG_TYPE_ELECTRIC_FENCE_SETTLED = 9;
    public static final int MSG_TYPE_ELECTRIC_FENCE_LOST = 10;
    public static final int MSG_TYPE_ELECTRIC_FENCE_DISABLE = 12;
    public static final int MSG_TYPE_ELECTRIC_FENCE_IN = 13;
    public static final int MSG_TYPE_ELECTRIC_FENCE_OUT = 14;

    public long _id;
    public int msgType;
    public long date;
    public CharSequence title;
    public CharSequence content;
    public Drawable msgIcon;
    public CharSequence btnText;
    public String number;
    public String myPhone;//拼接的手机号码
    public String params;//跳转到详情指定的条目

}
