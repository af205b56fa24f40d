/*
 * When the result flag is true, it converts the channel array into NewsTitleBean objects holding
 * each channel's ID and name, in array order, for getAlTitleBeans.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.NewsTitleBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻标题
 * 
 */
public class NewsTitleRespone extends AbsResult {
	/**
	 * Null if the result flag is false or channel is absent. Partly filled if an element lacks
	 * channelID or channelName, since the loop stops at the first failure.
	 */
	private ArrayList<NewsTitleBean> alTitleBeans;
	public NewsTitleRespone(String result) {
		super(result);
		if (this.result) {
			try {
				JSONArray array = jo.getJSONArray("channel");
				if (array != null) {
					alTitleBeans = new ArrayList<NewsTitleBean>();

					for(int i=0;i<array.length();i++) {
						NewsTitleBean bean = new NewsTitleBean();
						JSONObject object = (JSONObject) array.get(i);
						bean.setChannelID(object.getString("channelID"));
						bean.setChannelName(object.getString("channelName"));
						
						alTitleBeans.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public ArrayList<NewsTitleBean> getAlTitleBeans() {
		return alTitleBeans;
	}
	
}
