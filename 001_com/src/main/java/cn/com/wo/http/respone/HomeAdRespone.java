package cn.com.wo.http.respone;

import cn.com.wo.http.domain.HomeAdItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, maps each adInf entry to a HomeAdItem with seven string fields plus the optional
 * adPicInf path and MD5. getHai returns null if result is false or adInf is absent.
 */
public class HomeAdRespone extends AbsResult{
	ArrayList<HomeAdItem> haiList;
	public HomeAdRespone(String json) {
		super(json);
		if(result)
		{
			try {
				JSONArray adList = jo.getJSONArray("adInf");
				if(adList!=null)
				{
					haiList = new ArrayList<HomeAdItem>();
					for(int i = 0;i<adList.length();i++)
					{
						JSONObject ai = (JSONObject) adList.get(i);
						HomeAdItem hai = new HomeAdItem();
						hai.setAdCon(ai.getString("adCon"));
						hai.setAdId(ai.getString("adId"));
						hai.setAdNm(ai.getString("adNm"));
						hai.setAdPos(ai.getString("adPos"));
						hai.setBgnDtTm(ai.getString("bgnDtTm"));
						hai.setEndDtTm(ai.getString("endDtTm"));
						hai.setLnk(ai.getString("lnk"));
						// Picture info is optional: an absent or null adPicInf leaves PTH and MD5
						// unset.
						if(!ai.isNull("adPicInf"))
						{
							JSONObject adPic = (JSONObject) ai.get("adPicInf");
							hai.setPTH(adPic.getString("path"));
							hai.setMD5(adPic.getString("MD5"));
						}
						haiList.add(hai);
					}
				}
			} catch (JSONException e) {
				
			}
		}
	}
	public ArrayList<HomeAdItem> getHai()
	{
		return haiList;
	}
	
}
