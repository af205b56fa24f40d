/*
 * Posts status bar notifications through one shared instance that holds a NotificationManager.
 * Push messages, app update offers and data usage reminders each use a fixed notification id, so a
 * new one of a kind replaces the one already showing. Tapping a push notification opens TiaoZhuan
 * with the message type, the url and, for the text-only form, the push id. The update notification
 * starts UpdateAppService with url and version, and the reminder opens TiXingActivity. clear
 * removes update and push notifications but leaves the usage reminder.
 */
package cn.com.wo.veiw;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.com.wo.flow.TiXingActivity;
import cn.com.wo.publicui.TiaoZhuan;
import cn.com.wo.service.UpdateAppService;
import cn.com.wo.util.LogUtil;

public class StatusBarNotify {
	private Context mContext;
	private NotificationManager mNotificationManager;
	private static StatusBarNotify instance = null;
	String pictureUrl;

	/** 更新APP id */
	private static final int NOTIFY_ID_APP_UPDATE = 1;
	/** 推送消息 id */
	private static final int NOTIFY_ID_PUSH_MESSAGE = 2;
	/** 流量提醒 id */
	private static final int NOTIFY_ID_FLOW = 3;

	private StatusBarNotify(Context context) {
		this.mContext = context;
		this.mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 状态栏通知 */
	public static StatusBarNotify getInstance(Context context) {
		// The context from the first call is kept for all later use; contexts passed after that
		// are ignored.
		if (null == instance) {
			instance = new StatusBarNotify(context);
		}
		return instance;
	}



	/** 清空通知栏中的信息 */
	public void clear() {
		// The usage reminder id is not cancelled here.
		mNotificationManager.cancel(NOTIFY_ID_APP_UPDATE);
		mNotificationManager.cancel(NOTIFY_ID_PUSH_MESSAGE);
	}

	@SuppressWarnings("deprecation")
	public void showCorpDeatail(String title,String text,String url,String type, Bitmap bitmap) {
		// A when of 0 puts the notification's timestamp at the epoch rather than the current time.
		Notification n = new Notification(2130837630, title, 0);// 第三个参数（when）为 0
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.icon = 2130837630;
		// A custom layout is filled with the bitmap, title and text instead of the standard
		// template.
		RemoteViews contentview = new RemoteViews(mContext.getPackageName(),
				2130903115);
		getInstance(mContext);
		contentview.setImageViewBitmap(2131231018, bitmap);// 显示图片
		contentview.setTextViewText(2131231019, title);// 显示标题
		contentview.setTextViewText(2131231020, text);// 显示内容描述
		// 指定个性化视图
		n.contentView = contentview;
		Intent intent = new Intent(mContext, TiaoZhuan.class);

		intent.putExtra("newType", type);
		intent.putExtra("url", url);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// With ACTION_MAIN, the launcher category and REORDER_TO_FRONT, an existing TiaoZhuan
		// already in the task is brought forward instead of a new copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0 with FLAG_UPDATE_CURRENT means every picture notification shares one
		// PendingIntent, whose type and url are overwritten by the latest call.
		PendingIntent pend = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 指定内容意图
		n.contentIntent = pend;
		mNotificationManager.notify(NOTIFY_ID_PUSH_MESSAGE, n);
	}
	
	@SuppressWarnings("deprecation")
	public void showCorpDeatail(String title,String text,String url,String type,String pushID) {
		LogUtil.DZYJTTPUSH("\u901a\u77e5\u680f\u6536\u5230\uff1a");
		Notification n = new Notification(2130837630, title, 0);// 第三个参数（when）为 0
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.icon = 2130837630;
		// pushID must not be null, because its hash code becomes the request code below.
		Intent intent = new Intent(mContext, TiaoZhuan.class);

		intent.putExtra("newType", type);
		// The key is spelled "pshID", and the receiving activity must read that exact key.
		intent.putExtra("pshID", pushID);
		intent.putExtra("url", url);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Each message has its own request code, and FLAG_UPDATE_CURRENT puts this call's extras in,
		// so the notification opens this message, not an earlier one.
		PendingIntent pend = PendingIntent.getActivity(mContext, pushID.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 指定内容意图
		n.contentIntent = pend;
		// Fills the standard title and text template and attaches the same tap intent again.
		n.setLatestEventInfo(mContext, title, text, pend);
		mNotificationManager.notify(NOTIFY_ID_PUSH_MESSAGE, n);
		LogUtil.DZYJTTPUSH("\u901a\u77e5\u680f\u5904\u7406\u5b8c\u6bd5\uff1a");
	}

	/**
	 * Tapping starts UpdateAppService rather than an activity and hands it the download url and
	 * version; auto cancel removes the notification on tap.
	 */
	public void showNewDownloadNotify(String url, String title, String version, String message) {
		int smallIcon = 2130837630;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext).setSmallIcon(smallIcon).setContentTitle(title)
				.setContentText(message).setAutoCancel(true);
		builder.setTicker(message);
		Intent intent = new Intent(mContext, UpdateAppService.class);
		intent.putExtra("url", url);
		intent.putExtra("version", version);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this service intent, so an older
		// url or version is not delivered.
		PendingIntent pend = PendingIntent.getService(mContext, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pend);
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFY_ID_APP_UPDATE, builder.build());
	}
	
	/**
	 * 流量知晓
	 */
	@SuppressWarnings("deprecation")
	public void showTiXing(String tittle,String content) {
		Notification n = new Notification(2130837630, tittle, 0);// 第三个参数（when）为 0
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.icon = 2130837630;
		Intent intent = new Intent(mContext, TiXingActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// With flags 0 and request code 0, an existing matching PendingIntent is reused unchanged;
		// this intent carries no extras that could go stale.
		PendingIntent pend = PendingIntent.getActivity(mContext, 0, intent,
				0);
		n.contentIntent = pend;
		n.setLatestEventInfo(mContext, tittle, content, pend);
		// Posted under its own id, so it can show alongside a push or update notification.
		mNotificationManager.notify(NOTIFY_ID_FLOW, n);
	}
	
	
	
	
}
