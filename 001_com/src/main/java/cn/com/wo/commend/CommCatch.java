/*
 * Caches lists of CommendBean as serialized files in the app's cache directory, one file per key.
 * getFileName builds the path, and getCommItem reads the stored list back. addCommItem merges
 * incoming items into any stored list and rewrites the file. deleteCommItem removes the file.
 */
package cn.com.wo.commend;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.util.SerializeUtils;

import java.io.File;
import java.util.List;

public class CommCatch {

	/**
	 * The path is the cache directory, then the key, then ".txt"; for example, key "comm" gives a
	 * file named comm.txt under the cache directory.
	 */
	public static String getFileName(Context context, String key) {
		File cacheDir = context.getCacheDir();
		String fileName = cacheDir.getAbsolutePath() + File.separator + key + ".txt";
		Log.d("DEV:", "path--" + fileName);
		return fileName;
	}

	public static List<CommendBean> getCommItem(Context context, String key) {
		String fileName = getFileName(context, key);
		List<CommendBean> list = null;
		if (!"".equals(fileName)) {
			// A null result is passed back unchanged, and callers read it as "nothing cached".
			list = (List<CommendBean>) SerializeUtils.readSerializableObject(fileName);
		}
		return list;
	}

	public static void deleteCommItem(Context context, String key) {
		String fileName = getFileName(context, key);
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void addCommItem(Context context, List<CommendBean> items, String key) {
		String fileName = "";
		if (items != null) {
			fileName = getFileName(context, key);
			if (!"".equals(fileName)) {
				// Stored items keep their order and new ones are appended; whether an item is a
				// duplicate is decided by CommendBean equality through contains.
				List<CommendBean> list = (List<CommendBean>) SerializeUtils.readSerializableObject(fileName);
				if (list != null) {
					for (CommendBean item : items) {
						if (!list.contains(item)) {
							list.add(item);
						}
					}
				} else {
					list = items;
				}
				SerializeUtils.writeSerializableObject(fileName, list);
			}
		}

	}
}
