/*
 * Turns a reply's actInf array into a list of CommendBean items, once BaseResponse has parsed the
 * text and judged it valid. Each array entry's strings are copied onto one bean, and its picture
 * path and MD5 come from the entry's actPic2Inf object when that object is present.
 */
package cn.com.wo.http.response;

import android.util.Log;

import cn.com.wo.http.domain.CommendBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponse extends BaseResponse {
	public ActivityResponse(String text) {
		super(text);
		// Invalid replies, or a missing actInf array, leave activities null, so getActivities can
		// return null.
		if (this.valid) {
			try {
				JSONArray actInfJsonArray = json.getJSONArray("actInf");
				if (actInfJsonArray != null) {
					// The list is assigned before the loop, so a JSONException on a later entry
					// keeps the beans already added. Example: if the third entry lacks lnk, the
					// list holds two beans.
					activities = new ArrayList<CommendBean>();
					for (int i = 0; i < actInfJsonArray.length(); i++) {
						CommendBean temp = new CommendBean();
						JSONObject object = (JSONObject) actInfJsonArray.get(i);
						String actCon = object.getString("actCon");
						temp.setContent(actCon);
						String actID = object.getString("actID");
						temp.setId(actID);
						String actNm = object.getString("actNm");
						temp.setName(actNm);
						String actRgn = object.getString("actRgn");
						temp.setRegion(actRgn);
						String bgnDtTm = object.getString("bgnDtTm");
						temp.setBeginTime(bgnDtTm);
						String cmt = object.getString("cmt");
						temp.setComment(cmt);
						String endDtTm = object.getString("endDtTm");
						temp.setEndTime(endDtTm);
						String lnk = object.getString("lnk");
						temp.setLink(lnk);
						String pblDtTm = object.getString("pblDtTm");
						temp.setPublishTime(pblDtTm);
						Log.i("CommendRespone",
								"log is null" + object.isNull("actPicInf"));
						// Without actPic2Inf, or with it set to JSON null, the bean keeps no
						// picture path or MD5.
						if (!object.isNull("actPic2Inf")) {
							Log.i("CommendRespone",
									"log is null" + object.isNull("actPic2Inf"));
							JSONObject picObject = (JSONObject) object
									.get("actPic2Inf");
							String path = picObject.getString("path");
							temp.setPicPath(path);
							String mD5 = picObject.getString("MD5");
							temp.setPicMd5(mD5);
						}
						activities.add(temp);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private ArrayList<CommendBean> activities;

	public ArrayList<CommendBean> getActivities() {
		return activities;
	}

}
