/*
 * When the inherited result flag is true, it parses the baseOperationInf array into BaseOperation
 * objects, copying package, id, name, link and position plus one image path and MD5 each.
 * getBoList returns the list.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.BaseOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRespone extends AbsResult {

	// 保存用户基础业务
	ArrayList<BaseOperation> boList;

	public BaseRespone(String result) {
		super(result);
		if (this.result) {
			try {
				JSONArray bos = jo.getJSONArray("baseOperationInf");
				if (bos != null) {
					boList = new ArrayList<BaseOperation>();
					for (int i = 0; i < bos.length(); i++) {
						JSONObject json = (JSONObject) bos.get(i);

						BaseOperation bo = new BaseOperation();
						bo.setAndroidPackage(json.getString("androidPackage"));
						bo.setBasId(json.getString("basId"));
						bo.setBasNm(json.getString("basNm"));
						bo.setLik(json.getString("lnk"));
						bo.setPos(json.getString("pos"));
						JSONArray picInf = json.getJSONArray("picInf");
						// With several picInf entries, each one overwrites the previous MD5 and
						// path, so the last entry wins. An empty array leaves both unset.
						for (int j = 0; j < picInf.length(); j++) {
							json = (JSONObject) picInf.get(j);
							bo.setMd5(json.getString("MD5"));
							bo.setPath(json.getString("path"));
						}
						boList.add(bo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<BaseOperation> getBoList() {
		return boList;
	}
}
