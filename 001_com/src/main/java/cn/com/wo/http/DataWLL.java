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
	public String getResponString(Context context , String s , AbsRequest abs) {
		String str1 = null ;
		if(!ConnectUtil.IsNetWorkAvailble(context)){ //如果网络不可用
			return str1 ;
		}
		String str = getInputString(context, abs.getRequest()) ;
		LogUtil.DZYJTT("JMQ:"+str);
		Log.i("miqian", String.valueOf(str));
		Log.i("DataWll", s+"?"+"param="+str+"&"+"channel="+Constants.chanString);
		
		if(str != null && !"".equals(str)){
			try {
				str = new AesCipher(Constants.AES).encryptUtf8(str);
				LogUtil.DZYJTT("JMH:"+str);
				Log.i("mihou", str);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String p = s+"?"+"param="+str+"&"+"channel="+Constants.chanString; 
			Log.d("zyj::","urlstr" + p);
			HttpURLConnection con = null;
			try {
				Log.d("zyj::","con:");
				con = ConnectUtil.getHttpConnect(context, p, "POST");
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
					str1 =  new AesCipher(Constants.AES).decryptUtf8(molt(sb.toString()));
					Log.i("jihou", str1);
					LogUtil.DZYJTT("JIE MI H:"+str1);
					return str1;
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
	
	public String molt(String str){
		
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
