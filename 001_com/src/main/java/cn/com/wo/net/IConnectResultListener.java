/*
 * Receives each request's result map: resCode plus one bean.
 */
package cn.com.wo.net;

import java.util.HashMap;

public interface IConnectResultListener {
	public void onResultData(HashMap<String,Object> data);
}
