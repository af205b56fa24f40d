/*
 * Fetches the home-page top banner ads and, on a successful response, replaces the "homead" cache
 * with them before returning them. A null or failed response returns null.
 */
package cn.com.wo.home;

import android.content.Context;

import cn.com.wo.http.HomeAd;
import cn.com.wo.http.domain.HomeAdItem;
import cn.com.wo.http.request.HomeAdRequest;
import cn.com.wo.http.respone.HomeAdRespone;

import java.util.ArrayList;

public class GetHomeADData {

	// 调用接口获取首页上方广告数据
	public static ArrayList<HomeAdItem> callHomeAdInterface(Context context) {
		HomeAdRequest adRequest = new HomeAdRequest(context);
		HomeAd homeAd = new HomeAd();
		ArrayList<HomeAdItem> adItems = null;
		HomeAdRespone adResponse = homeAd.getResponeObject(context,
				adRequest);
		if (adResponse != null) {
			if (adResponse.getResult()) {
				adItems = adResponse.getHai();
				// Deleting first turns addHomeADItem's merge into a plain overwrite, so ads the
				// server dropped do not linger.
				HomeADCatch.deleteHomeAd(context, "homead");
				HomeADCatch.addHomeADItem(context, adItems, "homead");
			}
		}

		return adItems;
	}
}
