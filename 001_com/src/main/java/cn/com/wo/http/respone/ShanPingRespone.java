/*
 * On success, turns each blinkScreen entry into a ShanPingItem holding its picLnk URL and lnk
 * target. getShanPing returns null if result is false or the array is missing or empty.
 */
package cn.com.wo.http.respone;

import android.content.Context;
import android.util.Log;

import cn.com.wo.db.domain.ShanPingItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShanPingRespone extends AbsResult{
	
	List<ShanPingItem> sps;
	
	public ShanPingRespone(Context mContext, String json) {
		super(json);
		// The raw body is logged before parsing; a null body logs as the text null.
		Log.d("zyjsp::",json+"-res");
		if(result)
		{
			try {
				JSONArray blinkScreen = jo.getJSONArray("blinkScreen");
				if(blinkScreen != null)
				{
					int len = blinkScreen.length();
					if(len > 0)
					{
						sps = new ArrayList<ShanPingItem>();
						for(int i = 0;i<len;i++)
						{
							ShanPingItem spi = new ShanPingItem();
							JSONObject sp = blinkScreen.getJSONObject(i);
							// The value is discarded, but a missing picMd5 still throws and ends
							// the loop with only the earlier items kept.
							sp.getString("picMd5");
							spi.setUrl(sp.getString("picLnk"));
							spi.setLnk(sp.getString("lnk"));
							sps.add(spi);
						}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<ShanPingItem> getShanPing()
	{
		return sps;
	}

}
