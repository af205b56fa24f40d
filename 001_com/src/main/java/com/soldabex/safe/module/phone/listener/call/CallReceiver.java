/*
 * Turns outgoing-call and phone-state broadcasts into dispatches on one shared CallStateListener,
 * passing false for outgoing-call events and true for phone-state events. The last known number
 * lives in a static field across broadcasts and is cleared once the state is idle. After an
 * outgoing call, a background thread waits 3.5 seconds, then either reports idle or registers the
 * listener with TelephonyManager.
 */
package com.soldabex.safe.module.phone.listener.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.soldabex.safe.sdk.internal.CallStateListener;
import com.soldabex.safe.sdk.internal.CallStateResolver;
import com.soldabex.safe.sdk.internal.SdkEnvironment;

/**
 * 来电、呼出监控
 *
 */
public class CallReceiver extends BroadcastReceiver {
    /**
     * Static so that a later broadcast carrying no number, such as the idle one, still reports the
     * current call's number.
     */
    private static String callNumber = "";

    /**
     * The same instance takes direct dispatches and, after registration, the system's call-state
     * callbacks.
     */
    private static CallStateListener callListener = new CallStateListener();

    /**
     * 拨号3.5秒后对呼出电话状态进行一次监控
     */
    private static void monitorCallState(String phone){
        TelephonyManager telephonyManager = (TelephonyManager) SdkEnvironment
                .getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE){
            callListener.dispatchCallState(false,phone, TelephonyManager.CALL_STATE_IDLE);
        }else {
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            final String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            if (outgoingNumber != null) {
                callNumber = outgoingNumber;
            }
            // Forced to off-hook whatever getCallState returned; since it is never idle here, the
            // stored number survives this branch.
            callState = TelephonyManager.CALL_STATE_OFFHOOK;
            callListener.dispatchCallState(false,callNumber,callState);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //等待3.5秒后进行一次监控
                        Thread.sleep(3500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Passes this broadcast's own number, which may be null, and not callNumber.
                    monitorCallState(outgoingNumber);
                }
            }).start();
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String phoneNumber = intent.getStringExtra(
                    TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Falls back to EXTRA_PHONE_NUMBER; if both extras are missing, the stored number is
            // kept.
            if (phoneNumber != null || (phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))
                    != null) {
                callNumber = phoneNumber;
            }
            String extraState = intent.hasExtra(TelephonyManager.EXTRA_STATE) ? intent.
                    getStringExtra(TelephonyManager.EXTRA_STATE) : null;
            // An absent or unrecognized state string keeps the value read from getCallState.
            if (extraState != null) {
                if (extraState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (extraState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                } else if (extraState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                }
            }
            if (CallStateResolver.resolveState(callState)) {
                callListener.dispatchCallState(true,callNumber,callState);
            }
        } else {
            return;
        }
        // Example: a RINGING broadcast with number A stores A; a later IDLE broadcast with no
        // number reports A and then clears it, so the next call starts empty.
        if (callState == TelephonyManager.CALL_STATE_IDLE){
            callNumber = "";
        }
    }
}
