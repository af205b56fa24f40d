/*
 * Sends phone numbers to a remote lookup service and returns what it reports: whether a user's
 * mark on a number was accepted, details for one call, or details for up to 30 calls in one
 * request. Each network method first checks that ApiConstants.apiKey and apiSecret are non-empty.
 * It then inserts request values into a fixed slice of apiSecret, hashes the result with SHA-1,
 * and sends a 32-character slice of that hash as the signature. The request goes out as a
 * RequestVo, with a matching parser, through NetUtil.post. The overload that takes callables runs
 * caller-supplied lookup tasks on the shared ThreadPoolManager executor and merges their results.
 */
package com.velroto.reverselookup.business;

import android.content.Context;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velroto.reverselookup.parser.BatchResolveParser;
import com.velroto.reverselookup.parser.IncomingParser;
import com.velroto.reverselookup.parser.MarkResponseParser;
import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.IncomingEntity;
import com.velroto.reverselookup.entity.ListEntity;
import com.velroto.reverselookup.http.NetUtil;
import com.velroto.reverselookup.http.RequestVo;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.CipherUtil;
import com.velroto.reverselookup.util.LogUtil;
import com.velroto.reverselookup.util.ThreadPoolManager;
import com.velroto.reverselookup.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;

/**
 * Has only static methods and no fields, so calls share no state beyond ApiConstants, NetUtil and
 * the thread pool.
 */
public final class ResolveService {

	/**
	 * @return true if mark ok, otherwise false
	 */
	public static boolean markNumber(Context context, String telNumber, String flag){
		// Stays false when a key is empty, when there is no network, or when the parsed response
		// is anything but "0".
		boolean isSuccess = false;
		if(!"".equals(ApiConstants.apiKey)&&!"".equals(ApiConstants.apiSecret)){
			RequestVo reqVo = new RequestVo();
			reqVo.context = context;
	        StringBuffer stringBuffer = new StringBuffer();
	        // The template is apiSecret's characters 129 to 164, so apiSecret shorter than 165
	        // characters makes substring throw StringIndexOutOfBoundsException.
	        String sig = ApiConstants.apiSecret.substring(129,165);
	        String uid = ApiConstants.uid;
	        // Each insert offset adds the lengths of the pieces inserted before it, so the fixed
	        // gaps between pieces stay the same for any input length. For example, a 4-character
	        // flag pushes the second telNumber insert 4 places further.
	        stringBuffer.append(sig).insert(7, telNumber).insert(11+telNumber.length(),ApiConstants.appName)
	        .insert(telNumber.length()+15+ApiConstants.appName.length(),flag).insert(telNumber.length()+19+ApiConstants.appName.length()+flag.length(),telNumber)
	        .insert(telNumber.length()*2+25+ApiConstants.appName.length()+flag.length(),ApiConstants.apiKey).insert(telNumber.length()*2+31+ApiConstants.appName.length()+flag.length()+ApiConstants.apiKey.length(), uid);
	        sig = Utils.sha1(stringBuffer.toString());

			// Only hash characters 8 to 39 go into sig; tel and flag are URL-encoded, while uid,
			// apiKey and appName are appended as they are.
			StringBuffer urlSb = new StringBuffer(ApiConstants.baseUrl).append("flag/").append("?tel=").append(Uri.encode(telNumber))
			.append("&uid=").append(uid).append("&apikey=").append(ApiConstants.apiKey).append("&sig=").append(sig.substring(8, 40))
			.append("&app=").append(ApiConstants.appName).append("&flag=").append(Uri.encode(flag));
			reqVo.url = urlSb.toString();
			reqVo.responseHandler = new MarkResponseParser();
			// Without a network no request is sent and the method returns false.
			if(NetUtil.hasNetwork(context)){
				String res = (String)NetUtil.post(reqVo);
				if("0".equals(res)){
					isSuccess = true;
				}
			}
		}else{
			Log.e("reverselookup", "apikey or password is null");
		}
		return isSuccess;
	}

	/**
	 * 
	 * @param calllogList
	 * @param context
	 * @return ListEntity
	 */
    public static ListEntity resolveBatch(List<Calllog> calllogList,
            Context context) {
        ListEntity listEntity = null;
        if (!"".equals(ApiConstants.apiKey) && !"".equals(ApiConstants.apiSecret)) {
            RequestVo reqVo = null;
            // A null list or one with more than 30 entries leads to the IllegalArgumentException
            // below. An empty list passes and sends empty arrays.
            if (calllogList != null && calllogList.size() <= 30) {

                StringBuffer telsbf = new StringBuffer();
                StringBuffer allTels = new StringBuffer();
                StringBuffer calltype = new StringBuffer();

                // Builds three strings in step. For an outgoing 123 followed by an incoming 456:
                // telsbf is "123456" (for the signature), allTels is "123","456" and calltype is
                // "1","2".
                for (int i = 0; calllogList != null && i < calllogList.size(); i++) {
                    String number = calllogList.get(i).getNumber();
                    int type = calllogList.get(i).getType();
                    telsbf.append(number);
                    allTels.append("\"").append(number).append("\"");
                    // Outgoing calls map to "1"; every other call type maps to "2".
                    if (Calls.OUTGOING_TYPE == type) {
                        calltype.append("\"").append("1").append("\"");
                    } else {
                        calltype.append("\"").append("2").append("\"");
                    }

                    // The comma is added only between elements, so neither JSON array ends with a
                    // trailing comma.
                    if (i != calllogList.size() - 1) {
                        allTels.append(",");
                        calltype.append(",");
                    }
                }
                String uid = ApiConstants.uid;
                String appkey = ApiConstants.apiKey;
                String uidForSignature = uid;
                int pos = 27;
                // The template here is 26 characters starting at index 27 of apiSecret.
                String template = ApiConstants.apiSecret.substring(pos, pos + 26);
                StringBuffer stringBuffer = new StringBuffer();
                // Offsets grow with the pieces already inserted. The last argument,
                // stringBuffer.length(), is evaluated after the earlier chained inserts have run,
                // so appkey lands at the very end.
                stringBuffer.append(template).insert(6, uidForSignature).insert(13 + uidForSignature.length(), appkey).insert(17 + uidForSignature.length() + appkey.length(), uidForSignature).insert(21 + appkey.length() + uidForSignature.length() * 2, telsbf.toString()).
                insert(stringBuffer.length(), appkey);
                String sig = CipherUtil.sha1(stringBuffer.toString());
                reqVo = new RequestVo();
                StringBuffer urlSb = new StringBuffer(ApiConstants.baseUrl).append("batchresolvetel/");
                reqVo.url = urlSb.toString();
                Map<String, String> paramsMap = new HashMap<String, String>();
                TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                StringBuffer params = new StringBuffer();
                // The body gets localtel and calltype only when the device reports its own number.
                // Otherwise calltype is left out entirely.
                if (phoneMgr.getLine1Number() != null && phoneMgr.getLine1Number().length() > 0) {
                    //add localTel
                    params.append("{\"apikey\":\"").append(appkey).append("\"").append(",\"uid\":\"").append(uid).append("\"").
                    append(",\"localtel\":\"").append(phoneMgr.getLine1Number()).append("\"").append(",\"sig\":\"").append(sig.substring(7, 39))
                    .append("\"").append(",\"calltype\":[").append(calltype.toString()).append("]").append(",\"tels\":[").append(allTels.toString())
                    .append("]").append("}");
                } else {
                    params.append("{\"apikey\":\"").append(appkey).append("\"").append(",\"uid\":\"").append(uid).append("\"").
                    append(",\"sig\":\"").append(sig.substring(7, 39)).append("\"").append(",\"tels\":[").append(allTels.toString())
                    .append("]").append("}");
                }
                LogUtil.i("reverselookup", "params:" + allTels.toString());
                // The whole JSON object travels as the single form parameter "i".
                paramsMap.put("i", params.toString());

                reqVo.responseHandler = new BatchResolveParser();
                reqVo.params = paramsMap;
                // Batch requests allow 50 seconds, since up to 30 numbers are resolved at once.
                reqVo.timeout = 50 * 1000;
                reqVo.context = context;
                listEntity = (ListEntity) NetUtil.post(reqVo);
            } else {
                throw new IllegalArgumentException(
                        "calllogList is null or calllogList size exceed 30");
            }
        } else {
            // Returns null without contacting the server when a key is empty.
            Log.e("reverselookup", "apikey or signature is null");
        }
        return listEntity;
    }


	/**
	 * 并发解析号码信息，按完成顺序汇总结果。
	 *
	 * @param callables
	 * @return
	 */
	public static List<Incoming> resolveBatch(List<Callable<List<Incoming>>> callables){
		// A completion service is used so that results are taken in the order tasks finish, not
		// the order they were submitted.
		CompletionService<List<Incoming>> completionService = new ExecutorCompletionService<List<Incoming>>(ThreadPoolManager.getInstance().getExecutor());

		int count = callables.size();
		List<Future<List<Incoming>>> futures = new ArrayList<Future<List<Incoming>>>(count);
		int i = 0;
		// Each submission is followed by a 2-second pause, including the last one, so submitting n
		// tasks takes at least 2n seconds. An interrupt only cuts one pause short; the loop
		// continues.
		for (Callable<List<Incoming>> s: callables){
			futures.add(completionService.submit(s));
			try {
				Thread.sleep(2000);
				LogUtil.e("ResolveService","sleep 2s");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		List<Incoming> tmpIncomings = new ArrayList<Incoming>();
		// Takes exactly count results, and each take blocks until another task finishes. A task
		// that throws is logged and skipped, and null results are skipped, so the returned list
		// may hold fewer entries than requested.
		for (i = 0; i<count ; i++){
			try {
				//不断去取结果
				Future<List<Incoming>> f = completionService.take();
				List<Incoming> result = f.get();
				if (result != null) {
					tmpIncomings.addAll(result);
				}
			}catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}

		return  tmpIncomings;
	}

	/**
	 * single incoming resolve
	 */
    public static IncomingEntity resolveIncoming(Calllog calllog,
            Context context) {
        IncomingEntity incomingEntity = null;
        if (!"".equals(ApiConstants.apiKey) && !"".equals(ApiConstants.apiSecret)) {
            RequestVo reqVo = new RequestVo();
            StringBuffer urlSb = new StringBuffer(ApiConstants.baseUrl);
            int pos = 0;
            // The template here is apiSecret's first 27 characters.
            String template = ApiConstants.apiSecret.substring(pos, pos + 27);
            reqVo.context = context;
            String uid = ApiConstants.uid;
            StringBuffer stringBuffer = new StringBuffer();
            String tel = calllog.getNumber();
            // The last insert position is read after the earlier inserts, so tel is appended once
            // more at the end.
            stringBuffer.append(template).insert(6, uid).insert(13 + uid.length(), tel).insert(17 + uid.length() + tel.length(), uid).insert(21 + uid.length() * 2 + tel.length(), ApiConstants.apiKey).
            insert(stringBuffer.toString().length(), tel);
            String sig = Utils.sha1(stringBuffer.toString());

            // The sig parameter carries hash characters 5 to 36.
            urlSb.append("resolvetel/").append("?tel=").append(Uri.encode(tel)).append("&uid=").append(uid).append("&apikey=").append(ApiConstants.apiKey).append("&sig=").append(sig.substring(5, 37));
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line1Number = phoneMgr.getLine1Number();
            // Only a non-empty device number adds localtel and calltype, with "1" for outgoing
            // calls and "2" for any other type.
            if (line1Number != null && line1Number.length() > 0) {
                urlSb.append("&localtel=").append(line1Number);
                if (calllog.getType() == Calls.OUTGOING_TYPE) {
                    urlSb.append("&calltype=").append("1");
                } else {
                    urlSb.append("&calltype=").append("2");
                }
            }
            reqVo.url = urlSb.toString();
            reqVo.responseHandler = new IncomingParser();
            // The parsed response is cast to IncomingEntity; with an empty key the method returns
            // null instead.
            incomingEntity = (IncomingEntity) NetUtil.post(reqVo);

        } else {
            Log.e("reverselookup", "apikey or signature is null");
        }
        return incomingEntity;
    }
}
