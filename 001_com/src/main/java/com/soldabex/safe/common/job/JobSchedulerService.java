/*
 * Relays job lifecycle to a Handler in the caller. start runs the service as a plain started
 * service carrying a Messenger, and onStartCommand keeps that Messenger. Each job then sends
 * message 1 when it begins and message 2 when its delay ends or the system stops it, with its
 * JobParameters as obj.
 */
package com.soldabex.safe.common.job;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

	private Messenger messenger;

	public static void start(Context context, Handler handler) {

		Intent intent = new Intent(context, JobSchedulerService.class);

		Messenger messenger = new Messenger(handler);
		intent.putExtra("messenger", messenger);

		context.startService(intent);
	}

	private static void stop(Context context) {
		Intent intent = new Intent(context, JobSchedulerService.class);
		context.stopService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Only the first Messenger is kept; later start calls with another Handler do not replace
		// it.
		if (intent != null && messenger == null) {
			messenger = (Messenger) intent.getParcelableExtra("messenger");
		}

		return Service.START_NOT_STICKY;
	}

	@Override
	public boolean onStartJob(final JobParameters params) {
		sendMessage(1, params);
		PersistableBundle bundle = params.getExtras();
		// A missing work_duration reads as 0, so the end of the job is posted with no delay.
		long workDuration = bundle.getLong("work_duration");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendMessage(2, params);
				jobFinished(params, false);
			}
		}, workDuration);
		// true tells the system the job keeps running until jobFinished is called.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		sendMessage(2, params);
		return false; //false: 不需要重新执行。
	}

	private void sendMessage(int what, @Nullable Object obj) {
		if (messenger != null) {
			Message message = new Message();
			message.what = what;
			message.obj = obj;

			try {
				messenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
