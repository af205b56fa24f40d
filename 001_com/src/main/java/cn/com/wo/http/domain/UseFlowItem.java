/*
 * Parses one usage-detail JSON object. As a side effect it writes the derived totals, remaining
 * and used amounts, a whole-number usage percentage and the period dates into the shared
 * DataPreferences. It then raises a status-bar reminder when the percentage reaches the saved
 * threshold.
 */
package cn.com.wo.http.domain;

import android.content.Context;
import android.util.Log;

import cn.com.wo.data.DataPreferences;
import cn.com.wo.util.LogUtil;
import cn.com.wo.veiw.StatusBarNotify;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用流量明细
 * 
 */
public class UseFlowItem {
	
	String productname; //套餐名称

	int totalflow; //流量总量

	float usedflow; //已使用流量

	String tel;

	String detailEndDate; // 明细结束时间

	String detailStartDate; // 明细开始时间
	String netType;

	/**
	 * A null json leaves every field at its default and writes nothing. totalFlow and usedFlow
	 * arrive as strings and are parsed as numbers. A JSONException thrown by a missing key stops
	 * the preference writes at that point, but the object is still created.
	 */
	public UseFlowItem(Context ct, JSONObject json) {
		if (json != null) {
			try {
				productname = json.getString("productName");
				totalflow = Integer.parseInt(json.getString("totalFlow"));
				usedflow = Float.parseFloat(json.getString("usedFlow"));
				tel = json.getString("tel");
				detailEndDate = json.getString("detailEndDate");
				detailStartDate = json.getString("detailStartDate");
				netType = json.getString("netType");
				DataPreferences preferences = DataPreferences.getInstance(ct);
				preferences.setFlOW_TOTAL(totalflow + "");
				DecimalFormat f = new DecimalFormat(".00");

				// The remaining amount is formatted with ".00"; for example, a total of 100 and
				// usage of 37.5 stores "62.50".
				preferences.setFlOW_LEFT(f.format(totalflow - usedflow) + "");
				preferences.setFlOW_USED(usedflow + "");
				// The percentage is computed before the threshold check below and reused there, so
				// the notification and the stored value always agree.
				int usedper = dealUsedPer(totalflow, usedflow);

				preferences.setFlOW_USEDPER(usedper);
				preferences.setFlOW_UPDATE_TIME(detailEndDate);
				preferences.setFlOW_START_TIME(detailStartDate);
				preferences.setFlOW_TC_NAME(productname);
				preferences.setFlOW_NET_TYPE(netType);
				int yj = preferences.getFLOW_YJ();
				LogUtil.DZYJTT("BJ::" + preferences.getYJ_BZTX());
				// Notifies only when a threshold is set (above zero), usage has reached it, and
				// the getYJ_BZTX flag is false. For example, with a threshold of 80 and a usage
				// percentage of 80 the reminder is shown.
				if (yj > 0 && usedper >= yj && !preferences.getYJ_BZTX()) {
					StatusBarNotify.getInstance(ct).showTiXing("流量提醒", "您的流量已经超出预警值");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 计算流量使用率
	private int dealUsedPer(int flowTotal, float flowUsed) {
		int percent = 0;
		// A total of zero or less gives 0 instead of dividing by zero.
		if (flowTotal > 0) {

			// intValue truncates toward zero; for example, 37.5 used of 100 gives 37.5, stored as
			// 37.
			percent = new BigDecimal((float) 100 * flowUsed / flowTotal).intValue();
			
		}

		Log.d("ZYJ::", "usedper：：ss" + percent);
		return percent;
	}

	/**
	 * The getter is named getDetailenddate but returns detailEndDate; detailStartDate and netType
	 * have no getters.
	 */
	public String getDetailenddate() {
		return detailEndDate;
	}

	public String getProductname() {
		return productname;
	}

	public String getTel() {
		return tel;
	}

	public int getTotalflow() {
		return totalflow;
	}

	public float getUsedflow() {
		return usedflow;
	}
}
