/*
 * On success, passes the flowInf object and the context to the UseFlowItem constructor to build
 * the item. getUfi returns null when result is false or flowInf is missing.
 */
package cn.com.wo.http.respone;

import android.content.Context;

import cn.com.wo.domain.UseFlowItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UseFlowRespone extends AbsResult {
	UseFlowItem ufi;
	public UseFlowRespone(Context mContext, String json) {
		super(json);
		if(this.result)
		{
			try {
				JSONObject flowInf = jo.getJSONObject("flowInf");
				if(flowInf!=null)
				{
					ufi = new UseFlowItem(mContext, flowInf);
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
