package cn.com.wo.http.respone;

import cn.com.wo.http.domain.BigBean;
import cn.com.wo.http.domain.UmMusicBean;
import cn.com.wo.http.domain.UmTourBean;
import cn.com.wo.http.domain.UmVideoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, fills one BigBean from three sibling objects: music, video and travel, in that
 * order. getBB returns null when result is false or music is missing.
 */
public class MultimediaRespone extends AbsResult {
	private BigBean bb;
	public MultimediaRespone(String json) {
		super(json);
		if(result)
		{
			try {
				// bb is created only after music is found. A later missing section therefore
				// leaves bb holding just the sections set before the failure.
				JSONObject msic = jo.getJSONObject("music");
				bb = new BigBean();
				UmMusicBean umb =new UmMusicBean();
				umb.setPicUrl(msic.getString("picUrl"));
				umb.setTitle(msic.getString("title"));
				// The music object's url value goes into linkUrl.
				umb.setLinkUrl(msic.getString("url"));
				bb.setMusic(umb);
				
				JSONObject vdio = jo.getJSONObject("video");
				UmVideoBean uvb = new UmVideoBean();
				uvb.setCategory(vdio.getString("category"));
				uvb.setThumbnail(vdio.getString("thumbnail"));
				uvb.setTitle(vdio.getString("title"));
				uvb.setLink(vdio.getString("link"));
				bb.setVideo(uvb);
				
				UmTourBean utb = new UmTourBean();
				JSONObject tour = jo.getJSONObject("travel");
				// travel supplies both link and url, stored separately.
				utb.setLink(tour.getString("link"));
				utb.setPicUrl(tour.getString("picUrl"));
				utb.setTitle(tour.getString("title"));
				utb.setUrl(tour.getString("url"));
				bb.setTour(utb);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public BigBean getBB()
	{
		return bb;
	}
}
