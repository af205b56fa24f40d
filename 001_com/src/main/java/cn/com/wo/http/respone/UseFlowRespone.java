package cn.com.wo.http.respone;

import android.content.Context;

import cn.com.wo.domain.UseFlowItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ufi stays null unless the response succeeded and "flowInf" is present.
 */
public class UseFlowRespone extends AbsResult {
	UseFlowItem ufi;
	public UseFlowRespone(Context mContext, String json) {
		super(json);
		if(this.result)
		{
			try {
				JSONObject precent = jo.getJSONObject("flowInf");
				if(precent!=null)
				{
					ufi = new UseFlowItem(mContext, precent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public UseFlowItem getUfi()
	{
		return ufi;
	}

}
