/*
 * Sends only the common device and app fields that BaseParams fills, and adds nothing.
 */
package cn.com.wo.http.params;

import android.content.Context;

public class BaseOnlyParams extends BaseParams {

	public BaseOnlyParams(Context context) {
		super(context);
	}
}
