package cn.com.wo.http.response;

import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.PicInfo;
import cn.com.wo.http.domain.TextPair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the news list: one NewsItem for each item of "newsInf" (link, id, source, date, title
 * and pictures; the item's type is 0 without pictures, 1 with one or two, 2 with three or more).
 */
public class NewsResponse extends BaseResponse {

	private ArrayList<NewsItem> news;

	public NewsResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				JSONArray array = json.getJSONArray("newsInf");
				ArrayList<NewsItem> items = new ArrayList<NewsItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					NewsItem item = new NewsItem();
					item.setLink(object.getString("lnk"));
					item.setNwsId(Integer.parseInt(object.getString("nwsID")));
					item.setNwsSrc(object.getString("nwsSrc"));
					item.setTrcPblDtTm(object.getString("trcPblDtTm"));
					item.setTtl(object.getString("ttl"));
					if (!object.isNull("picInf")) {
						JSONArray picArray = object.getJSONArray("picInf");
						int count = picArray.length();
						item.setType(count == 0 ? 0 : (count < 3 ? 1 : 2));
						ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
						for (int j = 0; j < count; j++) {
							JSONObject picObject = picArray.getJSONObject(j);
							PicInfo pic = new PicInfo();
							pic.setUrl(picObject.getString("path"));
							pic.setMdaValue(picObject.getString("MD5"));
							pics.add(pic);
						}
						item.setPiclist(pics);
					}
					items.add(item);
				}
				news = items;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** True when the reply is valid and its news list could be read. */
	public boolean isSuccess() {
		return valid && news != null;
	}

	public ArrayList<NewsItem> getNews() {
		return news;
	}

	/** The reply's messages (error codes first); empty when it has none. */
	public List<TextPair> getErrors() {
		List<TextPair> messages = getMessages();
		return messages == null ? new ArrayList<TextPair>() : messages;
	}
}
