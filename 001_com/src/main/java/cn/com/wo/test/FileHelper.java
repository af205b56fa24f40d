package cn.com.wo.test;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Trace log of the push client: appends lines to text files on the SD card (the app's own files
 * folder when no card is mounted) and reads them back.
 */
public class FileHelper {

	private final File dir;

	public FileHelper(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = context.getFilesDir();
		}
	}

	/** Appends content and a line break to fileName; a failed write is only printed. */
	public void writeSDFile(String content, String fileName) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName), true);
			out.write((content + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The whole text of fileName, or "" when it can't be read. */
	public String readSDFile(String fileName) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(dir, fileName));
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) > 0) {
				buf.write(b, 0, len);
			}
			return buf.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
