/*
 * Carries only the common BaseParams fields; no request-specific keys are added.
 */
package cn.com.wo.http.params;

import android.content.Context;

public class EmptyParams extends BaseParams {

	public EmptyParams(Context context) {
		super(context);
	}
}
