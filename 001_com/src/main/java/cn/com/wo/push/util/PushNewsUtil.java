/*
 * Opens the screen for a tapped push message: type 4 opens MainActivity with id 4, any other type
 * opens NewURLActivity on the message link with newType -1.
 */
package cn.com.wo.push.util;

import android.content.Context;
import android.content.Intent;

import cn.com.wo.db.domain.MessageItem;
import cn.com.wo.home.MainActivity;
import cn.com.wo.publicui.NewURLActivity;

public class PushNewsUtil {
	public static void pushItemAction(Context context, MessageItem item) {

		if (item.getMsgTyp().equals("4")) { // 类型4：打开主界面

			Intent intent = new Intent(context, MainActivity.class);

			intent.putExtra("id", 4);
			context.startActivity(intent);
		} else {

			Intent intent = new Intent(context, NewURLActivity.class);

			intent.putExtra("newType", "-1");
			intent.putExtra("url", item.getLnk());

			context.startActivity(intent);
		}
	}

}
