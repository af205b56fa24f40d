/*
 * Manual test screen for the app's server calls and push connection. In onCreate only button1 gets
 * a listener: each click starts a new thread that runs init, which configures the push client with
 * this device's IMEI and fixed test values and then starts it. Each of the other private helpers
 * exercises one request with fixed test phone numbers. Some run a request object on a new thread;
 * others hand a callback to the shared ConnectManager. Each logs what comes back.
 */
package cn.com.wo.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import client.ClientPortListener;
import client.dto.ClientCmdDto;
import client.factory.ClientSocketFactory;
import client.util.StringUtils;

import cn.com.wo.R;
import cn.com.wo.http.AddCollect;
import cn.com.wo.http.DelCollect;
import cn.com.wo.http.GetCollect;
import cn.com.wo.http.MailUrl;
import cn.com.wo.http.domain.CollectBean;
import cn.com.wo.http.domain.ShopListBean;
import cn.com.wo.http.domain.SignInFoBean;
import cn.com.wo.http.domain.Sign_in_Bean;
import cn.com.wo.http.domain.TaskDetailBean;
import cn.com.wo.http.domain.TaskListBean;
import cn.com.wo.http.domain.UserPoint;
import cn.com.wo.http.domain.taskBean;
import cn.com.wo.http.request.AddCollectRequest;
import cn.com.wo.http.request.DelCollectRequest;
import cn.com.wo.http.request.GetCollectRequest;
import cn.com.wo.http.respone.GetCollectRespone;
import cn.com.wo.net.ConnectManager;
import cn.com.wo.net.IConnectResultListener;
import cn.com.wo.util.EncodeUtils;
import cn.com.wo.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TestCase extends Activity {
/**
 * Log tag used by every message this screen writes.
 */
public static final String TAG = "TestCase";
private Button button1 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlayout);
		// button1 must exist in testlayout; otherwise findViewById returns null and the
		// setOnClickListener call throws.
		button1 = (Button) findViewById(R.id.button1);
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click starts a fresh thread and a fresh init call, so the click handler
				// returns at once.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						init();//连接push服务器
						
					}
				}).start();
			}

		});
	}
	
	/**
	 * Sends an AddCollectRequest on a worker thread. The result of getResponeObject is read on the
	 * same line, so the check runs only after the call returns. Only a true result is logged;
	 * false is silent.
	 */
	private void addCollect() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AddCollect add = new AddCollect();
				boolean is = add.getResponeObject(getApplicationContext(), new AddCollectRequest(getApplicationContext(), "13800000001", "12312", "123123", "12123", "http://www.baidu.com", "http://www.baidu.com", "1")).getResult();
				if( is ){
					Log.i(TAG, "is true");
				}
					
			}
		}).start();
	}
	
	/**
	 * Same pattern as addCollect, but it sends a DelCollectRequest with a test number and id "2".
	 */
	private void delCollect() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DelCollect obj = new DelCollect();
				if( obj.getResponeObject( 
						getApplicationContext(),
						new DelCollectRequest(getApplicationContext(), "13800000001", "2")).getResult() ){
					Log.i(TAG, "is true");
				}
					
			}
		}).start();
		
	}

	/**
	 * Fetches the collection list for one number. When the result flag is true, it logs each
	 * CollectBean's add time and id; a false result logs nothing.
	 */
	private void getcollect() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GetCollect obj = new GetCollect();
				GetCollectRespone respone = obj.getResponeObject(
						getApplicationContext(),
						new GetCollectRequest(getApplicationContext(), "13800000001"));
				if( respone.getResult() ){
					Log.i(TAG, "is true");
					ArrayList<CollectBean> collectBeans =  respone.getCollectBeans();
					for( int i= 0 ;i<collectBeans.size(); ++i){
						CollectBean collectBean = collectBeans.get(i);
						Log.i(TAG, "collectBean.getAddDtTm():" + collectBean.getAddDtTm() + "collectBean:" + collectBean.getFvrId() );
					}	
				}
					
			}
		}).start();
		
	}
	/**
	 * ConnectManager callbacks hand back a map in which "resCode" holds a String and the payload
	 * sits under a key specific to the method, here "Sign_in_Bean". The payload is dereferenced
	 * without a null check, so the map must carry it.
	 */
	private void getsignin() {
		ConnectManager.getInstance().getsign_in("13800000002", new IConnectResultListener() {
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				Sign_in_Bean sign_in_Bean = (Sign_in_Bean) obj.get("Sign_in_Bean");
				int days = sign_in_Bean.getDays();
				int point = sign_in_Bean.getPoint();
				boolean result = sign_in_Bean.getResult();
				Log.i(TAG, "days:" + days + "point" + point +"result" + result+"resCode" + resCode);
			}
		});
	}
	/**
	 * Reads the total, current and used point counts from the "UserPoint" entry.
	 */
	private void getPoint() {
		ConnectManager.getInstance().getUserPointCheck("13800000001", new IConnectResultListener() {
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				UserPoint Up = (UserPoint)obj.get("UserPoint");
				int total_point = Up.getTotal_point();
				int cur_point = Up.getCur_point();
				int used_point = Up.getUsed_point();
				Log.i(TAG, "total_point:" + total_point + "used_point" + used_point +"cur_point" + cur_point+"resCode" + resCode);
			}
		});
		
	}
	/**
	 * The inner id shadows the parameter, so the log shows each shop's own id, not the requested
	 * one.
	 */
	private void getShopList(String id) {
		ConnectManager.getInstance().getShopList(id, new IConnectResultListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				// The unchecked cast relies on ConnectManager storing an ArrayList of ShopListBean
				// under this key.
				ArrayList<ShopListBean> ShopList = (ArrayList<ShopListBean>)obj.get("ShopList");
				for( int i= 0 ; i<ShopList.size(); ++i){
					ShopListBean ShopListBean = ShopList.get(i);
					String logo =ShopListBean.getLogo();
					 String id =ShopListBean.getId();
					 String title =ShopListBean.getTitle();
					 String point=ShopListBean.getPoint();
					 String  desc=ShopListBean.getDesc();
					Log.i(TAG, "ShopListBean.getLogo():" + logo + "getId:" + id + "name:" + title + "point:" + point+ "status:" + desc);
				}	
			}
		});
	}
	/**
	 * getTaskShare, getTaskNews and getTaskAD all return a taskBean under "TaskParse". These three
	 * helpers log the same fields and differ only in the arguments they send.
	 */
	private void getTasdshare(){
		ConnectManager.getInstance().getTaskShare("13800000001", "http://www.baidu.com", "0", new IConnectResultListener() {
			
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				taskBean taskParse =(taskBean) obj.get("TaskParse");
				Log.i(TAG, "resCode" + resCode);
				long next_req_time =taskParse.getNext_req_time();
				int point=taskParse.getPoint();
				int remain_times=taskParse.getRemain_times();
				boolean result=taskParse.getResult();
				Log.i(TAG, "getNext_req_time" + next_req_time + "getPoint" + point+ "getRemain_times" + remain_times+ "getResult" + result);
			}
		});
	}
	private void getTasdnews(){
		ConnectManager.getInstance().getTaskNews("13800000001", "http://www.baidu.com", new IConnectResultListener() {
			
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				taskBean taskParse =(taskBean) obj.get("TaskParse");
				Log.i(TAG, "resCode" + resCode);
				long next_req_time =taskParse.getNext_req_time();
				int point=taskParse.getPoint();
				int remain_times=taskParse.getRemain_times();
				boolean result=taskParse.getResult();
				Log.i(TAG, "getNext_req_time" + next_req_time + "getPoint" + point+ "getRemain_times" + remain_times+ "getResult" + result);
			}
		});
	}
	private void getTasdAD(){
		ConnectManager.getInstance().getTaskAD("13800000001", new IConnectResultListener() {
			
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				taskBean taskParse =(taskBean) obj.get("TaskParse");
				Log.i(TAG, "resCode" + resCode);
				long next_req_time =taskParse.getNext_req_time();
				int point=taskParse.getPoint();
				int remain_times=taskParse.getRemain_times();
				boolean result=taskParse.getResult();
				Log.i(TAG, "getNext_req_time" + next_req_time + "getPoint" + point+ "getRemain_times" + remain_times+ "getResult" + result);
			}
		});
	}
	/**
	 * Requests the details of the task named "qiandao" and logs every TaskDetailBean field in one
	 * line.
	 */
	private void getTaskDetail() {
		ConnectManager.getInstance().getTaskDetail("13800000001", "qiandao", new IConnectResultListener() {
			
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				TaskDetailBean userPontq =(TaskDetailBean) obj.get("taskdetail");
				Log.i(TAG, "resCode" + resCode);
				Log.i(TAG, "userPontq.getDesc()" + userPontq.getDesc() + "userPontq.getIcon()" + userPontq.getIcon()+ "userPontq.getIs_finished()" + userPontq.getIs_finished()+ "userPontq.getName()" + userPontq.getName()+ "userPontq.getRemain_point()" + userPontq.getRemain_point()+ "userPontq.getRemain_times()" + userPontq.getRemain_times()+ "userPontq.getResult()" + userPontq.getResult()+ "userPontq.getTotal_point()" + userPontq.getTotal_point());

			}
		});
		
	}
	/**
	 * Unlike the other callbacks, this one checks the list for null. A reply without "tasklist"
	 * therefore logs only resCode.
	 */
	private void getTaskList() {
		ConnectManager.getInstance().getTaskList("13800000001", new IConnectResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResultData(HashMap<String, Object> obj) {
						String resCode = (String) obj.get("resCode");
						ArrayList<TaskListBean> tasklist =(ArrayList<TaskListBean>) obj.get("tasklist");
						Log.i(TAG, "resCode" + resCode);
						if (tasklist!=null) {
							for( int i= 0 ;i<tasklist.size(); ++i){
								TaskListBean taskListBean=tasklist.get(i);
								String icon = taskListBean.getIcon();
								 String getId = taskListBean.getId();
								 String name = taskListBean.getName();
								 String point=taskListBean.getPoint();
								  String status=taskListBean.getStatus();
								Log.i(TAG, "taskListBean.getIcon():" + icon + "getId:" + getId + "name:" + name + "point:" + point+ "status:" + status);
							}	
						}
					}
				});
	}
	/**
	 * Builds the ticket request by encoding the given value together with a fixed interface id. It
	 * then fetches the result on a worker thread and logs it.
	 */
	private void getTicket(final String tickeid) {
		new Thread(new Runnable() {
	@Override
	public void run() {
		String num =tickeid;
		String id = "MobileInfterface";
		String request=EncodeUtils.encode( id, num);
		String ticket=MailUrl.getInstance().httpTickey(request);
		Log.i(TAG, "tickey url:" + ticket);
	}
}).start();
	
	}
	/**
	 * getRecommended and getListJSP are static and return a string synchronously, which is logged
	 * as is, with no callback.
	 */
	private void getrecommend() {
		String url=ConnectManager.getRecommended("13800000001");
		Log.i(TAG, url);
	}
	
	private void getList() {
		String url=ConnectManager.getListJSP("13800000002");
		Log.i(TAG, url);
	}
	
	/**
	 * Reads the sign-in status from the "SignInFoBean" entry, with is_signed held as an int rather
	 * than a boolean.
	 */
	private void getsingInfo() {
		ConnectManager.getInstance().getsign_in_info("13800000001",  new IConnectResultListener() {
			@Override
			public void onResultData(HashMap<String, Object> obj) {
				String resCode = (String) obj.get("resCode");
				SignInFoBean signInFoBean = (SignInFoBean)obj.get("SignInFoBean");
				int days = signInFoBean.getDays();
				int is_signed = signInFoBean.getIs_signed();
				int point = signInFoBean.getPoint();
				boolean result = signInFoBean.getResult();
				Log.i(TAG, "result" + result+"days:" + days + "is_signed" + is_signed + "point" + point  +"resCode" + resCode);
			}
		});
	}
	
	
	/**
	 * 连接推送服务器
	 */
	final void init(){
		// The device id comes from the phone's IMEI, while the number and channel are fixed test
		// values.
		ClientCmdDto  clientCmdDto = new ClientCmdDto();
		clientCmdDto.setDeviceID(JsonUtil.getPhoneIMEI(getApplicationContext()));
		clientCmdDto.setTel("13800000001");
		clientCmdDto.setChannel("8fcd16f028");
		// Host and port are set as static values on ClientSocketFactory before
		// ClientPortListener.init is called.
		ClientSocketFactory.setHost(  "http://push.service.example");
		ClientSocketFactory.setPort( 49981 );
		// The listener receives a token from StringUtils.getToken, a true flag and the DTO holding
		// the device id, the test number and the channel.
		ClientPortListener.init (  StringUtils.getToken(""), true,clientCmdDto);
		
	}

}
