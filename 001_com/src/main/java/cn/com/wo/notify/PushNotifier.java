/*
 * Builds a status-bar notification from a PushMessage and posts it through one shared instance
 * obtained from getInstance. showNotification looks up the NotificationManager and fills a compat
 * builder, using the message content as title, text and ticker. It wraps the message's intent in a
 * PendingIntent that opens an activity, records an analytics event, then posts the result under a
 * fixed id.
 */
package cn.com.wo.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.com.wo.R;
import cn.com.wo.util.LogUtils2;

import com.soldabex.safe.api.PushMessage;
import com.umeng.analytics.MobclickAgent;

public class PushNotifier
{
    /**
     * The shared instance keeps the Context passed on the first getInstance call; later calls
     * return it whatever context they pass.
     */
    private static PushNotifier instance;
	private Context context;
	private NotificationManager notificationManager;
	
	public PushNotifier(Context ctx) {
		this.context = ctx;
	}
	
	public static PushNotifier getInstance(Context ctx) {
		if(instance == null) {
			instance = new PushNotifier(ctx);
		}
		return instance;
	}
	
	public void showNotification(PushMessage message) {
		//创建一个NotificationManager的引用
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		 
		//定义Notification的各种属性 		 
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		LogUtils2.logInfo("JPushReceiver", "通知开始");
		 
		//设置了状态栏文字内容     
        builder.setContentTitle(message.getContent());
        // setAutoCancel removes the notification as soon as the user taps it.
        builder.setContentText(message.getContent()).setAutoCancel(true);
        builder.setTicker(message.getContent());
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_LOW);
        
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        
        builder.setSmallIcon(R.drawable.icon_launcher);
        
        // Request code 0 with FLAG_UPDATE_CURRENT means each new push overwrites the extras of the
        // previous pending intent instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, message.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        
        //统计推送通知事件
	    MobclickAgent.onEvent(context, "pushtongzhi");
        
        builder.setContentIntent(contentIntent);
        // The id is always 0, so a new push replaces any notification from this class still on
        // screen rather than stacking beside it.
        notificationManager.notify(0, builder.build());
        
        LogUtils2.logInfo("JPushReceiver", "通知结束");
	}
	
}
