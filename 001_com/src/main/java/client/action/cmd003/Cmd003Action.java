package client.action.cmd003;

import android.content.Context;
import android.util.Log;

import client.action.cmd000.Cmd000Action;

import cn.com.wo.MApplication;
import cn.com.wo.activity.MessageActivity;
import cn.com.wo.db.DBHelper;
import cn.com.wo.http.domain.PushBean;
import cn.com.wo.message.MessageHandlerList;
import cn.com.wo.notificaiton.Notify;
import cn.com.wo.test.FileHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles cmd=3: parses pushed messages, stores types "1" and "2", and notifies the user about the
 * whole list.
 */
public class Cmd003Action extends Cmd000Action {

	/**
	 * 受信Txt
	 */
	String m_receive = "";

	/**
	 * コンストラクタ
	 * @param strReceive　受信Txt
	 */
	public Cmd003Action(String strReceive) {
		super();
		m_receive = strReceive;
	}

	/**
	 * cmd処理
	 * @return int 処理結果
	 * @throws Exception 
	 */
	public int execute(String strKey) throws Exception {
		//jsonパース
		JSONObject json = new JSONObject(m_receive);
		Log.i("pushtext", "push json: " + json.toString());
		// json->java
		ArrayList<PushBean> lstOfPush = paresJson(json);
		// An empty list, or a parse failure that yields one, writes no log file and shows no
		// notification.
		if(lstOfPush.size()>0){
			for (int i = 0; i < lstOfPush.size(); i++) {
				PushBean pushBean = lstOfPush.get(i);
				if (pushBean!=null) {
					String type = pushBean.getM_msgTyp();
					
					Log.i("pushtext", "pushBean.getM_msgTyp();"+type +" push con: "+"pushBean.getM_ttl()"+pushBean.getM_ttl()+"pushBean.getM_con()"+pushBean.getM_con());
					
					// typeが1または2の場合のみDB登録
					if("1".equals(type)||"2".equals(type)){
						// Only types "1" and "2" are stored, but every parsed item, whatever its
						// type, is passed to the notification below.
						DBHelper.getInstance(MApplication.getAppContext()).getPushBeanDao().create(pushBean);
						
						// Tells the message screen that new rows were stored.
						MessageHandlerList.sendMessage(MessageActivity.class, 10131641);
					}
				}
			}
			Context con = MApplication.getAppContext();
			String ms = "PushService_通知开始："+new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ").format(new Date(System.currentTimeMillis()));
			new FileHelper(con).writeSDFile(ms, "wll_client.txt");
			Notify.getInstance(con).showDefault(lstOfPush);
		}
		// アクション処理
		return Cmd003Action.OK;
	}

	// PUSHJSON 转换为Array
	private ArrayList<PushBean> paresJson(JSONObject json) {
		ArrayList<PushBean> lst = new ArrayList<PushBean>();
		JSONArray jsons;
		try {
			// Every field below is required; one missing key throws, and the catch below drops
			// that item and every one after it, keeping only those added before.
			jsons = json.getJSONArray("lstPushMsg");
			for (int i = 0; i < jsons.length(); i++) {
				// The cast throws ClassCastException, which the JSONException catch does not take,
				// when an element is not an object.
				JSONObject smalljson = (JSONObject) jsons.get(i);
				PushBean pushBean = new PushBean();
				String m_apk = smalljson.getString("apk");
				String m_con = smalljson.getString("con");
				String m_lnk = smalljson.getString("lnk");
				String m_mreInf = smalljson.getString("mreInf");
				String m_msgTyp = smalljson.getString("msgTyp");
				String m_picPath = smalljson.getString("picPath");
				String m_pshRgn = smalljson.getString("pshRgn");
				String m_ttl = smalljson.getString("ttl");
				int m_picID = smalljson.getInt("picID");
				int m_pshID = smalljson.getInt("pshID");
				String m_bgnTim = smalljson.getString("bgnDtTm");

				pushBean.setM_bgnDtTm(m_bgnTim);
				pushBean.setM_apk(m_apk);
				pushBean.setM_con(m_con);
				pushBean.setM_lnk(m_lnk);
				pushBean.setM_mreInf(m_mreInf);
				pushBean.setM_msgTyp(m_msgTyp);
				pushBean.setM_picPath(m_picPath);
				pushBean.setM_pshRgn(m_pshRgn);
				pushBean.setM_ttl(m_ttl);
				pushBean.setM_picID(m_picID);
				pushBean.setM_pshID(m_pshID);
				lst.add(pushBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lst;
	}

}
