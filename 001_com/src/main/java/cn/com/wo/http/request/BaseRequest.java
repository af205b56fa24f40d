/*
 * A request that adds no fields to the AbsRequest built from the given Context.
 */
package cn.com.wo.http.request;

import android.content.Context;

public class BaseRequest extends AbsRequest {

	public BaseRequest(Context context) {
		super(context);
	}

}
