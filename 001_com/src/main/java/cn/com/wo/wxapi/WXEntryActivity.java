/*
 * Receives WeChat callbacks through the ShareSDK handler activity. A "get message" request
 * relaunches this app through its own launcher intent. A "show message" request whose media is an
 * app-extend object shows that object's extInfo in a short toast.
 */
package cn.com.wo.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity  {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage message) {
        //从微信点击分享内容跳转到软件时提供返回数据
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage message) {
		// Only app-extend media objects carry extInfo, so every other message type is ignored.
		if (message != null && message.mediaObject != null
				&& (message.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this, ((WXAppExtendObject)message.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
