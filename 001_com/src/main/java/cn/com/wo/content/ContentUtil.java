/*
 * Caches lists of NewsItem as serialized files in the app cache directory, one file per id, and
 * getFileName builds the path that every other method uses. addNews reads the current list,
 * appends only the items not already in it, and rewrites the whole file. getNews reads the list
 * back, deleteNew removes one entry and rewrites the file, and deleteNews removes the file.
 */
package cn.com.wo.content;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.PicInfo;
import cn.com.wo.util.SerializeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentUtil {
	
	/**
	 * 从缓存文件里获取新闻
	 * @param context
	 * @param id   缓存文件名
	 * @return
	 */
	public static List<NewsItem> getNews(Context context, String id) {
		List<NewsItem> list = null;

		String path = getFileName(context, id);
		if (!"".equals(path)) {
			// The cast is unchecked, so a file holding some other serialized type fails only
			// later, when an element is used as a NewsItem.
			list = (List<NewsItem>) SerializeUtils.readSerializableObject(path);
		}

		return list;
	}

	
	/**
	 * 把新闻追加到缓存文件，已存在的不重复添加
	 * @param context
	 * @param list
	 * @param id
	 */
	public static void addNews(Context context, List<NewsItem> list, String id) {
		List<NewsItem> alltables = null;
		List<NewsItem> temp = null;

		// A null list leaves the file untouched.
		if (list != null) {

			String path = getFileName(context, id);

			// 路径不为空时读写缓存
			if (!"".equals(path)) {
				alltables = (List<NewsItem>) SerializeUtils
						.readSerializableObject(path);

				// Existing entries keep their order and new ones go at the end, with contains
				// relying on NewsItem.equals. For example, cached [A, B] plus incoming [B, C]
				// gives [A, B, C]. Because temp grows as the loop runs, a repeat inside the
				// incoming list is added only once.
				if (alltables != null) {
					temp = alltables;
					for (NewsItem itemBean : list) {
						if (!temp.contains(itemBean)) {
							temp.add(itemBean);
						}
					}
					alltables = temp;
				} else {
					// With no readable cache, the incoming list is stored as passed, repeats
					// included.
					alltables = list;
				}

				SerializeUtils.writeSerializableObject(path, alltables);

			}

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
		// For id "title" this gives cacheDir/title.txt. ContextTitleCatch builds names the same
		// way, so one id addresses the same file in both classes.
		path = dir.getAbsolutePath() + File.separator + id + ".txt";
		Log.d("ZYJ:", "path--" + path);
		return path;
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
	 * 从文件中删除指定的新闻
	 * @param context
	 * @param id
	 * @param table
	 */
	public static void deleteNew(Context context, String id, String table) {
		List<NewsItem> alltables = getNews(context, id);
		if (alltables != null) {

			int size = alltables.size();
			// i ends as the index of the first element whose equals accepts table. When nothing
			// matches, the loop leaves i equal to size, and the next check turns that into -1.
			int i = -1;
			if (size > 0) {

				for (i = 0; i < size; i++) {
					NewsItem itemBean = alltables.get(i);
					if (itemBean.equals(table)) {
						break;
					}
				}

				// 没有找到
				if (i >= size) {
					i = -1;
				}

				// Only the first match is removed, and the file is rewritten only when something
				// was removed.
				if (i > -1) {
					alltables.remove(i);
					String path = getFileName(context, id);
					SerializeUtils.writeSerializableObject(path, alltables);
				}
			}
		}
	}
	
	

	
	/**
	 * Builds two sample items with ids 441 and 442, only the first with a picture. It appends them
	 * under the given id, then logs the size and contents read back.
	 */
	public static void testNews(Context context, String table) {
		List<NewsItem> newsList = new ArrayList<NewsItem>();
		
		NewsItem item = new NewsItem();
		item.setLink("http://info.3g.qq.com/g/s?aid=news_ss&id=news_20140916020564&g_f=23603");
		item.setNwsId(441);
		item.setNwsSrc("环球时报");
		item.setTrcPblDtTm("20140916080300");
		item.setTtl("香港强抢警察配枪男子疑为非法入境者");
		item.setType(1);
		
		List<PicInfo> piclist = new ArrayList<PicInfo>();
		PicInfo pic = new PicInfo();
		pic.setMdaValue("acef46679f3ecd3aa57d4d87b2812d00");
		pic.setUrl("http://zxpic.gtimg.com/infonew/0/news_pics_110930056.jpg/300");
		piclist.add(pic);
		
		item.setPiclist(piclist);
		
		newsList.add(item);
		
		NewsItem item2 = new NewsItem();
		item2.setLink("http://info.3g.qq.com/g/s?aid=news_ss&id=news_20140916020564&g_f=23603");
		item2.setNwsId(442);
		item2.setNwsSrc("环球时报");
		item2.setTrcPblDtTm("20140916080300");
		item2.setTtl("香港强抢警察配枪男子疑为非法入境者");
		item2.setType(1);
		
		newsList.add(item2);
		
		ContentUtil.addNews(context, newsList, table);
		List<NewsItem> testlist = ContentUtil.getNews(context, table);
		Log.d("ZYJ:", "" + testlist.size());
		Log.d("ZYJ:", "" + testlist.toString());
	}
	
	

}
