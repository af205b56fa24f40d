/*
 * Runs each HTTP GET on a new background thread and returns the body or an error text to a
 * RequestCallback through myHandler. requestHttp calls onStart and then starts the thread. That
 * thread runs request: getUrl appends the encoded query, executeHttpGet sends it, and the outcome
 * is posted to myHandler, which calls onSuccess or onFailure.
 */
package cn.com.wo.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import cn.com.wo.config.AppConfig;

public class WoHttpRequest {
	private static WoHttpRequest instance=null;

	public static WoHttpRequest getInstance() {
		if (instance==null){
			instance=new WoHttpRequest();
		}
		return instance;
	}

	/**
	 * Each call builds a new DefaultHttpClient with 2000 ms connect and read timeouts. The log
	 * shows the url before AppConfig.route is applied.
	 */
	public static HttpResponse executeHttpGet(String url) throws ClientProtocolException, IOException {   
		//此方法主要是创建网络请求
		HttpGet httpGet = new HttpGet(AppConfig.route(url));
		Log.i("wohttprequest","url:"+url);
		HttpClient client = new DefaultHttpClient();
		client.getParams()
		.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
		client.getParams()
		.setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);
		HttpResponse httpResponse = client.execute(httpGet);
		return httpResponse;
	}
	private static final int SUCCESS = 100;
	private static final int FAILED = 101;

	public interface RequestCallback {
		void onStart();
		void onSuccess( String msg);
		void onFailure( String err);
	}
	RequestCallback callback;

	/**
	 * Bound to the Looper of the thread that constructs the shared instance. The first getInstance
	 * call must therefore run on a thread with a Looper, and callbacks run on that thread.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The callback travels inside the message with its payload, so each request reaches
			// its own callback even though every request overwrites the callback field.
			Object[] pair=(Object[])msg.obj;
			RequestCallback cb=(RequestCallback)pair[0];
			switch (msg.what) {
			case SUCCESS:
				String data=(String)pair[1];
				cb.onSuccess(data);
				break;
			case FAILED:
				String err=(String)pair[1];
				cb.onFailure(err);
				break;
			}
		};
	};

	public static String getUrl(String url,Map<String, String> paramMap) throws UnsupportedEncodingException {
		if (paramMap==null || paramMap.size()==0){
			return url;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("?");
		for(Map.Entry<String, String> entry : paramMap.entrySet()){
			builder.append(entry.getKey());
			builder.append("=");
			// Values are URL-encoded in UTF-8 and names are not; e.g. user "a b" on url u gives
			// u?user=a+b. Parameter order follows the map's iteration.
			builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			builder.append("&");
		}
		builder.deleteCharAt(builder.length()-1);//删除最后多出来的&
		url += builder.toString();
		return url;
	}

	public void request(String url, Map<String, String> paramMap,RequestCallback callback){
		this.callback=callback;
		Message message=Message.obtain();
		try {
			url=getUrl(url, paramMap);// 获取URL
			HttpResponse httpResponse = executeHttpGet(url);
			// Any status other than 200 is a failure whose text is the status code, e.g. "404"; an
			// exception sends e.toString() instead.
			int result = httpResponse.getStatusLine().getStatusCode();
			if (result == HttpStatus.SC_OK) {
				// 获取服务器返回的数据，获取为字符串形式
				String respStr = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				message.what = SUCCESS;
				message.obj=new Object[]{callback, respStr};
				myHandler.sendMessage(message);
			} else {
				message.what=FAILED;
				message.obj = new Object[]{callback, ""+result};
				myHandler.sendMessage(message);
			}
		} catch (Exception e) {
			message.what=FAILED;
			message.obj = new Object[]{callback, ""+e.toString()};
			myHandler.sendMessage(message);
			e.printStackTrace();
		}
	}

	public void requestHttp(final String url, final Map<String, String> paramMap, final RequestCallback callback) {
		// onStart runs synchronously on the calling thread, before the network thread starts.
		callback.onStart();
		new Thread( new Runnable() {
			public void run() {
				request(url,paramMap,callback);
			}}).start();
	}

}
