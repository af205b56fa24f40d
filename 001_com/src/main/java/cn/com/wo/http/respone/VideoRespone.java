/*
 * On success, maps each videos entry to a UmVideoBean with six string fields. getUmVideoBean
 * returns null when result is false or videos is missing.
 */
package cn.com.wo.http.respone;

import android.util.Log;

import cn.com.wo.http.domain.UmVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRespone extends AbsResult {

	private ArrayList<UmVideoBean> umVideoBeans;

	public VideoRespone(String json) {
		super(json);
		if (result) {
			try {
				// A missing videos key throws here, so the else branch below is reached only when
				// getJSONArray returns null.
				JSONArray videoJson = jo.getJSONArray("videos");
				if (videoJson != null) {
					umVideoBeans = new ArrayList<UmVideoBean>();
					for (int i = 0; i < videoJson.length(); i++) {
						UmVideoBean bean = new UmVideoBean();
						JSONObject video = (JSONObject) videoJson.get(i);
						// These reads check all six keys before any setter runs. A missing key
						// throws, the current bean is dropped, and the list keeps only earlier
						// videos.
						video.getString("category");
						video.getString("link");
						video.getString("thumbnail");
						video.getString("title");
						video.getString("viewCount");
						video.getString("description");
						bean.setCategory(video.getString("category"));
						bean.setLink(video.getString("link"));
						bean.setThumbnail(video.getString("thumbnail"));
						bean.setTitle(video.getString("title"));
						bean.setViewCount(video.getString("viewCount"));
						bean.setDescription(video.getString("description"));
						umVideoBeans.add(bean);
					}
				}else{
					Log.i("VideoRespone", "videoJson is null");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<UmVideoBean> getUmVideoBean() {
		return umVideoBeans;
	}
}
