/*
 * When the inherited result flag is true, it turns the lstFlowPackage array into FlowPAItem
 * objects, each built from its own JSON object in array order, and exposes them through getItems.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.FlowPAItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 流量套餐
 * 
 */
public class FlowPackageRespone extends AbsResult {

	/**
	 * Null when the result flag is false or the lookup throws. If an element fails mid-loop, the
	 * items built before it remain.
	 */
	List<FlowPAItem> items;

	public FlowPackageRespone(String result) {
		super(result);
		if (this.result) {
			try {
				JSONArray array = jo.getJSONArray("lstFlowPackage");
				if (array != null) {
					items = new ArrayList<FlowPAItem>();

					int len = array.length();
					for (int i = 0; i < len; i++) {
						FlowPAItem item = new FlowPAItem(array.getJSONObject(i));
						items.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<FlowPAItem> getItems() {
		return items;
	}
}
