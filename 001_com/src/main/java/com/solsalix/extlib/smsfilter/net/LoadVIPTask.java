/*
 * Finds a CompanyConfig for a phone number by checking three places in turn: an in-memory LRU
 * cache, then a per-number JSON text file in the OkHttp cache directory, and finally an encrypted
 * POST request. A disk hit is parsed with Gson and stored in the LRU, so later lookups skip the
 * disk. A network request is queued asynchronously, and ResponseHandler receives the result along
 * with this instance, the number and the caller's callback. setCachePath must run before the first
 * getInstance call, because the constructor reads the static cache's directory. A number-to-name
 * map is kept beside the caches and filled only through putNumberAndName.
 */
package com.solsalix.extlib.smsfilter.net;

import android.text.TextUtils;

import com.solsalix.extlib.smsfilter.data.CompanyConfig;
import com.solsalix.extlib.smsfilter.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoadVIPTask
{

	private OkHttpClient mOkHttp;

	/**
	 * The first tier checked by getBeanFromCache. It receives this instance and a size limit
	 * computed in the constructor.
	 */
	ConfigLruCache mConfigLru;

	/**
	 * Entries are only added, never removed, so they live as long as the singleton.
	 */
	private Map<String, String> mNumber2Name = null;

	/**
	 * volatile so the unlocked first check in getInstance sees a fully built instance once another
	 * thread has assigned it.
	 */
	private static volatile LoadVIPTask mInstance;

	private String mDiskCachePath;

	/**
	 * Shared by every instance: it is both the HTTP response cache and, through its directory, the
	 * folder for the per-number JSON files.
	 */
	private static Cache mCache; //  设置Okhttp的缓存

	private LoadVIPTask()
	{
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(30L, TimeUnit.SECONDS);
		builder.readTimeout(30L, TimeUnit.SECONDS);
		// mCache must already be set by setCachePath, or the next line fails with a
		// NullPointerException when it reads the directory.
		mOkHttp = builder.cache(mCache).build();
		mDiskCachePath = mCache.directory().getAbsolutePath();

		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// One eighth of the maximum heap in bytes. For example, a 256 MiB heap gives 268435456 / 8
		// = 33554432.
		int cacheSize = maxMemory / 8;
		mConfigLru = new ConfigLruCache(this, cacheSize);
		mNumber2Name = new HashMap<String, String>();
	}

	final void callback(CompanyConfig bean, LoadCallback callback)
	{
		if (callback != null)
			callback.onLoaded(bean);
	}

	/**
	 * Returns the number's ".txt" file, creating it empty if absent. An existing file is returned
	 * unchanged for saveJson to overwrite.
	 */
	private File createFile(String number) throws IOException
	{
		File jsonFile = null;
		number = number + ".txt";
		String jsonFilePath = mDiskCachePath + "/" + number;

		jsonFile = new File(jsonFilePath);
		if (!jsonFile.exists())
			jsonFile.createNewFile();
		return jsonFile;
	}

	private CompanyConfig getBeanFromCache(String number)
	{
		CompanyConfig config = mConfigLru.get(number);

		//  内存缓存为空,从磁盘缓存文件中读取,并缓存
		if (config == null)
		{
			String offJson = getJsonFromFile(number);
			if (!TextUtils.isEmpty(offJson))
			{

				Gson gson = new GsonBuilder().create();
				config = gson.fromJson(offJson, CompanyConfig.class);
				// Stores the parsed disk copy in memory so the next call for this number returns
				// at the first check.
				mConfigLru.put(number, config);
			}
		}
		else
			if (Logger.enabled)
				Logger.log("Okhttp get data from momery : number = " + number
						+ " ; json = " + config.toString());

		return config;
	}

	public static LoadVIPTask getInstance()
	{
		// Double-checked locking: the synchronized block is entered only while no instance exists,
		// and the second check stops two threads from both constructing one.
		if (mInstance == null)
			synchronized (LoadVIPTask.class)
			{
				if (mInstance == null)
					mInstance = new LoadVIPTask();
			}
		return mInstance;
	}

	private Request prepareLoad(String number, String name, NetClient nc)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, JSONException
	{
		// The number and name are added to the client's base parameters before the whole object is
		// encrypted.
		JSONObject params = nc.getJsonParams();
		params.put("num", number);
		params.put("name", name);

		String paramsJson = params.toString();
		Encryptor encryptor = Encryptor.getInstance();
		String encryptResult = encryptor.encrypt(paramsJson);
		String cryString = encryptResult.replaceAll("\n", ""); //  剔除掉加密Data中的回车

		String url = UrlBuilder.buildUrl(cryString,
				"http://sdk.smsfilter.example/sdk/v1/cknum?");
		// The same stripped ciphertext goes both into the URL builder and into the form field "n".
		RequestBody reqBody = new FormBody.Builder().add("n", cryString).build();

		return new Request.Builder().url(url).post(reqBody).build();
	}

	public static void setCachePath(String cachePath)
	{
		File cacheDir = new File(cachePath);
		if (!cacheDir.exists() || !cacheDir.isDirectory())
			cacheDir.mkdirs();
		// 3145728 bytes = 3 * 1024 * 1024, a 3 MiB limit for the HTTP cache.
		mCache = new Cache(cacheDir, 3145728);
	}

	private void startLoad(String number, Request request, LoadCallback callback)
	{

		// enqueue returns at once, so on a cache miss loadVIP returns before any result exists.
		mOkHttp.newCall(request).enqueue(
				new ResponseHandler(this, number, callback));
	}

	public ConfigLruCache getCacheLru()
	{
		return mConfigLru;
	}

	//  从磁盘缓存文件中读取内容
	public String getJsonFromFile(String number)
	{

		// Returns null for an empty number or for a file older than the age limit, "" when no file
		// exists, and otherwise the file text.
		String jsonStr = null;
		if (!TextUtils.isEmpty(number))
		{
			//  组装文件名
			String offLinejsonPath = mDiskCachePath + File.separator + number
					+ ".txt";
			File jsonFile = new File(offLinejsonPath);
			if (!jsonFile.exists()) //  如果文件不存在,返回空字符
				return "";

			long current_time = System.currentTimeMillis();
			//  如果缓存文件是7天前的，那么就重新请求
			InputStreamReader inputStreamReader = null;
			try
			{
				if (!jsonFile.exists())
				{
					jsonFile.createNewFile();
					return jsonStr;
				}
				else
				{
					// Whole days: 86400000 ms per day, with integer division truncating. A file
					// aged 7.9 days gives 7 and is still used; only 8 or more rejects it.
					long days = (current_time - jsonFile.lastModified())
							/ (1000 * 60 * 60 * 24);
					if ((int) days > 7)
					{
						if (Logger.enabled)
							Logger.log(" Okhttp disk cache more 7 days ... ");
						return jsonStr;
					}
					inputStreamReader = new InputStreamReader(
							new FileInputStream(jsonFile.getAbsolutePath()),
							"UTF-8");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuffer sbStr = new StringBuffer("");
			try
			{
				String str = null;
				while ((str = bufferedReader.readLine()) != null)
				{
					sbStr.append(str);
					// Every line read gets a "\n" appended, so non-empty content always ends with
					// a newline.
					sbStr.append("\n");
				}
				bufferedReader.close();
				inputStreamReader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (inputStreamReader != null)
						inputStreamReader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			if (Logger.enabled)
				Logger.log(" Okhttp get data from disk cache : "
						+ sbStr.toString());
			jsonStr = sbStr.toString();
		}
		return jsonStr;
	}

	public String getNameByNumber(String number)
	{
		String result = mNumber2Name.get(number);
		if (Logger.enabled)
			Logger.log("根据号码 ： " + number + " 获取名字 ： " + result);
		return result;
	}

	public boolean isLoadSucceed(String json) throws JSONException
	{
		JSONObject jso = new JSONObject(json);
		// getInt throws JSONException if "error" is missing or not numeric. Only the value 0
		// counts as success.
		int error = jso.getInt("error");
		if (error == 0)
			return true;
		return false;
	}

	public void loadVIP(String number, String name, NetClient nc,
			LoadCallback callback)
	{

		CompanyConfig config = getBeanFromCache(number);
		if (config != null)
		{ //  缓存有就直接返回
			// On a cache hit the callback runs synchronously on the caller's thread.
			callback(config, callback);
		}
		else
		{
			try
			{
				Request request = prepareLoad(number, name, nc);
				startLoad(number, request, callback);
			}
			catch (Exception e)
			{
				// If building or encrypting the request fails, the error is only logged and the
				// callback is never called.
				e.printStackTrace();

				Logger.log("exception OkHttp : " + e.getMessage());
			}
		}
	}

	public void putNumberAndName(String number, String name)
	{
		mNumber2Name.put(number, name);
	}

	public void saveJson(String number, String json)
	{
		try
		{
			File file = createFile(number);
			// Opening FileOutputStream without append truncates the file, so each save fully
			// replaces the previous JSON.
			FileOutputStream fos = new FileOutputStream(
					file.getAbsolutePath());
			// Written as UTF-8, the same charset getJsonFromFile decodes with.
			fos.write(json.getBytes("UTF-8"));
			fos.flush();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
