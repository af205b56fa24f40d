package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.StorageResponse;

/**
 * The address of the user's cloud storage (ol043 of {@link Ol043Http}) under the name the cloud
 * screen uses.
 */
public class CloudLinkHttp extends Ol043Http {

	public StorageResponse fetchLink(Context context, BaseParams param) {
		return fetchOl043(context, param);
	}
}
