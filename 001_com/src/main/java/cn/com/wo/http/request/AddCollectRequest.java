/*
 * Builds the add-favourite body from the base device fields plus seven favourite fields. Because
 * put replaces an existing key, the mblNum argument overwrites the stored number AbsRequest put.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 收藏记录
 */
public class AddCollectRequest extends AbsRequest {
	public AddCollectRequest(Context context, String mblNum, String ttl,
			String bst, String src, String picUrl, String lnk, String fvrTyp) {

		super(context);
		try {
			request.put("mblNum", mblNum);
			request.put("ttl", ttl);
			request.put("bst", bst);
			request.put("src", src);
			request.put("picUrl", picUrl);
			request.put("lnk", lnk);
			request.put("fvrTyp", fvrTyp);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
