package cn.com.wo.http.response;

import android.content.Context;

import cn.com.wo.http.domain.BlinkBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the splash-banner service: one banner (picture "picLnk", link "lnk") for each item of
 * "blinkScreen".
 */
public class BlinkScreenResponse extends BaseResponse {

	private List<BlinkBanner> banners;

	public BlinkScreenResponse(Context context, String text) {
		super(text);
		if (this.valid) {
			try {
				JSONArray array = json.getJSONArray("blinkScreen");
				banners = new ArrayList<BlinkBanner>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					BlinkBanner banner = new BlinkBanner();
					banner.setImageUrl(object.getString("picLnk"));
					banner.setLinkUrl(object.getString("lnk"));
					banners.add(banner);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<BlinkBanner> getBanners() {
		return banners;
	}
}
