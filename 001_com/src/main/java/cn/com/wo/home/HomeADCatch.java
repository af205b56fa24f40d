/*
 * Uses the same cache scheme as the base package data, but for HomeAdItem lists. Each key maps to
 * <cacheDir>/<key>.txt, which holds one serialized list that is read, merged and written back, or
 * deleted.
 */
package cn.com.wo.home;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.domain.HomeAdItem;
import cn.com.wo.util.SerializeUtils;

import java.io.File;
import java.util.List;

public class HomeADCatch {
	// 存储广告缓存
	public static void addHomeADItem(Context ctx, List<HomeAdItem> list,
			String key) {
		if (list == null) {
			return;
		}

		String fileName = getFileName(ctx, key);
		if ("".equals(fileName)) {
			return;
		}

		// Cached items are kept, and only items with no equal cached item (by HomeAdItem's equals)
		// are appended. For example, cache [X] plus list [X, Y] writes [X, Y].
		List<HomeAdItem> catchItems = (List<HomeAdItem>) SerializeUtils
				.readSerializableObject(fileName);
		if (catchItems != null) {
			for (HomeAdItem item : list) {
				if (!catchItems.contains(item))
					catchItems.add(item);
			}
		} else {
			catchItems = list;
		}
		SerializeUtils.writeSerializableObject(fileName, catchItems);
	}

	// 删除广告缓存
	public static void deleteHomeAd(Context ctx, String key) {
		String fileName = getFileName(ctx, key);
		File file = new File(fileName);
		// When no file exists nothing happens, so deleting before the first cache write is
		// harmless.
		if (file.exists()) {
			file.delete();
		}
	}

	// 获取广告数据缓存
	public static List<HomeAdItem> getHomeADItem(Context ctx, String key) {
		String fileName = getFileName(ctx, key);
		if ("".equals(fileName)) {
			return null;
		} else {
			return (List<HomeAdItem>) SerializeUtils
					.readSerializableObject(fileName);
		}
	}

	// 获得广告缓存本地地址路径
	public static String getFileName(Context ctx, String key) {
		File dir = ctx.getCacheDir();
		String cacherDir = dir.getAbsolutePath();
		String fileName = cacherDir + File.separator + key + ".txt";
		Log.d("ZYJ:", "path--" + fileName);

		return fileName;
	}
}
