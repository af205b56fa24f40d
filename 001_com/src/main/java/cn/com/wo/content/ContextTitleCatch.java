/*
 * Same file cache as ContentUtil, but for NewsTitleBean lists. addNewsTitle merges new titles into
 * the file named by id, getNewsTitle reads it back, and deleteNews removes the file.
 */
package cn.com.wo.content;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.domain.NewsTitleBean;
import cn.com.wo.util.SerializeUtils;

import java.io.File;
import java.util.List;

public class ContextTitleCatch {
	
	
	/**
	 * 获取新闻标题
	 * @param context
	 * @param id
	 * @return
	 */
	public static List<NewsTitleBean> getNewsTitle(Context context, String id) {
		List<NewsTitleBean> list = null;

		String path = getFileName(context, id);
		if (!"".equals(path)) {
			list = (List<NewsTitleBean>) SerializeUtils.readSerializableObject(path);
		}

		return list;
	}
	
	
	
	
	
	/**
	 * 缓存新闻标题
	 * @param context
	 * @param list
	 * @param id
	 */
	public static void addNewsTitle(Context context, List<NewsTitleBean> list, String id) {
		List<NewsTitleBean> alltables = null;
		List<NewsTitleBean> temp = null;

		if (list != null) {

			String path = getFileName(context, id);

			// 路径不为空时读写缓存
			if (!"".equals(path)) {
				alltables = (List<NewsTitleBean>) SerializeUtils
						.readSerializableObject(path);

				// Existing titles stay first, and each incoming title not equal to one already in
				// the list is appended. The whole list is then rewritten.
				if (alltables != null) {
					temp = alltables;
					for (NewsTitleBean itemBean : list) {
						if (!temp.contains(itemBean)) {
							temp.add(itemBean);
						}
					}
					alltables = temp;
				} else {
					// With no readable file yet, the incoming list becomes the cache as passed.
					alltables = list;
				}

				SerializeUtils.writeSerializableObject(path, alltables);

			}

		}

	}
	
	
	
	

	/***
	 * 删除缓存文件
	 * 
	 * @param context
	 * @param id
	 */
	public static void deleteNews(Context context, String id) {
		String path = getFileName(context, id);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
	
	
	
	
	
	/**
	 * 获取缓存文件的对应路径
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getFileName(Context context, String id) {
		String path;
		File dir = context.getCacheDir();
		// Same naming as ContentUtil.getFileName: for example, id "title" gives
		// cacheDir/title.txt, the file GetContentTitleData fills.
		path = dir.getAbsolutePath() + File.separator + id + ".txt";
		Log.d("ZYJ:", "path--" + path);
		return path;
	}
	
	
	
	

}
