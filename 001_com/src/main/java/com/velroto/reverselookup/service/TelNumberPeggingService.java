package com.velroto.reverselookup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.TelNumberQueryApi;
import com.velroto.reverselookup.VelrotoWindowManager;
import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.IncomingEntity;
import com.velroto.reverselookup.http.NetUtil;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.LogUtil;
import com.velroto.reverselookup.util.ThreadPoolManager;

/**
 * Started by PhoneStatReceiver on every call state change. While a call rings (or is dialled out)
 * it looks the number up, first in the local store, then at the look-up service, keeps what it
 * learns and shows the call window over the screen for the configured time; when the call ends it
 * takes the window down if the settings ask for it.
 */
public class TelNumberPeggingService extends Service
{
	static final String TAG = TelNumberPeggingService.class.getSimpleName();

	private TelNumberQueryApi queryApi;
	private VelrotoWindowManager velrotoWindowManager;
	private WindowManager windowManager;
	private View windowView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable removeWindowTask = new Runnable()
	{
		@Override
		public void run()
		{
			removeWindow();
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		queryApi = new TelNumberQueryApi(getApplicationContext());
		velrotoWindowManager = VelrotoWindowManager.getInstance();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null)
		{
			return START_NOT_STICKY;
		}
		final boolean isOut = intent.getBooleanExtra("isout", false);
		final String number = intent.getStringExtra("incomingNumber");
		if (ApiConstants.callState == TelephonyManager.CALL_STATE_IDLE)
		{
			if (isOut || velrotoWindowManager.isIncomingWindowDismissIdle())
			{
				removeWindow();
			}
		}
		else if (ApiConstants.callState == TelephonyManager.CALL_STATE_RINGING && number != null && number.length() > 0)
		{
			ThreadPoolManager.getInstance().execute(new Runnable()
			{
				@Override
				public void run()
				{
					final Incoming incoming = lookUp(number, isOut);
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showWindow(number, incoming, isOut);
						}
					});
				}
			});
		}
		return START_NOT_STICKY;
	}

	/** Local store first; a number the service resolves is kept for the next call. */
	Incoming lookUp(String number, boolean isOut)
	{
		Incoming incoming = queryApi.getLocalRecognizedTelByNumber(number);
		if (incoming == null && NetUtil.hasNetwork(getApplicationContext()))
		{
			Calllog calllog = new Calllog();
			calllog.setNumber(number);
			calllog.setType(isOut ? Calls.OUTGOING_TYPE : Calls.INCOMING_TYPE);
			IncomingEntity entity = queryApi.queryNumberInfo(calllog);
			if (entity != null && entity.getIncoming() != null)
			{
				incoming = entity.getIncoming();
				queryApi.insertNewIncoming(incoming);
			}
		}
		LogUtil.i(TAG, "lookUp " + number + " -> " + (incoming == null ? "null" : incoming.getName()));
		return incoming;
	}

	private void showWindow(String number, Incoming incoming, boolean isOut)
	{
		boolean show = isOut ? velrotoWindowManager.isShowOutCallWindow() : velrotoWindowManager.isShowIncomingCallWindow();
		if (!show || incoming == null || (!isOut && velrotoWindowManager.isIncomingWindowDismissIdle()
				&& ApiConstants.callState == TelephonyManager.CALL_STATE_IDLE))
		{
			return;
		}
		removeWindow();
		Context context = getApplicationContext();
		windowView = View.inflate(context, VelrotoResourceMap.getLayoutId(context, "velroto_recognition_window_call"), null);
		((TextView) windowView.findViewById(VelrotoResourceMap.getViewId(context, "velroto_recognition_tv_window_name"))).setText(incoming.getName());
		((TextView) windowView.findViewById(VelrotoResourceMap.getViewId(context, "velroto_recognition_tv_window_number"))).setText(number);
		((TextView) windowView.findViewById(VelrotoResourceMap.getViewId(context, "velroto_recognition_tv_window_loc"))).setText(incoming.getTelloc());
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		try
		{
			windowManager.addView(windowView, params);
		}
		catch (RuntimeException e)
		{
			LogUtil.e(TAG, "addView " + e);
			windowView = null;
			return;
		}
		if (isOut || !velrotoWindowManager.isIncomingWindowDismissIdle())
		{
			int duration = isOut ? velrotoWindowManager.getOutWindowDuration() : velrotoWindowManager.getIncomingWindowDuration();
			handler.postDelayed(removeWindowTask, duration);
		}
	}

	private void removeWindow()
	{
		handler.removeCallbacks(removeWindowTask);
		if (windowView != null)
		{
			try
			{
				windowManager.removeView(windowView);
			}
			catch (RuntimeException e)
			{
				LogUtil.e(TAG, "removeView " + e);
			}
			windowView = null;
		}
	}

	@Override
	public void onDestroy()
	{
		removeWindow();
		super.onDestroy();
	}
}
