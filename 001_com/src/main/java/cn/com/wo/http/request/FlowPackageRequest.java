/*
 * Builds the flow package query: bgnDt is a fixed begin date and endDt is today, both as yyyyMMdd
 * strings in the inherited request JSON.
 */
package cn.com.wo.http.request;

import android.content.Context;

import cn.com.wo.data.DataPreferences;
import cn.com.wo.util.TimeUtil;

import org.json.JSONException;

/**
 * 流量套餐
 * 
 */
public class FlowPackageRequest extends AbsRequest {

	public FlowPackageRequest(Context context) {
		super(context);
		try {
			//20130110
			String str = DataPreferences.getInstance(context).getFlOW_CURRENT_SEARCHDATE();
			String nowtime = TimeUtil.getString(System.currentTimeMillis(), "yyyyMMdd");
			if("".equals(str))//为空
				request.put("bgnDt", "20141001");
			else//不为空
				request.put("bgnDt", "20141001");
			// endDt comes from the device clock. If a put throws, the fields written before it
			// stay in request.
			request.put("endDt", nowtime);
		} catch (JSONException e) {
		}
	}
}
