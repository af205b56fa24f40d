/*
 * Static Parse maps each element of the datas array to a ShopListBean with five int fields and
 * three strings.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.ShopListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListParse {
	
	public static ArrayList<ShopListBean> Parse(JSONObject json){
		// The result is all-or-nothing: any JSONException returns null instead of a partial list.
		// An empty datas array gives an empty list.
		ArrayList<ShopListBean> lists = new ArrayList<ShopListBean>();
		try {
			JSONArray con  =json.getJSONArray("datas");
			for(int i=0;i<con.length();i++){
				ShopListBean shopList = new ShopListBean();
				JSONObject obj =(JSONObject) con.get(i);
				// getInt throws when a value is absent or cannot be read as a number.
				int id=obj.getInt("id");
				int stock =obj.getInt("stock");
				int point = obj.getInt("point");
				int price=obj.getInt("price");
				int on_sale=obj.getInt("on_sale");
				String desc = obj.getString("desc");
				String title = obj.getString("title");
				String logo = obj.getString("logo");
				shopList.setId(id);
				shopList.setDesc(desc);
				shopList.setLogo(logo);
				shopList.setOn_sale(on_sale);
				shopList.setPoint(point);
				shopList.setPrice(price);
				shopList.setStock(stock);
				shopList.setTitle(title);
				lists.add(shopList);
			}
		} catch (JSONException e) {
			lists=null;
			e.printStackTrace();
		}
		return lists;
	}
}
