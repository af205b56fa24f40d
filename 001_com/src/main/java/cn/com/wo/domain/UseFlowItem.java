/*
 * Parses one account's data-plan usage from a JSON object and copies the figures into
 * DataPreferences, so building the item also saves the latest totals. The getters then return the
 * parsed fields.
 */
package cn.com.wo.domain;

import android.content.Context;
import android.util.Log;

import cn.com.wo.data.DataPreferences;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UseFlowItem {

	String productname;
	int totalflow;
	float usedflow;
	String tel;
	String detailEndDate;
	String detailStartDate;
	String netType;
	public UseFlowItem(Context cx,JSONObject obj) {
		if (obj!=null) {
			try {
				productname = obj.getString("productName");
				// totalFlow arrives as a string and must hold an integer, or parseInt throws
				// NumberFormatException, which is caught below and aborts the rest.
				totalflow = Integer.parseInt(obj.getString("totalFlow"));
				// Every field is read before anything is saved, so a missing key or a bad number
				// leaves the stored values as they were.
				usedflow = Float.parseFloat(obj.getString("usedFlow"));
				tel = obj.getString("tel");
				detailEndDate = obj.getString("detailEndDate");
				detailStartDate = obj.getString("detailStartDate");
				netType = obj.getString("netType");
				DataPreferences sp = DataPreferences.getInstance(cx);
				sp.setFlOW_TOTAL(totalflow+"");
				DecimalFormat formatx= new DecimalFormat(".00");
				// Left is total minus used, shown with two decimals: 1024 - 300.5 gives "723.50".
				// Below 1 this pattern drops the leading zero, so 0.5 gives ".50".
				sp.setFlOW_LEFT(formatx.format(totalflow-usedflow)+"");
				sp.setFlOW_USED(usedflow+"");
				sp.setFlOW_USEDPER(dealUsedPer(totalflow,usedflow));
				sp.setFlOW_UPDATE_TIME(detailEndDate);
				sp.setFlOW_START_TIME(detailStartDate);
				sp.setFlOW_TC_NAME(productname);
				sp.setFlOW_NET_TYPE(netType);				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}
	private int dealUsedPer(int total,float used)
	{
		//除数为0，不会除，因此使用率为0
		int usedper=0;
		//使用率=已使用流量/总流量*100%
		if(total>0)
		{
			// intValue truncates the percentage. Used 300.5 of a total of 1024 gives 29.345..., so
			// the result is 29. Usage above the total gives a value over 100.
			BigDecimal   b   =   new   BigDecimal(100.0F*used/total);   
			usedper   =   b.intValue(); 
		}
		Log.d("ZYJ::", "usedper：："+"ss"+usedper);
		return usedper;
	}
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
