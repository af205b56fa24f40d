/*
 * Callback that receives each request's parsed result map from ConnectManager.
 */
package cn.com.wo.http.net;

import java.util.HashMap;

public interface IConnectResultListener {

	// 所有请求的结果解析后都通过该方法返回
	public void onResultData(HashMap<String,Object> mapResultData) ;
}
