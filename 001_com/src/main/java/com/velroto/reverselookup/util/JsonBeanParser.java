/*
 * Turns JSON text into entity objects. json2Bean returns an Incoming in every case, left empty for
 * null or empty input. Each key is optional and copied only when present: scalar fields as strings
 * or ints, the two category arrays as String arrays, tels through json2Telephone, customs into
 * Custom objects and flag into a TelephoneFlag. A JSONException stops parsing at the failing key
 * and returns whatever was filled before it. customs has its own catch, so a bad entry there does
 * not stop the later keys.
 */
package com.velroto.reverselookup.util;

import com.velroto.reverselookup.entity.Custom;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.Telephone;
import com.velroto.reverselookup.entity.TelephoneFlag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 将Json字符串转换成Bean对象类
 * 
 */
public class JsonBeanParser {
	
	/**
	 * 将Json字符转换成Incoming对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Incoming json2Bean(String jsonStr) {
		Incoming incoming=new Incoming();
		// Null or empty input skips parsing and yields an empty Incoming, never null.
		if(jsonStr!=null&&!"".equals(jsonStr)){
			try {
				JSONObject jsonObj=new JSONObject(jsonStr);
				//收集号码ID
				if(jsonObj.has("id"))
					incoming.setId(jsonObj.getString("id"));
				//收集号码名称
				if(jsonObj.has("name"))
					incoming.setName(jsonObj.getString("name"));
				//收集号码地址
				if(jsonObj.has("addr"))
					incoming.setAddr(jsonObj.getString("addr"));
				//收集号码官网
				if(jsonObj.has("web"))
					incoming.setWeb(jsonObj.getString("web"));
				//收集号码简介
				if(jsonObj.has("intro"))
					incoming.setIntro(jsonObj.getString("intro"));
				//收集号码描述
				if(jsonObj.has("teldesc"))
					incoming.setTeldesc(jsonObj.getString("teldesc"));
				//收集主号码
				if(jsonObj.has("telnum"))
					incoming.setTelnum(Utils.trimTelNum(jsonObj.getString("telnum")));
				//主号码省市定位
				if(jsonObj.has("telloc"))
					incoming.setTelloc(jsonObj.getString("telloc"));
				//logo图片
				if(jsonObj.has("logo"))
					incoming.setLogo(jsonObj.getString("logo"));
				//区域名称
				if(jsonObj.has("cityname"))
					incoming.setCityname(jsonObj.getString("cityname"));
				//区域ID
				if(jsonObj.has("cityid"))
					incoming.setCityid(jsonObj.getString("cityid"));
				//区ID
				if(jsonObj.has("distid"))
					incoming.setDistid(jsonObj.getString("distid"));
				//区名称
				if(jsonObj.has("distname"))
					incoming.setDistname(jsonObj.getString("distname"));
				//收集图片
				if(jsonObj.has("image"))
					incoming.setImage(jsonObj.getString("image"));
				//收集号码链接
				if(jsonObj.has("url"))
					incoming.setUrl(jsonObj.getString("url"));
				//分类id
				if(jsonObj.has("catids")){
					// An empty array leaves the field unset instead of setting a zero-length
					// array.
					JSONArray catids=jsonObj.getJSONArray("catids");
					if(catids!=null&&catids.length()>0){
						String[] catidArray=new String[catids.length()];
						for(int i=0;i<catids.length();i++){
							catidArray[i]=catids.getString(i);
						}
						incoming.setCatids(catidArray);
					}
				}
				//分类名称
				if(jsonObj.has("catnames")){
					JSONArray catnames=jsonObj.getJSONArray("catnames");
					if(catnames!=null&&catnames.length()>0){
						String[] catnameArray=new String[catnames.length()];
						for(int i=0;i<catnames.length();i++){
							catnameArray[i]=catnames.getString(i);
						}
						incoming.setCatnames(catnameArray);
					}
				}
				//收集号码其他电话
				if(jsonObj.has("tels")){
					JSONArray tels=jsonObj.getJSONArray("tels");
					if(tels!=null&&tels.length()>0){
						Telephone[] telephones=new Telephone[tels.length()];
						for(int i=0;i<tels.length();i++){
							// Each element is read as text and parsed again; an empty string
							// element leaves a null slot in telephones.
							telephones[i]=JsonBeanParser.json2Telephone(tels.getString(i));
						}
						incoming.setTels(telephones);
					}
				}
				//自定义项目
				if(jsonObj.has("customs")){
					// Separate try block: an element that is not an object ends this section
					// without setting customs, but parsing continues with flag and the int fields.
					try{
						JSONArray customs=jsonObj.getJSONArray("customs");
						if(customs!=null&&customs.length()>0){
							Custom[] customList=new Custom[customs.length()];
							for(int i=0;i<customs.length();i++){
								JSONObject custom=customs.getJSONObject(i);
								if(custom!=null){
									Custom bean=new Custom();
									if(custom.has("title"))
										bean.setTitle(custom.getString("title"));
									if(custom.has("subtitle"))
										bean.setSubtitle(custom.getString("subtitle"));
									if(custom.has("url"))
										bean.setUrl(custom.getString("url"));
									if(custom.has("icon"))
										bean.setIcon(custom.getString("icon"));
									customList[i]=bean;
								}
							}
							incoming.setCustoms(customList);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				//收集号码类型
				if(jsonObj.has("flag")){
					// A flag value that is not an object throws here, and the outer catch skips
					// every key after it.
					JSONObject flag=jsonObj.getJSONObject("flag");
					if(flag!=null){
						TelephoneFlag tf=new TelephoneFlag();
						if(flag.has("type"))
							tf.setType(flag.getString("type"));
						if(flag.has("num"))
							tf.setNum(flag.getInt("num"));
						incoming.setFlag(tf);
					}
				}
				//主号码类型描述
				if(jsonObj.has("telflag"))
					incoming.setTelflag(jsonObj.getString("telflag"));
				//主号码类型
				if(jsonObj.has("teltype"))
					incoming.setTeltype(jsonObj.getInt("teltype"));
				//主号码信用度
				if(jsonObj.has("telrank"))
					incoming.setTelrank(jsonObj.getInt("telrank"));
				//号码风险度
				if(jsonObj.has("highrisk"))
					incoming.setHighrisk(jsonObj.getInt("highrisk"));
			}catch (JSONException e) {
				// Keys are read in order, so a non-numeric teltype, for example, throws and leaves
				// telrank and highrisk unset while the earlier fields remain.
				e.printStackTrace();
			}
		}
		
		return incoming;
	}

	/**
	 * 将Json字符串转换成Telephone类
	 * @param jsonStr
	 * @return
	 */
	public static Telephone json2Telephone(String jsonStr){
		// Unlike json2Bean, null or empty input returns null rather than an empty object.
		Telephone anotherTel=null;
		if (jsonStr != null && !"".equals(jsonStr)) {
			anotherTel=new Telephone();
			// On a JSONException, the fields already set are kept and the partly filled Telephone
			// is still returned.
			try {
				JSONObject jsonTel = new JSONObject(jsonStr);
				// 其他电话
				if (jsonTel.has("num"))
					anotherTel.setNum(jsonTel.getString("num"));
				// 电话描述
				if (jsonTel.has("desc"))
					anotherTel.setDesc(jsonTel.getString("desc"));
				// 电话标签(分类)
				if (jsonTel.has("flag"))
					anotherTel.setFlag(jsonTel.getString("flag"));
				// 其他电话类型
				if (jsonTel.has("type"))
					anotherTel.setType(jsonTel.getInt("type"));
				// 其他号码信用度
				if (jsonTel.has("rank"))
					anotherTel.setRank(jsonTel.getInt("rank"));
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return anotherTel;
	}
}
