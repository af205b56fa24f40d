/*
 * Base for the endpoint classes. It serializes a request's JSON, encrypts it with AesCipher under
 * Constants.AES, sends it as the param query value beside a channel value in a POST, and decrypts
 * the reply. Subclasses pass their own URL to getResponString and build a typed response from the
 * plain text. Every failure path returns null, so callers only test for null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.constants.Constants;
import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.util.AesCipher;
import cn.com.wo.util.ConnectUtil;
import cn.com.wo.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DataWLL {
	private static final String TAG = "DataWLL";
	
	public DataWLL(){}
	
	/**
	 * Returns null when json is null; any exception from toString is swallowed and also gives
	 * null.
	 */
	public String getInputString(Context context , JSONObject json){
		String req = null;
		try {
			if(json != null){
				req = json.toString();
			}
		} catch (Exception e) {
		}
		return req;
	}	
	
	/*获得报文信息*/
	public String getResponString(Context context , String url , AbsRequest request) {
		String result = null ;
		if(!ConnectUtil.IsNetWorkAvailble(context)){ //如果网络不可用
			return result ;
		}
		String param = getInputString(context, request.getRequest()) ;
		LogUtil.DZYJTT("JMQ:"+param);
		Log.i("miqian", String.valueOf(param));
		Log.i("DataWll", url+"?"+"param="+param+"&"+"channel="+Constants.chanString);
		
		// A null or empty payload skips the request entirely, and the method falls through to
		// return null.
		if(param != null && !"".equals(param)){
			try {
				param = new AesCipher(Constants.AES).encryptUtf8(param);
				LogUtil.DZYJTT("JMH:"+param);
				Log.i("mihou", param);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String fullUrl = url+"?"+"param="+param+"&"+"channel="+Constants.chanString; 
			Log.d("zyj::","urlstr" + fullUrl);
			HttpURLConnection con = null;
			try {
				Log.d("zyj::","con:");
				con = ConnectUtil.getHttpConnect(context, fullUrl, "POST");
				Log.d("zyj::","getResponseCode:"+con.getResponseCode());
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK ){
					InputStream is = con.getInputStream(); 
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String tmp;
					while((tmp = reader.readLine()) != null){
						sb.append(tmp);
					}
					LogUtil.DZYJTT("JIE MI Q:"+sb.toString());
					Log.i("jiqian", sb.toString());
					// The body is first cut down to its payload by extractPayload, then decrypted.
					result =  new AesCipher(Constants.AES).decryptUtf8(extractPayload(sb.toString()));
					Log.i("jihou", result);
					LogUtil.DZYJTT("JIE MI H:"+result);
					return result;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(con != null){
					con.disconnect();
				}
			}
		}
		return null;
	}
	
	/**
	 * Takes the text between the first colon and the last closing brace, drops one surrounding
	 * quote on each side, and unescapes \" pairs; e.g. {"d":"ab\"c"} gives first 6, end 11, result
	 * ab"c. Without a colon before a brace it only unescapes the whole string.
	 */
	public String extractPayload(String str){
		
		int first = str.indexOf(":")+1;
		int end = str.lastIndexOf("}"); 
		if(first>0 && end>0 && end>first){
			if("\"".equals(str.substring(first,first+1)))
				first=first+1;
			if("\"".equals(str.substring(end-1,end)))
				end=end-1;	
			String str1= str.substring(first,end);
			str1=str1.replace("\\\"","\"");
			return str1;	
		}else{
			return  str.replace("\\\"","\"");
		}
		
		
	}
}
