/*
 * Builds requests to the points service for a user and hands the parsed result to an
 * IConnectResultListener as a HashMap holding resCode "1" plus one bean under a method-specific
 * key. Some calls use AsyncHttpClient with a JsonHttpResponseHandler, and others use
 * WoHttpRequest, whose callbacks come back through its Handler. Three static methods only build
 * signed page URLs. A signed request adds a sign value: the uppercased SecurityUtils MD5 digest of
 * name=value pairs joined by & in alphabetical name order, followed directly by key. Only
 * getTaskNews reports a failure to the listener.
 */
package cn.com.wo.net;

import cn.com.wo.http.domain.SignInFoBean;
import cn.com.wo.http.domain.Sign_in_Bean;
import cn.com.wo.http.domain.TaskDetailBean;
import cn.com.wo.http.domain.TaskListBean;
import cn.com.wo.http.domain.UserPoint;
import cn.com.wo.http.domain.taskBean;
import cn.com.wo.http.respone.ShopListParse;
import cn.com.wo.http.respone.SignInfoParse;
import cn.com.wo.http.respone.Sign_in_parse;
import cn.com.wo.http.respone.TaskDetailParse;
import cn.com.wo.http.respone.TaskListParse;
import cn.com.wo.http.respone.TaskParse;
import cn.com.wo.http.respone.UserPontCheckParseJson;
import cn.com.wo.util.SecurityUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.com.wo.http.net.http.asynclient.AsyncHttpClient;
import cn.com.wo.http.net.http.asynclient.JsonHttpResponseHandler;
import cn.com.wo.http.net.http.asynclient.RequestParams;

public class ConnectManager {
	public final static String TAG = "ConnectManager";

	/**
	 * Created lazily by getInstance. It holds only endpoint strings, so every caller shares the
	 * same request settings.
	 */
	private static ConnectManager instance;

	public static ConnectManager getInstance() {
		if (instance == null) {
			instance = new ConnectManager();
		}
		return instance;
	}

	/**
	 * Appended with no separator after the parameter string in every sign computation; it is never
	 * sent as a parameter itself.
	 */
	private static String key = "YOUR_SIGN_KEY";

	/**
	 * Endpoint fields used by the request methods; the three static page builders write their JSP
	 * addresses inline instead.
	 */
	private String UserPointCheck = "http://point.service.example:18001/points/point_info";
	
	private String sign_in_info= "http://point.service.example:18001/points/sign_in_info";
	
	private String sign_in = "http://point.service.example:18001/points/sign_in";
	
	private String CompleteList = "http://point.service.example:18001/points/list_task";

	private String task_detail = "http://point.service.example:18001/points/task_detail";
	
	private String task_ad="http://point.service.example:18001/points/task_click_ad";
	
	private String task_share="http://point.service.example:18001/points/task_share";
	
	private String task_news="http://point.service.example:18001/points/task_read_news";
	
	private String shopList = "http://point.service.example:18001/points/hot_products";

	/**
	 * 热门商品
	 * @param user
	 * @param listener
	 */
	public void getShopList(String user, final IConnectResultListener listener) {
		// A new client is made per call, and this request carries no sign parameter.
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user", user);  //用户登陆后返回的手机号码
		params.put("from", "wo_app");  //app来源标识。给wo_app
		
		client.get(shopList, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, JSONObject response) {
				super.onFailure(error, response);
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				// ShopListParse gets the whole JSON body. resCode is always "1" here because only
				// success reaches the listener.
				map.put("ShopList", ShopListParse.Parse(response));
				map.put("resCode", "1");

				listener.onResultData(map);
			}
		});

	}

	/***
	 * 商品详情页地址
	 * @param phone   手机号
	 * @param pid  商品id
	 */
	public static String getshopdetail(String phone,int pid){
		String sign="";
		try {
			// Example: phone 138 and pid 5 sign "phone=138&pid=5" followed by key. The returned
			// query repeats phone and pid exactly as signed, with no URL encoding.
			sign= SecurityUtils.getDigestForMD5("phone="+phone+"&pid="+pid + key).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "http://point.service.example:18001/points/p_info.jsp?phone="+phone+"&pid="+pid+"&sign="+sign;
	}
	
	/***
	 * 商城页面地址
	 * @param phone   手机号
	 */
	public static String getListJSP(String phone){
		String sign="";
		try {
			// Signs only the phone; getRecommended signs the same string, so both pages carry the
			// same sign for a given phone.
			sign= SecurityUtils.getDigestForMD5("phone="+phone+ key).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "http://point.service.example:18001/points/all_list.jsp?phone="+phone+"&sign="+sign;
	}
	
	/***
	 * 商城推荐商品    
	 * @param phone   手机号
	 */
	public static String getRecommended(String phone){
		String sign="";
		try {
			sign= SecurityUtils.getDigestForMD5("phone="+phone+ key).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "http://point.service.example:18001/points/rec_list.jsp?phone="+phone+"&sign="+sign;
	}
	
	/**
	 * 点击广告任务
	 * @param user
	 * @param listener
	 */
	public void getTaskAD(String user, final IConnectResultListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user", user);  //用户登陆后返回的网上营业厅号码
		param.put("from", "wo_app");  //app来源标识。给wo_app
		try {
			// The signed string lists from before user, which is alphabetical order, not the map's
			// order; WoHttpRequest.getUrl builds the query from the map's own iteration. If MD5 is
			// unavailable, the sign parameter is left out.
			param.put("sign", SecurityUtils.getDigestForMD5("from=wo_app&user="+user + key).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		WoHttpRequest.getInstance().requestHttp(task_ad, param, new WoHttpRequest.RequestCallback() {

			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The raw response string goes to TaskParse, and the bean is stored under
				// "TaskParse", the same key getTaskNews and getTaskShare use.
				taskBean data = TaskParse.Parse(response);
				map.put("resCode", "1");
				map.put("TaskParse", data);
				listener.onResultData(map);
			}

			@Override
			public void onStart() {

			}

			// With this handler empty, a failed request produces no listener call at all.
			@Override
			public void onFailure(String err) {
			}
		});
	}
	
	/**
	 * 获取任务详情
	 * @param user
	 * @param listener
	 */
	public void getTaskDetail(String user, String taskId,final IConnectResultListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user", user);  //用户登陆后返回的网上营业厅号码
		param.put("from", "wo_app");  //app来源标识。给wo_app
		param.put("taskId", taskId);
		try {
			// Example: taskId 7 and user 138 sign "from=wo_app&taskId=7&user=138" followed by key,
			// keeping the alphabetical order from, taskId, user.
			param.put("sign", SecurityUtils.getDigestForMD5("from=wo_app&taskId="+taskId+"&user="+user+key).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		WoHttpRequest.getInstance().requestHttp(task_detail, param, new WoHttpRequest.RequestCallback() {

			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				TaskDetailBean data = TaskDetailParse.parse(response);
				map.put("resCode", "1");
				map.put("taskdetail", data);
				listener.onResultData(map);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String err) {
			}
		});
	}

	/**
	 * 获取任务列表
	 * @param user
	 * @param listener
	 */
	public void getTaskList(String user, final IConnectResultListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user", user);  //用户登陆后返回的网上营业厅号码
		param.put("from", "wo_app");  //app来源标识。给wo_app
		try {
			param.put("sign", SecurityUtils.getDigestForMD5("from=wo_app&user="+user + key).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		WoHttpRequest.getInstance().requestHttp(CompleteList, param, new WoHttpRequest.RequestCallback() {

			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The list comes back under "tasklist" as the ArrayList of TaskListBean returned
				// by TaskListParse.
				ArrayList<TaskListBean> data = TaskListParse.parse(response);
				map.put("resCode", "1");
				map.put("tasklist", data);
				listener.onResultData(map);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String err) {
			}
		});
	}
	
	/**
	 * 阅读新闻任务
	 * @param user
	 * @param listener
	 */
	public void getTaskNews(String user,String news,final IConnectResultListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user", user);  //用户登陆后返回的网上营业厅号码
		param.put("from", "wo_app");  //app来源标识。给wo_app
		param.put("news", news);
		try {
			// Signed order is from, news, user.
			param.put("sign", SecurityUtils.getDigestForMD5("from=wo_app&news="+news+"&user="+user + key).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		WoHttpRequest.getInstance().requestHttp(task_news, param, new WoHttpRequest.RequestCallback() {

			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				taskBean data = TaskParse.Parse(response);
				map.put("resCode", "1");
				map.put("TaskParse", data);
				listener.onResultData(map);
			}
			@Override
			public void onStart() {

			}
			@Override
			public void onFailure(String err) {
				// Unlike the other requests, a failure here still notifies the listener, with only
				// resCode "0" and no "TaskParse" entry. A listener must check resCode before
				// reading the bean.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("resCode", "0");
				listener.onResultData(map);
			}
		});
	}
	
	/**
	 * 获取分享数据
	 * @param user
	 * @param listener
	 */
	public void getTaskShare(String user,String news,String target,final IConnectResultListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user", user);  //用户登陆后返回的网上营业厅号码
		param.put("from", "wo_app");  //app来源标识。给wo_app
		param.put("news", news);
		param.put("target", target);  
		try {
			// Signed order is from, news, target, user; all four are also sent as query
			// parameters.
			param.put("sign", SecurityUtils.getDigestForMD5("from=wo_app&news="+news+"&target="+target+"&user="+user + key).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		WoHttpRequest.getInstance().requestHttp(task_share, param, new WoHttpRequest.RequestCallback() {

			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				taskBean data = TaskParse.Parse(response);
				map.put("resCode", "1");
				map.put("TaskParse", data);
				listener.onResultData(map);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String err) {
			}
		});
	}

	/**
	 * 网上营业厅用户查询积分
	 * @param user
	 * @param listener
	 */
	public void getUserPointCheck(String user,final IConnectResultListener listener) {
		// Sent with no sign, like getShopList and getsign_in_info.
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user", user);  //用户登陆后返回的网上营业厅号码
		params.put("from", "wo_app");  //app来源标识。给wo_app
		
		client.get(UserPointCheck, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, JSONObject response) {
				super.onFailure(error, response);
				
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Parsed from the JSON body into a UserPoint stored under "UserPoint".
				UserPoint userPoint = UserPontCheckParseJson.Parse(response);
				map.put("resCode", "1");
				map.put("UserPoint", userPoint);

				listener.onResultData(map);
			}
		});

	}
	
	/**
	 * 签到
	 * @param user
	 * @param listener
	 */
	public void getsign_in(String user,final IConnectResultListener listener) {
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user", user);  //用户登陆后返回的网上营业厅号码
		params.put("from", "wo_app");  //app来源标识。给wo_app
		try {
			// Unlike getsign_in_info, this call is signed over from and user.
			params.put("sign", SecurityUtils.getDigestForMD5("from=wo_app&user="+user + key).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// The parsed JSONObject arrives in onSuccess. Failures go only to the superclass, and the
		// listener is not called.
		client.get(sign_in, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, JSONObject response) {
				super.onFailure(error, response);
				
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				Sign_in_Bean userPoint = Sign_in_parse.Parse(response);
				map.put("resCode", "1");
				map.put("Sign_in_Bean", userPoint);

				listener.onResultData(map);
			}
		});

	}
	
	
	/**
	 * 签到信息
	 * @param user
	 * @param listener
	 */
	public void getsign_in_info(String user,final IConnectResultListener listener) {
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user", user);  //用户登陆后返回的网上营业厅号码
		params.put("from", "wo_app");  //app来源标识。给wo_app
		client.get(sign_in_info, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, JSONObject response) {
				super.onFailure(error, response);
				
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Stored under "SignInFoBean". Each method uses its own result key, so a listener
				// must know which request it made.
				SignInFoBean userPoint = SignInfoParse.Parse(response);
				map.put("resCode", "1");
				map.put("SignInFoBean", userPoint);

				listener.onResultData(map);
			}
		});

	}
	

}
