/*
 * Fetches news titles over HTTP and, when the response reports success, merges them into the title
 * file cache under id "title" before returning them. A null or unsuccessful response returns null.
 */
package cn.com.wo.content;

import android.content.Context;

import cn.com.wo.http.NewsTitleHttp;
import cn.com.wo.http.domain.NewsTitleBean;
import cn.com.wo.http.request.NewsTitleRequest;
import cn.com.wo.http.respone.NewsTitleRespone;

import java.util.List;

public class GetContentTitleData {
	
	
	/**
	 * 请求新闻标题接口，成功时缓存结果
	 * @param context
	 * @return 失败时返回 null
	 */
	public static List<NewsTitleBean> callNewsTitleInterface(Context context) {
		NewsTitleHttp http = new NewsTitleHttp();
		NewsTitleRespone respone = http.getResponeObject(context, new NewsTitleRequest(context));
		
		List<NewsTitleBean> alTitleBeans = null;
		
		if (respone != null && respone.getResult()) {
			alTitleBeans = respone.getAlTitleBeans();
			// Readers must pass this same id to ContextTitleCatch.getNewsTitle to see these
			// titles.
			String id = "title";
			ContextTitleCatch.addNewsTitle(context, alTitleBeans, id);
		}
		
		return alTitleBeans;
		
	}
	

}
