/*
 * Parses a news-feed JSON reply into ToutiaoMessage items for display. Entries are read from
 * data.data only when the top-level msg is "OK"; otherwise the list comes back empty.
 */
package cn.com.wo.parse;

import android.util.Log;

import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToutiaoParse {
	
	/**
	 * Never returns null, because the return sits in finally: any exception is printed and the
	 * items gathered so far are returned. For example, a missing thumb_images key in the third
	 * entry yields only the first two items.
	 */
	public ArrayList<ToutiaoMessage> parseJSON(String result){
		ArrayList<ToutiaoMessage> list = new ArrayList<ToutiaoMessage>();
		try {
			JSONObject o = new JSONObject(result);
			String re=o.optString("msg");
			if("OK".equals(re)){
				
				JSONArray array = o.optJSONObject("data")
						.getJSONArray("data");
				int lengthT=array.length();
				for (int i = 0; i < array.length(); i++) {
					ToutiaoMessage message;
					
					JSONObject jsonMessage = array.getJSONObject(i);
					String murl= jsonMessage.optString("toutiao_url");
					String mtitle = jsonMessage.optString("title");
					String mcontent = jsonMessage.optString("abstract");
					String mcomeFrom= jsonMessage.optString("site");
					Log.i("ToutiaoParse", "title"+mtitle+"url"+murl);
					
					// The date is the day of parsing in yyyy-MM-dd form, not a value from the
					// JSON.
					String mtime =TimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
					JSONArray PicArray = jsonMessage.getJSONArray("thumb_images");
					// entries without a thumbnail are skipped
					if(PicArray.length()==0) continue;
					JSONArray PicUrlArray = PicArray.getJSONObject(0).getJSONArray("urls");
					
					message = new ToutiaoMessage();
					
					// Only the first URL of the first thumbnail is kept. An empty urls array
					// leaves the image unset.
					for (int k = 0; k < PicUrlArray.length(); k++) { 
						message.setImageUrl(PicUrlArray.getString(0));
					}
					message.setTitle(mtitle);
					message.setComeFrom(mcomeFrom);
					message.setContent(mcontent);
					message.setTime(mtime);
					message.setUrl(murl);
					if(mcontent!=null){
						list.add(message);
					}
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			return list;
		}
	}

}
