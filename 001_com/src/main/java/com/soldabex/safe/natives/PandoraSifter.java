/*
 * Declares one native call taking a context, phone number and message type, returning an int.
 */
package com.soldabex.safe.natives;

import android.content.Context;

/**
 * 短信威胁识别模块。
 */
public class PandoraSifter
{
	public static native int ParseSms(Context context, String phoneNumber, int msgType);	
}
