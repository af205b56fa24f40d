/*
 * Keeps lists of BaseOperation entries as serialized files in the app's cache directory, one file
 * per key. getFileName turns a key into its path. addBaseItem merges a new list into whatever that
 * file already holds and writes the result back. getBaseItem reads the file and
 * deleteBaseOperation removes it. BaseOperaCatch seeds the "firstcatch" key with eight built-in
 * entries.
 */
package cn.com.wo.home;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.domain.BaseOperation;
import cn.com.wo.util.SerializeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseOperationCatch {
	// 缓存基础包数据
	public static void BaseOperaCatch(Context context) {
		// When no cache file exists yet, the entries are written in the order they are added here.
		// Otherwise they are appended after the cached ones.
		List<BaseOperation> list = new ArrayList<BaseOperation>();

		BaseOperation bo1 = new BaseOperation();
		bo1.setBasNm("116114");
		bo1.setPos("1");
		bo1.setAndroidPackage("com.neusoft.td.android.wo116114");
		bo1.setLik("http://m.wo116114.com");
		list.add(bo1);
		
		BaseOperation bo2 = new BaseOperation();
		bo2.setBasNm("阅读");
		bo2.setPos("1");
		bo2.setAndroidPackage("com.unicom.zworeader.ui");
		bo2.setLik("http://iread.wo.com.cn/touch/index.action?indexType=book&channelid=28009001&null&unikey=YOUR_UNIKEY");
		list.add(bo2);
		
		BaseOperation bo3 = new BaseOperation();
		bo3.setBasNm("营业厅");
		bo3.setPos("1");
		bo3.setAndroidPackage("com.sinovatech.unicom.ui");
		bo3.setLik("http://wap.10010.com");
		list.add(bo3);
		
		BaseOperation bo4 = new BaseOperation();
		bo4.setBasNm("商店");
		bo4.setPos("1");
		bo4.setAndroidPackage("com.infinit.wostore.ui");
		bo4.setLik("http://mstore.wo.com.cn");
		list.add(bo4);
		
		BaseOperation bo5 = new BaseOperation();
		bo5.setBasNm("视频");
		bo5.setPos("2");
		bo5.setAndroidPackage("com.wondertek.wotv");
		bo5.setLik("http://wo186.tv");
		list.add(bo5);
		
		BaseOperation bo6 = new BaseOperation();
		bo6.setBasNm("音乐");
		bo6.setPos("2");
		bo6.setAndroidPackage("com.iflytek.womusicclient");
		bo6.setLik("http://imusic.wo.com.cn/?cid=1000");
		list.add(bo6);
		
		BaseOperation bo7 = new BaseOperation();
		bo7.setBasNm("邮箱");
		bo7.setPos("2");
		bo7.setAndroidPackage("com.asiainfo.android");
		bo7.setLik("http://wapmail.wo.com.cn");
		list.add(bo7);
		
		BaseOperation bo8 = new BaseOperation();
		bo8.setBasNm("游戏");
		bo8.setPos("2");
		bo8.setAndroidPackage("com.velvovio.wogame");
		bo8.setLik("http://game.wo.com.cn/wap_client/index.jsp");
		list.add(bo8);
		
		// This goes through the merge, so a repeat call only appends entries for which contains
		// finds no equal cached item.
		addBaseItem(context, list, "firstcatch");
	}
	
	// 存储基础包缓存
	public static void addBaseItem(Context ctx, List<BaseOperation> list, String key) {
		if (list == null) {
			return;
		}

		String fileName = getFileName(ctx, key);
		if ("".equals(fileName)) {
			return;
		}

		// The file is read before it is written so that earlier entries survive. With cache [A, B]
		// and list [B, C], contains skips B and the file becomes [A, B, C]. Matching relies on
		// BaseOperation's equals.
		List<BaseOperation> catchItems = (List<BaseOperation>) SerializeUtils
				.readSerializableObject(fileName);
		if (catchItems != null) {
			for (BaseOperation item : list) {
				if (!catchItems.contains(item))
					catchItems.add(item);
			}
		} else {
			// If the file cannot be read, the caller's list object itself is serialized, in its
			// own order.
			catchItems = list;
		}
		SerializeUtils.writeSerializableObject(fileName, catchItems);
	}

	// 删除基础包缓存
	public static void deleteBaseOperation(Context ctx, String key) {
		String fileName = getFileName(ctx, key);
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	// 获取基础包数据缓存
	public static List<BaseOperation> getBaseItem(Context ctx, String key) {
		String fileName = getFileName(ctx, key);
		if ("".equals(fileName)) {
			return null;
		} else {
			return (List<BaseOperation>) SerializeUtils
					.readSerializableObject(fileName);
		}
	}

	// 获得基础包缓存本地地址路径
	public static String getFileName(Context ctx, String key) {
		File dir = ctx.getCacheDir();
		String cacherDir = dir.getAbsolutePath();
		// Key "firstcatch" gives <cacheDir>/firstcatch.txt. The key is used as given.
		String fileName = cacherDir + File.separator + key + ".txt";
		Log.d("ZYJ:", "path--" + fileName);

		return fileName;
	}

}
