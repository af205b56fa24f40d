/*
 * Runs a background lookup of call-log numbers that belong to no contact, until one run reaches
 * its end. onStartCommand starts the work only with a network and while the First_init preference
 * is still true; the running flag keeps a second start from launching a parallel run. The worker
 * loads contacts, then the call log minus contact numbers, and splits that list into batches of 30
 * for BatchResolveTask. It stores the usable results through TelNumberQueryApi, clears the
 * preference, broadcasts completion and stops the service.
 */
package com.velroto.reverselookup.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.velroto.reverselookup.TelNumberQueryApi;
import com.velroto.reverselookup.business.BatchResolveTask;
import com.velroto.reverselookup.business.ResolveService;
import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.http.NetUtil;
import com.velroto.reverselookup.util.LogUtil;
import com.velroto.reverselookup.util.SPUtil;
import com.velroto.reverselookup.util.ThreadPoolManager;
import com.velroto.reverselookup.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class RecognitionAsyncService extends Service
{
	static final String TAG = RecognitionAsyncService.class.getSimpleName();
	/**
	 * Trimmed contact numbers mapped to display names; loadContacts fills it, and
	 * loadContactsAndCallLog uses its keys to skip known contacts.
	 */
	Map<String, String> contactNames = new HashMap<String, String>(128);
	List<Calllog> callLogs = new ArrayList<Calllog>();
	TelNumberQueryApi queryApi;
	private static final String FIRST_INIT_KEY = "First_init";
	SharedPreferences prefs;

	/**
	 * Set on the starting thread and cleared on the worker thread, hence volatile; it only blocks
	 * a second start while a run is in progress.
	 */
	volatile boolean running = false;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		prefs = SPUtil.getSharedPreferences(getApplicationContext());
		queryApi = new TelNumberQueryApi(getApplicationContext());
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (NetUtil.hasNetwork(getApplicationContext()))
		{
			// Defaults to true, so a fresh install runs the batch; the worker sets it to false
			// after storing results, which makes later starts do nothing.
			boolean first_init = prefs.getBoolean(FIRST_INIT_KEY, true);
			if (first_init)
			{
				if (!running)
				{
					running = true;
					startBatchPegging();
				}
				else
				{
					LogUtil.e(TAG, "onStartCommand repeat" + running);
				}
			}
		}
		else
		{
			// Without a network the service stops itself right away.
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startBatchPegging()
	{// 在线程池中分批(每批30个)识别通话记录里的非联系人号码
		ThreadPoolManager.getInstance().execute(new Runnable()
		{
			@Override
			public void run()
			{
				loadContactsAndCallLog();

				LogUtil.e(TAG, "background pegging");
				// Ceiling division into batches of 30, e.g. 61 entries give 2 full batches plus 1
				// of 1, so batchCount = 3; 0 entries give batchCount = 0.
				int batchCount = callLogs.size() % 30 == 0 ? callLogs.size() / 30 : (callLogs.size() / 30 + 1);
				LogUtil.e(TAG, "loop N=" + batchCount);

				int offset = 0;
				List<Callable<List<Incoming>>> calllist = new ArrayList<Callable<List<Incoming>>>();
				for (int i = 0; i < batchCount; i++)
				{
					List<Calllog> batch = null;
					// The last batch takes only the remainder, e.g. 61 entries give offsets 0, 30
					// and 60, the last holding one entry; subList returns views backed by
					// callLogs, so that list must not change while the tasks read them.
					if (offset + 30 > callLogs.size())
					{
						batch = callLogs.subList(offset, callLogs.size());
					}
					else
					{
						batch = callLogs.subList(offset, offset + 30);
					}
					calllist.add(new BatchResolveTask(batch, getApplicationContext()));
					offset += 30;
				}

				List<Incoming> batchlist = ResolveService.resolveBatch(calllist);
				List<Incoming> newList = new ArrayList<Incoming>();
				for (int i = 0; i < batchlist.size(); i++)
				{
					Incoming in = batchlist.get(i);
					LogUtil.i(TAG, "i = " + i);
					// Null results from the resolver are dropped here.
					if (in != null)
					{
						newList.add(in);
					}
				}
				LogUtil.e(TAG, "pegging calllog finish,size =" + newList.size());
				if (newList.size() > 0)
				{
					Iterator<Incoming> iterator = newList.iterator();
					while (iterator.hasNext())
					{
						Incoming incoming = iterator.next();
						// Only results that carry a phone number are passed to insertNewIncoming.
						if (incoming.getTelnum() != null)
							queryApi.insertNewIncoming(incoming);
					}
				}
				// commit writes synchronously on this worker thread, and the flag is cleared only
				// after all results have been stored.
				prefs.edit().putBoolean(FIRST_INIT_KEY, false).commit();
				Intent intent = new Intent();
				intent.setAction("com.velroto.telcheck.reverse");
				intent.putExtra("result", true);
				sendBroadcast(intent);
				LogUtil.e(TAG, "batch reverse end");
				running = false;
				stopSelf();
			}
		});
	}

	private void loadContactsAndCallLog()
	{// 加载联系人和通话记录
		loadContacts();
		callLogs.clear();
		String[] projection = { CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.NUMBER };
		Cursor cur = null;
		try
		{
			// Newest calls come first, but that order is lost again in the HashSet step below.
			cur = this.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DATE + " DESC");
			while (cur != null && cur.moveToNext())
			{
				int type = cur.getInt(1);
				String number = cur.getString(2);
				if (null != number && number.length() > 0)
				{
					number = Utils.trimTelNum(number);
					// Contact numbers are left out; this relies on loadContacts having filled
					// contactNames with numbers trimmed the same way by Utils.trimTelNum.
					if (!contactNames.containsKey(number))
					{
						Calllog cl = new Calllog();
						cl.setNumber(number);
						cl.setType(type);
						callLogs.add(cl);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// A failing query is only logged, and entries read before the failure stay in
			// callLogs.
			ex.printStackTrace();
		}
		finally
		{
			if (null != cur)
			{
				cur.close();
			}
		}
		LogUtil.i(TAG, "loadDialLog before filter size:" + callLogs.size());
		// Removes entries that Calllog's equals and hashCode treat as equal; the rebuilt list has
		// no defined order.
		Set<Calllog> sets = new HashSet<Calllog>();
		for (int i = 0; i < callLogs.size(); i++)
		{
			sets.add(callLogs.get(i));
		}
		callLogs.clear();
		callLogs.addAll(sets);
		LogUtil.i(TAG, "loadDialLog after filter size:" + callLogs.size());
	}

	private void loadContacts()
	{// 获取联系人信息
		LogUtil.i(TAG, "loadContactsNumber");
		// Cleared first so that a repeated load does not keep numbers of deleted contacts.
		contactNames.clear();
		Cursor cur = null;
		try
		{
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			cur = this.getContentResolver().query(uri, new String[] { Phone.NUMBER, Phone.DISPLAY_NAME }, null, null, null);
			while (null != cur && cur.moveToNext())
			{
				String number = cur.getString(0);
				String name = cur.getString(1);
				if (null != number && number.length() > 0)
				{
					String _number = Utils.trimTelNum(number);
					// A number stored under several contacts keeps the last name read.
					contactNames.put(_number, name);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (null != cur)
				cur.close();
		}
		LogUtil.i(TAG, "contact number = " + contactNames.size());
	}

}
