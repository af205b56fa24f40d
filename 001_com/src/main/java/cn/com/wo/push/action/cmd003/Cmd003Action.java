/*
 * Handles pushed messages from a lstPushMsg array, dispatching each item by its msgTyp. Type 5
 * shows a download notification unless mreInf matches the installed version with a fixed prefix.
 * Type 6 first deletes content named by mreInf, then always shows a download notification. Every
 * other type goes to the notification bar, is saved through PushDao, and triggers a PUSH_ACTION
 * broadcast. down is a separate helper that fetches a bitmap over HTTP.
 */
package cn.com.wo.push.action.cmd003;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.wo.WLLApp;
import cn.com.wo.constants.Constants;
import cn.com.wo.content.ContentUtil;
import cn.com.wo.db.dao.PushDao;
import cn.com.wo.push.action.cmd000.Cmd000Action;
import cn.com.wo.util.JsonUtil;
import cn.com.wo.util.LogUtil;
import cn.com.wo.veiw.StatusBarNotify;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息处理
 *
 */
public class Cmd003Action extends Cmd000Action {

	String m_receive = "";

	public Cmd003Action(String m_receive) {
		this.m_receive = m_receive;
	}

	/**
	 * Returns null when the response is not 200, when the request throws IOException or when
	 * closing fails. The five-second limit covers only connecting.
	 */
	public Bitmap down(String path) {
		URL url;
		Bitmap bitmap = null;
		InputStream inputStream = null;
		HttpURLConnection httpconn = null;
		try {

			url = new URL(path);

			httpconn = (HttpURLConnection) url.openConnection();

			httpconn.setRequestMethod("GET");

			// 设置超时
			httpconn.setConnectTimeout(5 * 1000);
			if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 成功状态
				inputStream = httpconn.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (httpconn != null) {

					httpconn.disconnect();
				}
				if (inputStream != null) {

					inputStream.close();

				}
			} catch (IOException e) {
				return null;
			}
		}
		return bitmap;
	}

	@Override
	public int execute() throws JSONException {
		JSONObject object = new JSONObject(m_receive);
		LogUtil.DZYJTTPUSH("开始解析："+m_receive);
		if (object != null) {
			
			JSONArray jsonArr = object.getJSONArray("lstPushMsg");
			
			if (jsonArr != null) {
				int items = jsonArr.length();
				LogUtil.DZYJTTPUSH("items："+items);
				for (int i = 0; i < items; i++) {
					
					// All fields are read with getString, so an item missing any of them throws
					// JSONException and skips the remaining items.
					JSONObject itemObject = jsonArr.getJSONObject(i);
					String apk = itemObject.getString("apk");
					String con = itemObject.getString("con");
					String lnk = itemObject.getString("lnk");
					String msgTyp = itemObject.getString("msgTyp");
					String picPath = itemObject.getString("picPath");
					String pshID = itemObject.getString("pshID");
					String ttl = itemObject.getString("ttl");
				
					String mreInf = itemObject.getString("mreInf");
					
					LogUtil.DZYJTTPUSH("解析完毕--消息类型："+msgTyp+"--"+i);
					
					Context context = WLLApp.getInstance().getContext();
					if("5".equals(msgTyp)){
						
						LogUtil.DZYJTTPUSH("提示下载：");
							// 当前版本已是推送的版本时不提示
							if(!("405a7f74ed"+JsonUtil.getVersion(context)).equals(mreInf)){
								StatusBarNotify.getInstance(context).showNewDownloadNotify(lnk,ttl,mreInf,con);
							}
					}else if("6".equals(msgTyp)){
						
						// The split's first two parts go to deleteNew; for example "12-34" passes
						// "12" and "34".
						if(!"".equals(mreInf)&&mreInf.contains("-")){
							String sArrows = "-";
							String[] arrows =mreInf.split(sArrows);
							ContentUtil.deleteNew(context, arrows[0], arrows[1]);
						}
						
							LogUtil.DZYJTTPUSH("提示下载：");
							StatusBarNotify.getInstance(context).showNewDownloadNotify(lnk,ttl,mreInf,con);
					}else{
						
						LogUtil.DZYJTTPUSH("WLLApp.getInstance().getContext() FK："+(context!=null));
						LogUtil.DZYJTTPUSH("推送至通知栏：");
					
						StatusBarNotify.getInstance(context).showCorpDeatail(ttl, con, lnk,msgTyp,pshID);
						LogUtil.DZYJTTPUSH("推送至通知栏成功：");
						LogUtil.DZYJTTPUSH("插入数据库：");
						//把消息插入数据库
						new PushDao().addItem(context, apk, con, lnk, msgTyp, picPath, pshID, ttl, mreInf);
						Intent intent = new Intent(Constants.PUSH_ACTION);   //发送一个广播。
						context.sendBroadcast(intent);
					}
				}
				return OK;
			}
		}

		return OK;
	}
}
