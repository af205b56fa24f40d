/*
 * Asks the server for base package entries through BaseOn. When the call succeeds with a non-empty
 * list, it merges that list into the "BaseOperation" cache file and returns it. In every other
 * case it returns null and does not touch the cache.
 */
package cn.com.wo.home;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.BaseOn;
import cn.com.wo.http.domain.BaseOperation;
import cn.com.wo.http.request.BaseRequest;
import cn.com.wo.http.respone.BaseRespone;

import java.util.ArrayList;

public class GetBaseData {
	public static final String TAG = "GetBaseData";

	// 调用接口获取基础包数据
	public static ArrayList<BaseOperation> callBaseDataInterface(Context context){
		
		BaseRequest baseRequest = new BaseRequest(context);
		BaseOn baseOn = new BaseOn();
		ArrayList<BaseOperation> baseArrayList = null;
		BaseRespone baseRespone = baseOn.getResponeObject(context, baseRequest);
		if (baseRespone != null) {
			Log.i(TAG, "responeObject is not null ");
			if (baseRespone.getResult()) {
				if(baseRespone.getBoList().size() > 0){
					Log.i(TAG, "boList size" + baseRespone.getBoList().size());
					baseArrayList = baseRespone.getBoList();
					// No delete comes before this call, so entries cached by earlier calls stay in
					// the file alongside the new ones.
					BaseOperationCatch.addBaseItem(context, baseArrayList, "BaseOperation");
				}else{
					Log.i(TAG, "boList size < 0");
				}
			}
		}

		return baseArrayList;
	}
}
