/*
 * Sends a HomeAdRequest through HomeAd and returns the ad items of a successful response.
 */
package cn.com.wo.http.getData;

import android.content.Context;

import cn.com.wo.http.HomeAd;
import cn.com.wo.http.domain.HomeAdItem;
import cn.com.wo.http.request.HomeAdRequest;
import cn.com.wo.http.respone.HomeAdRespone;

import java.util.ArrayList;

public class GetHomeADData {
	
	public static ArrayList<HomeAdItem> callHomeAdInterface(final Context context){
		HomeAd homeAdHttp = new HomeAd();
		HomeAdRespone response = homeAdHttp.getResponeObject(context, new HomeAdRequest(context));
		// Null comes back both when no response arrived and when getResult() is false.
		if (response != null && response.getResult()) {
			return response.getHai();
		}
		return null;
	}
}
