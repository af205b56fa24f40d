package com.belroto.utils.comm;

import android.graphics.Point;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * One ad as the host app sees it: its data, its exposure report and its click.
 */
public interface ZXFAD {
	String getAdId();
	int getAdType();
	int getAdpWidth();
	int getAdpHeight();
	int getAdCreativeType();
	String getHTML();
	String getImageUrl();
	List<String> getImageUrls();
	String getClickUrl();
	int getActionType();
	boolean needClickPosition();
	String getAppPkgName();
	int getPkgSize();
	String getTitle();
	String getDescription();
	String getLogoUrl();
	void exposureAdOpen(View view);
	int onClick(Point[] pXy);
	int onClick(Point[] pXy, View view);
	String getFailReason();
	String getImgSm();
	String getImgUrl2();
	String getImgUrl3();
	String getImgUrl4();
	Map<String, Object> getExtra();
	String getVideoUrl();
	void exposureVideo(View view, Map<String, Object> params);
}
