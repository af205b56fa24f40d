package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.StorageResponse;

/**
 * The user's cloud storage (ol043 of {@link Ol043Http}: address, total and free space) under the
 * name the "mine" screen uses.
 */
public class StorageInfoHttp extends Ol043Http {

	public StorageResponse fetchStorageInfo(Context context, BaseParams param) {
		return fetchOl043(context, param);
	}
}
