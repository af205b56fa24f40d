/*
 * Parses an avatar upload reply through BaseResponse and logs the raw text.
 */
package cn.com.wo.http.response;

import android.util.Log;

public class AvatarUploadResponse extends BaseResponse {
	public AvatarUploadResponse(String text) {
		super(text);
		Log.i("touxiangshangchuan", text);
	}

}
