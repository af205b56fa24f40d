/*
 * Builds the flow usage record query. It covers the last 30 days, but starts later when the search
 * date stored by the last flow record response is newer, and it ends today.
 */
package cn.com.wo.http.request;

import android.content.Context;

import cn.com.wo.data.DataPreferences;
import cn.com.wo.util.TimeUtil;

import java.math.BigDecimal;
import java.math.MathContext;

import org.json.JSONException;

/**
 * 流量使用记录
 * 
 */
public class FlowRecordRequest extends AbsRequest {

	public FlowRecordRequest(Context context) {
		super(context);
		try {
			long nowLong = System.currentTimeMillis();// 查询最近30天
			BigDecimal hourMillis=new BigDecimal(60*60*1000);
			// 30 days × 24 h × 3,600,000 ms = 2,592,000,000 ms. That exceeds the int maximum of
			// 2,147,483,647, so the product is formed in BigDecimal; 12-digit precision keeps this
			// 10-digit value exact.
			long thirtyDaysMillis = hourMillis.multiply(new BigDecimal(30 * 24), new MathContext(12)).longValue();
			String date = TimeUtil.getString(nowLong - thirtyDaysMillis, "yyyyMMdd");
			String endDate = TimeUtil.getString(nowLong, "yyyyMMdd");
			String searchDate = DataPreferences.getInstance(context).getFlOW_CURRENT_SEARCHDATE();
			String beginDate;
			// When no search date has been stored yet, the query starts 30 days back.
			if("".equals(searchDate))
				beginDate = date;
			else
				beginDate = getBigDate(date, searchDate);
			request.put("endDt", endDate);
			request.put("bgnDt", beginDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** 返回较大的数据 */
	private String getBigDate(String date,String OldDate){
		// Year, month and day appear in descending significance, so comparing yyyyMMdd strings as
		// integers orders them by date. Both must be 8-digit numbers or parseInt throws.
		if(Integer.parseInt(date) >= Integer.parseInt(OldDate))
			return date;
		else
			return OldDate;
	}

}
