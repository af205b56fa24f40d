/*
 * A request with no fields of its own beyond those from AbsRequest.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 新闻标题
 * 
 */
public class NewsTitleRequest extends AbsRequest {

	public NewsTitleRequest(Context context) {
		super(context);
	}
}
