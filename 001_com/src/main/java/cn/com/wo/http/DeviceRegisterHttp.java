package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.NoOpResponse;

/**
 * Registers the device for push after a login: the ol023 request of {@link Ol023Http} under the
 * name the login screens use.
 */
public class DeviceRegisterHttp extends Ol023Http {

	public NoOpResponse register(Context context, BaseParams param) {
		return fetchOl023(context, param);
	}
}
