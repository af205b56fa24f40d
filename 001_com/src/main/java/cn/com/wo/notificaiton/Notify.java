/*
 * Turns a list of push messages into system notifications, one per message, each opening a screen
 * chosen by the message type. getInstance lazily creates one shared Notify that keeps the context
 * it was first given. For each bean in list order, showDefault fetches the notification service
 * from that context, then builds, wires and posts a notification.
 */
package cn.com.wo.notificaiton;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.com.wo.R;
import cn.com.wo.activity.MessageActivity;
import cn.com.wo.activity.PushUrlActivity;
import cn.com.wo.http.domain.PushBean;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Notify {
	/**
	 * Created on the first getInstance call; later calls reuse it and ignore their context
	 * argument.
	 */
	private static Notify instance;
	private Context mContext;
	private NotificationManager mNotificationManager;

	private static final int NOTIFY_ID_DEFALUT = 1;

	public Notify(Context context) {
		this.mContext = context;
	}

	public static Notify getInstance(Context context) {
		if (instance == null) {
			instance = new Notify(context);
		}
		return instance;
	}

	public void showDefault(ArrayList<PushBean> list) {
		for(int i=0;i<list.size();i++){
			PushBean bean = list.get(i);
			// An empty list posts nothing and never fetches the service.
			mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
			Log.i("pushtext","通知开始");
			builder.setContentTitle(bean.getM_ttl())
				.setContentText(bean.getM_con())
					.setAutoCancel(true)
					.setTicker(bean.getM_ttl()) 
					.setWhen(System.currentTimeMillis()) 
					.setPriority(NotificationCompat.PRIORITY_LOW) 
					.setDefaults(Notification.DEFAULT_VIBRATE) 
					.setSmallIcon(R.drawable.icon_launcher);
			// Type "1" opens MessageActivity with no extras, and the analytics event fires when
			// the notification is posted, not when it is tapped. Any other type, null included,
			// opens PushUrlActivity carrying the type, id and link.
			if("1".equals(bean.getM_msgTyp())){
				Intent intent = new Intent(mContext, MessageActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(
					mContext, bean.getM_pshID(), intent, Notification.FLAG_AUTO_CANCEL);
				MobclickAgent.onEvent(mContext, "pushtongzhi1");
				builder.setContentIntent(pendingIntent);
			}else{
				Intent intent = new Intent(mContext, PushUrlActivity.class);
				intent.putExtra("newType", bean.getM_msgTyp());
				intent.putExtra("pshID", bean.getM_pshID());
				intent.putExtra("url", bean.getM_lnk());
				PendingIntent pendingIntent = PendingIntent.getActivity(
					mContext, bean.getM_pshID(), intent, Notification.FLAG_AUTO_CANCEL);
				builder.setContentIntent(pendingIntent);
			}
			// pshID is both the PendingIntent request code and the notification id. Two beans with
			// pshID 5 therefore leave a single notification, built from the later bean.
			mNotificationManager.notify(bean.getM_pshID(), builder.build());
			Log.i("pushtext","通知结束");
		}
	}

}
