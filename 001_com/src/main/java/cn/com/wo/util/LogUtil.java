/*
 * Wraps android.util.Log with a static debug switch and fixed-tag helpers, one of which also
 * appends each message with a timestamp to a text file on external storage. The d, e, i and w
 * methods log only while isDebug is true, while the DZYJ helpers always log.
 */
package cn.com.wo.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class LogUtil {

	/**
	 * Gates only d, e, i and w; when false, those calls drop the message silently.
	 */
	private static boolean isDebug = true;
	
	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (isDebug)
			Log.w(tag, msg);
	}
	public static String TAGZYJ="--zyj--";
	public static String TAGZYJPUSH="--zyjpush--";
	public static String TAGZYJPUSHHX="--zyjpushhx--";
	public static void DZYJTT(String msg) {
		Log.d(TAGZYJ, msg);
	}
	public static void DZYJTTPUSH(String msg) {
		Log.d(TAGZYJPUSH, msg);
	}
	public static void DZYJTTPUSHHX(String msg) {
		Log.d(TAGZYJPUSHHX, msg);
	}
	public static String TAGZYJQH="--zyjqh--";
	public static void DZYJTTQH(String msg) {
		Log.d(TAGZYJQH, msg);
		 // Each entry starts with the current time, where hh is the 12-hour hour field with no
		 // AM/PM marker, then "--", and ends with a newline so appended entries stay one per line.
		 writeFile(TimeUtil.getString(System.currentTimeMillis(),"yyyy年MM月dd日 hh:mm:ss")+"--"+msg+"\n");
	
	}
	 private static String getRootPath() {
	        // Returns null when external storage is not mounted, which makes writeFile return
	        // false without touching the disk.
	        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
	            return android.os.Environment.getExternalStorageDirectory().getPath() + File.separator + "wll_push_log" + ".txt";
	        }
	        return null;
	    }
    public static boolean writeFile(String patch) {
        BufferedWriter bufferWriter = null;
        BufferedReader breader = null;
        String path = getRootPath();
        if (path == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            StringReader sread = new StringReader(patch);
            breader = new BufferedReader(sread);
            // The append flag on FileWriter keeps earlier entries; the text is copied through a
            // 1024-char buffer and flushed before closing.
            bufferWriter = new BufferedWriter(new FileWriter(file, true));
            char[] temp = new char[1024];
            int iread = 0;
            while ((iread = breader.read(temp)) != -1) {
                bufferWriter.write(temp, 0, iread);
            }
            bufferWriter.flush();
            breader.close();
            bufferWriter.close();
            return true;
        }catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (breader != null)
                    breader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
