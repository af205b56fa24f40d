/*
 * Ends the current call by reflection: it looks up TelephonyManager's hidden getITelephony method,
 * makes it accessible, and invokes endCall on the object it returns.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public final class TelephonyHelper {

    public static boolean endCall(Context context) {
        boolean success = false;
        try {
            TelephonyManager telMag = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method telephonyGetITelephony = TelephonyManager.class
                    .getDeclaredMethod("getITelephony");
            telephonyGetITelephony.setAccessible(true);
            ITelephony telephony = (ITelephony) telephonyGetITelephony.invoke(telMag);
            if (telephony != null) {
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
            // success is true whenever no exception was thrown, including when getITelephony
            // returned null and endCall was never invoked; any exception is logged and yields
            // false.
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }
}
