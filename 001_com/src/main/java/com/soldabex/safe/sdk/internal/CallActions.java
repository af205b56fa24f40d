/*
 * Builds ACTION_CALL intents that dial a carrier service code chosen by the requested return
 * sound, using one code form when the operator name equals "CTCC" and another otherwise, and opens
 * the system contact insert or insert-or-edit screen for a number. Both helpers take their context
 * from SdkEnvironment and start the activity with FLAG_ACTIVITY_NEW_TASK, which starting an
 * activity from a non-Activity context requires.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.net.Uri;

import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;

/**
 * 呼叫操作
 */


public final class CallActions {
    private static CallActions instance;

    private CallActions() {
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one,
     * with no locking around the creation.
     */
    private static CallActions getInstance() {
        if (instance == null) {
            instance = new CallActions();
        }
        return instance;
    }

    /**
     * 拨打运营商的呼叫转移代码，让来电方听到忙音、空号、关机或停机提示。
     * @param callReason 返回的提示音
     */
    private static void dialServiceCode(ICallFilterConfig.ReturnSound callReason) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        String carrier = DeviceIdentifiers.getOperatorName(SdkEnvironment.getContext());
        Uri uri = null;
        // Switching on a null reason throws NullPointerException, and a reason with no case here
        // leaves uri null when it reaches setData.
        switch (callReason) {
            case BUSY_TONE:
                if ("CTCC".equals(carrier)) {
                    uri= Uri.parse("tel:*900");
                } else {
                    // The # characters are written as %23 so the tel: URI keeps them in the number
                    // instead of treating them as the start of a fragment.
                    uri=Uri.parse("tel:%23%2367%23");
                }
                break;
            case VACANT_NUMBER:
                if ("CTCC".equals(carrier)) {
                    uri= Uri.parse("tel:*9013800000000");
                } else {
                    uri=Uri.parse("tel:**67*13800000000%23");
                }
                break;
            case SHUTDOWN:
                if ("CTCC".equals(carrier)) {
                    uri= Uri.parse("tel:*9013810538911");
                } else {
                    uri=Uri.parse("tel:**67*13810538911%23");
                }
                break;
            case HALT_PHONE:
                if ("CTCC".equals(carrier)) {
                    uri= Uri.parse("tel:*9013701110216");
                } else {
                    uri=Uri.parse("tel:**67*13701110216%23");
                }
                break;
        }
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_CALL places the call directly, so the app must hold the CALL_PHONE permission or
        // startActivity throws SecurityException.
        SdkEnvironment.getContext().startActivity(intent);
    }

    /**
     * 跳转系统添加联系人界面
     * @param num 号码
     * @param flag 0 新建联系人，1 新建或编辑联系人
     */
    private static void addContact(String num, int flag){
        // Any flag other than 0 or 1 starts nothing.
        if (flag == 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            intent.putExtra("phone", num);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkEnvironment.getContext().startActivity(intent);
        }else if(flag == 1){
            Intent intent;
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("phone", num);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkEnvironment.getContext().startActivity(intent);
        }
    }
}
