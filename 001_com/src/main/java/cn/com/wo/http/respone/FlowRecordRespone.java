/*
 * When the result flag is true, it parses lstFlowInf into LiuLiangQuXianEntity items and saves
 * them through UseFlowDao. It also stores a search date in DataPreferences, which
 * FlowRecordRequest later uses as the lower bound for bgnDt.
 */
package cn.com.wo.http.respone;

import android.content.Context;
import android.text.format.DateUtils;

import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.dao.UseFlowDao;
import cn.com.wo.flow.LiuLiangQuXianEntity;
import cn.com.wo.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FlowRecordRespone extends AbsResult {

	List<LiuLiangQuXianEntity> items;

	public FlowRecordRespone(Context context, String result) {
		super(result);
		if (this.result) {
			try {
				JSONArray array = jo.getJSONArray("lstFlowInf");
				if (array != null) {
					items = new ArrayList<LiuLiangQuXianEntity>();

					int len = array.length();
					for (int i = 0; i < len; i++) {
						final LiuLiangQuXianEntity item = new LiuLiangQuXianEntity(array.getJSONObject(i));
						items.add(item);
						// Only the last element sets the search date: its detail end date parsed
						// as yyyyMMdd, minus DAY_IN_MILLIS (86,400,000 ms), which gives the
						// previous calendar day.
						if(i == len - 1){
							final String searchDate = TimeUtil.getString(TimeUtil.getLong(item.getDetailenddate(), "yyyyMMdd") - DateUtils.DAY_IN_MILLIS, "yyyyMMdd");
							DataPreferences.getInstance(context).setFlOW_CURRENT_SEARCHDATE(searchDate);
						}
					}
					// An empty array means no DAO call is made.
					if (items != null && !items.isEmpty()) {
						new UseFlowDao().addItems(context, items);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
