package cn.com.wo.http.respone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCollectRespone extends AbsResult
{

	public AddCollectRespone(String json) 
	{
		super(json);
		if(jo==null)
		{
			return;
		}
		try
		{
			// jo is null for an empty or unparseable body, and the constructor returns before
			// reading it.
			JSONObject msg=jo.getJSONObject("msg");
			JSONArray proMsg=msg.getJSONArray("promptMsg");
			int len=proMsg.length();
			// Each entry overwrites msg, so only the last promptMsg text is kept.
			for(int i=0;i<len;i++)
			{
				JSONObject obj=(JSONObject) proMsg.get(i);
				this.msg=obj.getString("msgTxt");
			}

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}	
	public String msg;
	public String getMsg()
	{
		return msg;
	}
}
