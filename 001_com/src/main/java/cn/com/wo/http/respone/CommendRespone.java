/*
 * On success, builds one CommendBean per actInf entry, copying nine string fields plus the
 * optional actPic2Inf path and MD5. A missing key throws and ends the loop, so the list keeps only
 * the entries added before it. The list stays null if result is false or actInf is absent.
 */
package cn.com.wo.http.respone;

import android.util.Log;

import cn.com.wo.http.domain.CommendBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommendRespone extends AbsResult {
	private ArrayList<CommendBean> alCommendBeans;
	private static final String TAG = "CommendRespone";

	public CommendRespone(String json) {
		super(json);

		if (result) {
			try {
				JSONArray strs = jo.getJSONArray("actInf");
				if (strs != null) {
					alCommendBeans = new ArrayList<CommendBean>();
					for (int i = 0; i < strs.length(); i++) {
						CommendBean cb = new CommendBean();
						// A non-object element throws ClassCastException, which the JSONException
						// handler does not catch.
						JSONObject act = (JSONObject) strs.get(i);
						cb.setActCon(act.getString("actCon"));
						cb.setActID(act.getString("actID"));
						cb.setActNm(act.getString("actNm"));
						cb.setActRgn(act.getString("actRgn"));
						cb.setBgnDtTm(act.getString("bgnDtTm"));
						cb.setCmt(act.getString("cmt"));
						cb.setEndDtTm(act.getString("endDtTm"));
						cb.setLnk(act.getString("lnk"));
						cb.setPblDtTm(act.getString("pblDtTm"));
						Log.i(TAG, "log is null"+act.isNull("actPicInf"));
						// isNull is true for both an absent key and a JSON null, and either case
						// leaves path and MD5 unset.
						if(!act.isNull("actPic2Inf")){
							Log.i(TAG, "log is null"+act.isNull("actPic2Inf"));
							JSONObject pic = (JSONObject) act.get("actPic2Inf");
							cb.setPath(pic.getString("path"));
							cb.setMD5(pic.getString("MD5"));
						}
						alCommendBeans.add(cb);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public ArrayList<CommendBean> getAlCommendBeans() {
		return alCommendBeans;
	}

}
