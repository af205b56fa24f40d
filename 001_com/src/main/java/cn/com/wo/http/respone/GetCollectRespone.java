package cn.com.wo.http.respone;

import cn.com.wo.http.domain.CollectBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, maps each fvrInf entry to a CollectBean holding eight string fields. getCollectBeans
 * returns null when result is false.
 */
public class GetCollectRespone extends AbsResult {
	private ArrayList<CollectBean> collectBeans;
	private static final String TAG = "GetCollectRespone";

	public GetCollectRespone(String json) {
		super(json);

		if (result) {
			try {
				// A missing fvrInf throws here, before the list is created, so collectBeans stays
				// null.
				JSONArray strs = jo.getJSONArray("fvrInf");
				if (strs != null) {
					collectBeans = new ArrayList<CollectBean>();
					for (int i = 0; i < strs.length(); i++) {
						CollectBean cb = new CollectBean();
						// If any key is missing, the loop stops and the list keeps only earlier
						// entries. For example, a failure at entry 3 leaves entries 0 to 2.
						JSONObject act = (JSONObject) strs.get(i);
						cb.setAddDtTm(act.getString("addDtTm"));
						cb.setBst(act.getString("bst"));
						cb.setFvrId(act.getString("fvrId"));
						cb.setLnk(act.getString("lnk"));
						cb.setMblNum(act.getString("mblNum"));
						cb.setPicUrl(act.getString("picUrl"));
						cb.setSrc(act.getString("src"));
						cb.setTtl(act.getString("ttl"));
						
						collectBeans.add(cb);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public ArrayList<CollectBean> getCollectBeans() {
		return collectBeans;
	}

}
