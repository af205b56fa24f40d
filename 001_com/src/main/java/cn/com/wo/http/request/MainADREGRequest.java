/*
 * A request that carries only what AbsRequest puts in.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 主页运营图标
 * 
 */
public class MainADREGRequest extends AbsRequest {

	public MainADREGRequest(Context context) {
		super(context);
	}
}
