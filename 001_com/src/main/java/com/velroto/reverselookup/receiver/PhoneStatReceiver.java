/*
 * Reacts to outgoing-call and phone-state broadcasts by starting TelNumberPeggingService with the
 * call's number. It does anything only when the SIM is ready and VelrotoWindowManager has
 * recognition enabled. An outgoing-call broadcast records the dialled number and marks the call
 * outgoing; a ringing state records the incoming number. These values sit in static fields, so
 * later off-hook and idle broadcasts can reuse them. Each path writes the current state into
 * ApiConstants.callState before starting the service.
 */
package com.velroto.reverselookup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velroto.reverselookup.VelrotoWindowManager;
import com.velroto.reverselookup.service.TelNumberPeggingService;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.LogUtil;

public class PhoneStatReceiver extends BroadcastReceiver
{
	/**
	 * Static because each broadcast may reach a new receiver instance, yet the idle state still
	 * needs the number recorded when the call began.
	 */
	private static String callNumber = null;
	private static boolean isOutgoing = false;
    private TelephonyManager telephonyManager;
	private Context context;
    private VelrotoWindowManager windowManager;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) 
		{
			// android 版本和厂商
			LogUtil.e("receiver", Build.VERSION.RELEASE+";"+Build.MANUFACTURER);
			windowManager = VelrotoWindowManager.getInstance();
			this.context = context;
			if (windowManager.isEnableRecognizeService())
			{
				
				if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
				{
					if (Boolean.valueOf(windowManager.isEnableOutCallRecognize()))
					{
						callNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
						isOutgoing = true;
						ApiConstants.callState = 1;
						startPeggingService(this.context, isOutgoing, callNumber,telephonyManager.getLine1Number());
					}
				}
				else
				{
					switch (telephonyManager.getCallState())
					{
					case TelephonyManager.CALL_STATE_RINGING:
						ApiConstants.callState = telephonyManager.getCallState();
						if (Boolean.valueOf(windowManager.isEnableIncomingCallRecognize()))
						{
							callNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
							isOutgoing = false;
							startPeggingService(this.context, isOutgoing, callNumber,telephonyManager.getLine1Number());
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						// During an outgoing call the off-hook state is ignored; for an incoming
						// call, control falls through into the idle case and starts the service
						// again.
						if (isOutgoing)
						{
							return;
						}
					case TelephonyManager.CALL_STATE_IDLE:
						ApiConstants.callState = telephonyManager.getCallState();
						// Reuses the number stored by an earlier broadcast and passes no own line
						// number, so the service gets no localtel extra.
						startPeggingService(this.context, isOutgoing, callNumber,null);
						break;
					}
				}
			}
		}
	}

	private void startPeggingService(Context context, boolean outgoing, String number, String ownnumber)
	{
		Intent intent = new Intent(context, TelNumberPeggingService.class);
		intent.putExtra("isout", outgoing);
		intent.putExtra("incomingNumber", number);
		if(ownnumber!=null){
			intent.putExtra("localtel", ownnumber);
		}
		this.context.startService(intent);
	}
}
