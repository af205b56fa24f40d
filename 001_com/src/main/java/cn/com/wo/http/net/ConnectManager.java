/*
 * Fetches a trending-word list and a two-day weather forecast over HTTP and turns each JSON reply
 * into a HashMap passed to an IConnectResultListener. Each call builds its own AsyncHttpClient and
 * an anonymous JsonHttpResponseHandler, so results arrive asynchronously through the handler's
 * callbacks. Every map carries resCode: "0" for request failure, "1" for a parsed reply, "2" when
 * parsing threw.
 */
package cn.com.wo.http.net;

import android.util.Log;

import cn.com.wo.http.domain.SerchHot;
import cn.com.wo.http.domain.WeahterItem;
import cn.com.wo.http.net.http.asynclient.AsyncHttpClient;
import cn.com.wo.http.net.http.asynclient.JsonHttpResponseHandler;
import cn.com.wo.http.net.http.asynclient.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectManager {
	private static final String TAG = "ConnectManager";
	private static  final  String AK  					= "YOUR_BAIDU_AK" ;
	private static  final  String SEARCHHOT  			= "http://top.baidu.com/gen_json?" ;
	private static  final  String WEATHER  				= "http://api.map.baidu.com/telematics/v3/weather?" ;
	private static  final  String EXCEPTION_DESC_NETWORK  		= "网络错误" ;
	private static  final  String EXCEPTION_DESC_JSON  			= "解析错误" ;

	private IConnectResultListener loginSessionResultListener ;

	private static ConnectManager instance  ;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static ConnectManager getInstance() {
		if (null==instance) {
			instance = new ConnectManager() ;
		}
		return instance ;
	}

	public void getSearchHot(final IConnectResultListener listener) {
		AsyncHttpClient client=new AsyncHttpClient () ;
		RequestParams params = new RequestParams();
		params.put("b", "1") ;
		Log.i(TAG, params.toString()) ;
		Log.i(TAG, SEARCHHOT) ;
		client.get(SEARCHHOT, params ,new JsonHttpResponseHandler(){
			// Sends resCode "0" with the network-error text and no response data.
			@Override
			public void onFailure(Throwable e,JSONObject errorResponse) {
				HashMap<String, Object>	mapResultData = new HashMap<String, Object>() ;
				mapResultData.put("resCode", "0");
				mapResultData.put("resDesc", EXCEPTION_DESC_NETWORK);
				listener.onResultData(mapResultData);
			}

			// Reached through the handler's chain from onSuccess(int, Header[], JSONObject) to
			// onSuccess(int, JSONObject) to this one-argument form.
			public void onSuccess(JSONObject response) {
				HashMap<String, Object>	mapResultData = new HashMap<String, Object>() ;
				try {
					mapResultData.put("resCode", "1");
					// resStr keeps the raw JSON text and stays in the map even when parsing below
					// fails and resCode becomes "2".
					mapResultData.put("resStr", response.toString());
					ArrayList<SerchHot> vectitems = new ArrayList<SerchHot>();
					 
					JSONObject data = response.getJSONObject("data");
					// Reads entries keyed by the strings "1" up to length-1 of data, so a data
					// object with 5 keys yields the words under keys "1" to "4", four items; a
					// missing key or non-object value throws and gives resCode "2".
					for (int i = 1;i<data.length(); i++) { 
						SerchHot serchhot  = new SerchHot();
						JSONObject hotword = (JSONObject)data.get(String.valueOf(i));
						serchhot.word = hotword.getString("word");
						vectitems.add(serchhot);  
					 } 
					// items_l is added only after every entry parsed, so callers should check
					// resCode before reading it.
					mapResultData.put("items_l", vectitems);
				} catch (Exception e) {
					mapResultData.put("resCode", "2");
					mapResultData.put("resDesc", EXCEPTION_DESC_JSON);
				}  
				listener.onResultData(mapResultData);
			}
		}) ;
	}

	public void getWeather(String city,final IConnectResultListener listener) {
		AsyncHttpClient client=new AsyncHttpClient () ;
		RequestParams params = new RequestParams();
		params.put("location", city) ;
		params.put("output", "json") ;
		params.put("ak", AK) ;
		Log.i(TAG, WEATHER) ;
		client.get(WEATHER, params ,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable e,JSONObject errorResponse) {
				HashMap<String, Object>	mapResultData = new HashMap<String, Object>() ;
				mapResultData.put("resCode", "0");
				mapResultData.put("resDesc", EXCEPTION_DESC_NETWORK);
				listener.onResultData(mapResultData);
			}

			public void onSuccess(int statusCode, JSONObject response) {
				HashMap<String, Object>	mapResultData = new HashMap<String, Object>() ;
				try {
					mapResultData.put("resCode", "1");
					mapResultData.put("resStr", response.toString());
					String status = response.getString("status");
					mapResultData.put("status", status);			
					// Only a "success" status is parsed further; any other status leaves resCode
					// "1" with the status string and no alWeahterItems entry.
					if ("success".equals(status)) {
						JSONArray results = (JSONArray)response.get("results");
						// Only the first element of results is read.
						JSONObject datas = (JSONObject)results.get(0);
						String currentCity = datas.getString("currentCity");
						String pm25 = datas.getString("pm25");
						ArrayList<WeahterItem> vectitems = new ArrayList<WeahterItem>();
						JSONArray weather_data = (JSONArray)datas.get("weather_data");
						// Takes exactly entries 0 and 1 of weather_data; with a one-entry array,
						// get(1) throws and resCode becomes "2". Each item repeats the reply-wide
						// city, pm25 and status.
						for (int i = 0;i<=1; i++) {  
							JSONObject weahterdata = (JSONObject)weather_data.get(i);
							WeahterItem weahterItem  = new  WeahterItem();
							weahterItem.setCurrentCity(currentCity);
							weahterItem.setPm25(pm25);
							weahterItem.setStatus(status);
							weahterdata.getString("date");
							weahterItem.setDate(weahterdata.getString("date"));
							weahterItem.setDayPictureUrl(weahterdata.getString("dayPictureUrl"));
							weahterItem.setNightPictureUrl(weahterdata.getString("nightPictureUrl"));
							weahterItem.setWeather(weahterdata.getString("weather"));
							weahterItem.setWind(weahterdata.getString("wind"));
							weahterItem.setTemperature(weahterdata.getString("temperature"));
							vectitems.add(weahterItem);  
						} 
						mapResultData.put("alWeahterItems", vectitems);
					}else{
						mapResultData.put("status", status);	
					}
				} catch (Exception e) {
					mapResultData.put("resCode", "2");
					mapResultData.put("resDesc", EXCEPTION_DESC_JSON);
				}  
				listener.onResultData(mapResultData);
			}
		}) ;
	}

}
