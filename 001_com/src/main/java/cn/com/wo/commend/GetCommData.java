/*
 * Sends the recommendation request and returns its bean list, saving it into the "comm" cache as
 * it does. CommendFragment calls this from a worker thread.
 */
package cn.com.wo.commend;

import android.content.Context;

import cn.com.wo.http.CommendHttp;
import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.http.request.CommendRequest;
import cn.com.wo.http.respone.CommendRespone;

import java.util.ArrayList;

public class GetCommData {

	// 推荐活动
	public static ArrayList<CommendBean> callCommInterface(Context context) {
		CommendHttp http = new CommendHttp();
		CommendRespone commendRespone;
		CommendRequest commendRequest = new CommendRequest(context);
		commendRespone = http.getResponeObject(context, commendRequest);
		ArrayList<CommendBean> list = null;
		if (commendRespone != null) {
			// A list comes back only when the response exists and reports success; otherwise the
			// result is null, which callers treat as a failed fetch.
			if (commendRespone.getResult()) {
				list = commendRespone.getAlCommendBeans();
				CommCatch.addCommItem(context, list, "comm");
			}

		}
		return list;
	}

}
