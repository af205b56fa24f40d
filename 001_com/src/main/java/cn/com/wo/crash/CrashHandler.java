/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it shows a
 * Toast and writes a report to a timestamped .txt file. The report holds the package version, the
 * Build fields and the full stack trace. It then deletes reports older than a week and kills the
 * process after a three-second pause. init must be called once with a Context before any crash,
 * because it stores the Context, resolves the report directory and captures the previous default
 * handler. One eagerly created instance holds this state, so deviceInfos and crashDir are shared
 * by every crash that reaches it.
 */
package cn.com.wo.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Context context;

	/**
	 * The handler that was the default before init ran; used only when handleException declines
	 * the throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Filled by collectDeviceInfo and written first in each report; entries persist between calls,
	 * and a later put overwrites an earlier value for the same key.
	 */
	private Map<String, String> deviceInfos = new HashMap<String, String>();

	/**
	 * Names report files here and parses them back in isOlderThanWeek, so both uses depend on this
	 * one pattern.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Falls back to internal storage if external storage is not mounted or not writable.
	 */
	private String crashDir = "";

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler()
	{

	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance()
	{
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context)
	{
		this.context = context;
		// Must run after context is assigned, because getCrashDir may fall back to
		// context.getFilesDir().
		crashDir = getCrashDir();

		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// handleException returns false only for a null throwable; if there is also no previous
		// handler, control still reaches the kill branch below.
		if (!handleException(ex) && defaultHandler != null)
		{
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			try
			{
				// Gives the Toast thread time to show its message before the process is killed.
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				Log.e("CatchExceptionHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			// Follows killProcess in case the process is still running.
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存到文件.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			return false;
		}
		// 使用Toast来显示提示信息
		new Thread()
		{
			@Override
			public void run()
			{
				// A plain Thread has no Looper and Toast needs one to post its view, so this
				// thread prepares one and then loops while the Toast is shown.
				Looper.prepare();
				Toast.makeText(context, "很抱歉,程序出现异常,即将退出.",
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashInfoToFile(ex);
		// 清理过期的崩溃文件
		cleanOldCrashFiles();
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null)
			{
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfos.put("versionName", versionName);
				deviceInfos.put("versionCode", versionCode);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		// Reads every field declared on Build through reflection. get(null) reads static fields,
		// and any field that throws is skipped silently, including one whose value is null so that
		// toString fails.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
		{
			try
			{
				field.setAccessible(true);
				deviceInfos.put(field.getName(), field.get(null).toString());
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCrashInfoToFile(Throwable ex)
	{
		StringBuffer sb = new StringBuffer();
		// Each report begins with one key=value line per collected entry, in HashMap iteration
		// order.
		for (Map.Entry<String, String> entry : deviceInfos.entrySet())
		{
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// printStackTrace already includes the Caused by chain; this loop prints each cause again
		// as its own trace.
		while (cause !=null )
		{
			cause.printStackTrace(printWriter);
			cause=cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try
		{
			// Names come out as year-month-day-hour-minute-second plus .txt; crashDir already ends
			// with a slash, so plain concatenation builds the path.
			String FILE_NAME = dateFormat.format(new Date()) + ".txt";
			File crashfile = new File(crashDir);
			if (!crashfile.exists())
				crashfile.mkdirs();
			FileOutputStream fos = new FileOutputStream(crashDir + FILE_NAME);
			fos.write(sb.toString().getBytes());
			fos.close();
			return FILE_NAME;
		}
		catch (Exception e)
		{
			// Any failure while creating the directory or writing the file is logged, and the
			// method then returns null instead of a file name.
			Log.e("CatchExceptionHandler",
					"an error occured while writing file...", e);
		}
		return null;
	}

	/**
	 * 清理过期的文件
	 */
	private void cleanOldCrashFiles()
	{
		File pathFile = new File(crashDir);
		if (pathFile.isDirectory())
		{
			// Every entry in the directory is judged by its name; names that do not parse with
			// dateFormat are kept, because isOlderThanWeek returns false for them.
			for (File f : pathFile.listFiles())
			{
				if (isOlderThanWeek(stripFileExtension(f.getName())))
					f.delete();
			}
		}
	}

	/** 去除扩展名 */
	private String stripFileExtension(String filePath)
	{
		return filePath.substring(0, filePath.indexOf("."));
	}

	/** 判断字符串对应的日期是否早于一周之前的 */
	private boolean isOlderThanWeek(String oldDate)
	{
		boolean flag = false;
		Calendar calendar = Calendar.getInstance();
		// Moves seven calendar days back from now; a report stamped at or after that moment is
		// kept.
		calendar.add(Calendar.DATE, -7);
		Date weekAgo = calendar.getTime();
		try
		{
			Date client = dateFormat.parse(oldDate);
			flag = client.before(weekAgo);
		}
		catch (ParseException e)
		{
			Log.e("CatchExceptionHandler", e.getMessage(), e);
		}
		return flag;
	}

	/** 获取日志文件夹路径 */
	private String getCrashDir()
	{
		String path = "";
		// External storage is used only when it is mounted and writable; otherwise path stays
		// empty and the internal files directory is chosen below.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			if (Environment.getExternalStorageDirectory().canWrite())
			{
				path = Environment.getExternalStorageDirectory().getPath() + File.separator + "WMH/";
			}
		}
		if (path.isEmpty())
		{
			path = context.getFilesDir().getAbsolutePath() + File.separator + "WMH/";
		}
		return path;
	}
}
