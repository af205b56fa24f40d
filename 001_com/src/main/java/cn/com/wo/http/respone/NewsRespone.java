/*
 * When the result flag is true, it parses newsInf into NewsItem objects holding link, numeric ID,
 * source, publish time and title. Items that have picInf also get a layout type and a list of path
 * and MD5 pairs, and getAlNewsItems returns them in array order.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.PicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻
 * 
 */
public class NewsRespone extends AbsResult {
	private ArrayList<NewsItem> alNewsItems;
	/**
	 * Holds the picture list of the most recently parsed item that had picInf; each NewsItem keeps
	 * its own reference.
	 */
	private ArrayList<PicInfo> alPicInfos;
	public NewsRespone(String result) {
		super(result);
		if (this.result) {
			try {
				JSONArray array = jo.getJSONArray("newsInf");
				if (array != null) {
					alNewsItems = new ArrayList<NewsItem>();

					for(int i=0;i<array.length();i++) {
						NewsItem newsItem = new NewsItem();
						JSONObject object = (JSONObject) array.get(i);
						newsItem.setLink(object.getString("lnk"));
						// nwsID is read as a string and converted with Integer.parseInt, so it
						// must hold a decimal int.
						newsItem.setNwsId(Integer.parseInt(object.getString("nwsID")));
						newsItem.setNwsSrc(object.getString("nwsSrc"));
						newsItem.setTrcPblDtTm(object.getString("trcPblDtTm"));
						newsItem.setTtl(object.getString("ttl"));
						// Items whose picInf is missing or JSON null keep their default type and
						// get no picture list.
						if(!object.isNull("picInf")){
							JSONArray picArray = object.getJSONArray("picInf");
							// 0 pictures gives type 0, 1 or 2 pictures give type 1, and 3 or more
							// give type 2; for example, 4 pictures gives type 2.
							if(picArray.length() == 0){
								newsItem.setType(0);
							}else if(picArray.length() > 0 && picArray.length() < 3){
								newsItem.setType(1);
							}else if(picArray.length() >= 3){
								newsItem.setType(2);
							}
							// A fresh list per item keeps items from sharing pictures. setPiclist
							// is called on every pass, but never when the array is empty.
							alPicInfos = new ArrayList<PicInfo>();
							for(int j=0;j<picArray.length();j++){
								JSONObject  picObject = (JSONObject) picArray.get(j);
								PicInfo picInfo = new PicInfo();
								picInfo.setUrl(picObject.getString("path"));
								picInfo.setMdaValue(picObject.getString("MD5"));
								alPicInfos.add(picInfo);
								newsItem.setPiclist(alPicInfos);
							}
						}
						alNewsItems.add(newsItem);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public ArrayList<NewsItem> getAlNewsItems() {
		return alNewsItems;
	}
	
}
