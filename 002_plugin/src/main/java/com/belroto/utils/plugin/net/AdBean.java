/*
 * Wraps one AdDetail as a ZXFAD, exposing its fields and sending its tracking reports. Getters
 * copy the matching AdDetail value into a same-named field and return it, so with a null AdDetail
 * they return that field's default. The impression, click and video methods fill placeholders in
 * tracking URLs and queue ExposureReporter, ClickReporter or DownloadStarter work on the
 * AdvExecutor. The impression notice list is shared state: exposureAdOpen removes each URL once
 * queued, and both onClick overloads answer -10 while that list is non-empty, so exposure has to
 * come before a click. A click then branches on the action type to start a download, open a web
 * page or hand the URL to ClickReporter, and returns a code telling the caller which path ran.
 */
package com.belroto.utils.plugin.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.comm.utils.LogUtils;
import com.belroto.utils.comm.web.ZXFWebActivity;
import com.belroto.utils.plugin.utils.DeviceInfoUtil;
import com.belroto.utils.plugin.web.ZXFWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 上报url中的占位符：
 * 1、__REQ_WIDTH__|__REQ_HEIGHT__
 * 2、__WIDTH__|__HEIGHT__
 * 3、__DOWN_X__|__DOWN_Y__|__UP_X__|__UP_Y__
 * 4、{ABSOLUTE_COORD}|{RELATIVE_COORD}
 * 5、{UUID}|{LONGITUDE}|{LATITUDE}
 */
public class AdBean implements ZXFAD {

	/**
	 * These fields only cache the last value a getter copied from adDetail, so while adDetail is
	 * null each getter returns the Java default, null or 0.
	 */
	private String title, description, html, imageUrl, clickUrl, pkgName;
	private int adType, adpWidth, adpHeight, adCreativeType, actionType,
			pkgSize, needClickPosition;
	private List<String> clickNoticeUrls;// 点击监测
	private List<String> impressNoticeUrls;// 展示上报
	private List<String> downloadNoticeUrls;// 开始下载上报
	private List<String> installNoticeUrls;// 安装完成上报
	private List<String> requestSuccessUrls;// 请求成功上报;

	/**
	 * Source of every ad value; it stays null when the constructor receives null, and the
	 * accessors and report methods check for that before use.
	 */
	private AdDetail adDetail;

	private int position;

	@Override
	public String getAdId() {
		return adDetail != null ? adDetail.getAdid() : "";
	}

	@Override
	public int getAdType() {
		if(adDetail != null){
			adType = adDetail.getAd_type();
		}
		return adType;
	}

	@Override
	public int getAdpWidth() {
		if(adDetail != null){
			adpWidth = adDetail.getWidth();
		}
		return adpWidth;
	}

	@Override
	public int getAdpHeight() {
		if(adDetail != null){
			adpHeight = adDetail.getHeight();
		}
		return adpHeight;
	}

	@Override
	public int getAdCreativeType() {
		if(adDetail != null){
			adCreativeType = adDetail.getCreative_type();
		}
		return adCreativeType;

	}

	@Override
	public String getHTML() {
		if(adDetail != null){
			html = adDetail.getHtmlStr();
		}
		return html;
	}

	@Override
	public String getImageUrl() {
		if(adDetail != null){
			imageUrl = adDetail.getImg_url();
		}
		return imageUrl;
	}

	@Override
	public List<String> getImageUrls() {
		// Each call builds a new list holding at most the single img_url value; it is empty when
		// adDetail is null.
		List<String> imgurls = new ArrayList<String>();
		if(adDetail != null){
		imgurls.add(adDetail.getImg_url());
		}
		return imgurls;
	}

	@Override
	public String getClickUrl() {
		if(adDetail != null){
			clickUrl = adDetail.getClick_url();
		}
		return clickUrl;
	}

	@Override
	public int getActionType() {
		// With no AdDetail the action type falls back to 3, the same code both onClick overloads
		// return when no action branch applies.
		if(adDetail != null){
			actionType = adDetail.getAc_type();
		} else {
			actionType = 3;
		}
		return actionType;
	}

	@Override
	public boolean needClickPosition() {
		if(adDetail != null){
			needClickPosition = adDetail.getClick_position();
		}
		// Only the value 1 yields true; 2 and any other value, including the default 0 when
		// adDetail is null, yield false.
		return (1 == needClickPosition ? true
				: (2 == needClickPosition ? false : false));
	}

	@Override
	public String getAppPkgName() {
		if(adDetail != null){
			pkgName = adDetail.getApp_package();
		}
		return pkgName;
	}

	@Override
	public int getPkgSize() {
		// app_size is parsed only when non-empty; a non-numeric string makes Integer.parseInt
		// throw NumberFormatException, and with no size the previous value, initially 0, is
		// returned.
		if(adDetail != null && (adDetail.getApp_size()!= null && !TextUtils.isEmpty(adDetail.getApp_size()) )){
			pkgSize = Integer.parseInt(adDetail.getApp_size());
		}
		return pkgSize;
	}

	@Override
	public String getTitle() {
		if(adDetail != null){
			title = adDetail.getTitle();
		}
		return title;
	}

	@Override
	public String getDescription() {
		if(adDetail != null){
			description = adDetail.getDescription();
		}
		return description;
	}

	@Override
	public String getLogoUrl() {
		return adDetail != null ? adDetail.getLogo_url() : null;
	}

	/**
	 * A null argument leaves adDetail null, which puts every accessor on its fallback path.
	 */
	public AdBean(AdDetail adRst) {
		if(adRst == null){
			return;
		}
		adDetail = adRst;
	}

	private Bitmap bitmap;// 预加载的图片

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public synchronized void exposureAdOpen(View view) {
		// Returns before any report unless the view and every ancestor view are VISIBLE.
		if (view == null || !this.checkVisiable(view) ) {
			return;
		}
		// Nothing is reported when there is no AdDetail or its impression list is null or empty.
		if(adDetail ==null ||adDetail.getImpress_notice_urls() == null || adDetail.getImpress_notice_urls().size() == 0){
			return;
		}
		// Each URL is removed through the iterator right after its report is queued; both onClick
		// overloads refuse a click with -10 while getImpress_notice_urls() is still non-empty.
		Iterator<String> adMonitor = adDetail.getImpress_notice_urls().iterator();
		String url=null;
		while (adMonitor.hasNext()) {
			String shareUrl = adMonitor.next();
			url=convertExposure(shareUrl);
			ExposureReporter exposureRunnable = new ExposureReporter(url, "show_ad");
			AdvExecutor.getInstance().execute(exposureRunnable);
			adMonitor.remove();
		}
		
	}
	
	/**
	 * Fills {LONGITUDE}, {LATITUDE} and {UUID}; longitude takes the PointF's y and latitude its x,
	 * and if the location lookup throws both stay at -999, so "lat={LATITUDE}" becomes
	 * "lat=-999.0".
	 */
	private String convertExposure(String url){
		Context context = PM.getInstance().getApplicationContext();
		String uuid = DeviceInfoUtil.getUuid(context);
		PointF pointLocation = new PointF(-999, -999);
		try {
			pointLocation = DeviceInfoUtil.getLocation(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		url = url.replace("{LONGITUDE}", pointLocation.y + "");
		url = url.replace("{LATITUDE}", pointLocation.x + "");
		url = url.replace("{UUID}", uuid);
		return url;
	}

	@Override
	public synchronized int onClick(Point[] pXy) {
		if(adDetail == null){
			return 3;
		}
		//先检查曝光是否完成
		if(adDetail.getImpress_notice_urls().size()>0){
			// -10 tells the caller the click was refused because impression URLs are still
			// pending; no click report is sent.
			return -10;
		}
		
		// -999 stands in for each coordinate when its point is null or fewer than two points are
		// given.
		String down_x = "-999";
		String down_y = "-999";
		String up_x = "-999";
		String up_y = "-999";
		String pointStr = "";
		// Position JSON is built only when needClickPosition() is true; otherwise pointStr stays
		// empty and the click URL is used unchanged.
		if (this.needClickPosition()) {
			if(pXy != null && pXy.length >= 2){
				Point downPoint = pXy[0];
				Point upPoint = pXy[1];
				down_x = downPoint == null ? "-999" : downPoint.x + "";
				down_y = downPoint == null ? "-999" : downPoint.y + "";
				up_x = upPoint == null ? "-999" : upPoint.x + "";
				up_y = upPoint == null ? "-999" : upPoint.y + "";
				// For a down point (10, 20) and an up point (12, 25) this gives
				// {"down_x":"10","down_y":"20","up_x":"12","up_y":"25"}, which actions 1 and 2
				// append to the click URL as-is, without encoding.
				pointStr = "{\"down_x\":\"" + down_x + "\",\"down_y\":\"" + down_y + "\",\"up_x\":\"" + up_x + "\",\"up_y\":\"" + up_y + "\"}";
			} else {
				pointStr = "{\"down_x\":\" -999 \",\"down_y\":\" -999 \",\"up_x\":\"-999 \",\"up_y\":\"-999\"}";
			}
		}
		// For every action except 4 the click notice URLs are reported as click_ad and removed;
		// action 4 sends them itself below and leaves them in the list.
		if(4 != this.getActionType()){
			Iterator<String> adMonitor = adDetail.getClick_notice_urls().iterator();
			while (adMonitor.hasNext()) {
				String shareUrl = adMonitor.next();
				// 监測上报
				ExposureReporter exposureRunnable = new ExposureReporter(shareUrl, "click_ad");
				AdvExecutor.getInstance().execute(exposureRunnable);
				adMonitor.remove();
			}
		}
		
		// Action 1 downloads the click URL with the position JSON appended, calls
		// exposureStartDownload and returns 1.
		if (1 == this.getActionType()) {
			DownloadStarter ds = new DownloadStarter();
			String clickUrl = adDetail.getClick_url() + pointStr;

			ds.startDownload(adDetail, clickUrl);
			adDetail.exposureStartDownload();
			return 1;
		} else if (2 == this.getActionType()) {

			// Action 2 opens the URL: browser flag 0 loads it in ZXFWebActivity and returns 2,
			// flag 1 sends an ACTION_VIEW intent and returns 5, any other flag returns 3, and an
			// empty click URL falls through to the final 3.
			if (!TextUtils.isEmpty(this.getClickUrl())) {
				String clickUrl = this.getClickUrl() + pointStr;
				if(adDetail.getIsShowInSystemBrowser() == 0){
					Context context = PM.getInstance().getApplicationContext();
					Intent intent = new Intent(context, ZXFWebActivity.class);
					// Android requires this flag when an activity is started from a Context that
					// is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("com.belroto.utils.web.url", clickUrl);
					PM.getInstance().getApplicationContext().startActivity(intent);
					return 2;
				} else if (1 == adDetail.getIsShowInSystemBrowser()){
					// When hasDefBrowser is true the intent names the stock browser activity
					// explicitly; otherwise the system picks a handler for the VIEW intent, and
					// both paths return 5.
					if(ZXFWebView.hasDefBrowser(PM.getInstance().getApplicationContext())){
						 Intent intent = new Intent();
					        intent.setAction("android.intent.action.VIEW");
					        Uri url = Uri.parse(clickUrl);
					        intent.setData(url);
					        intent.setClassName("com.android.browser",
					                "com.android.browser.BrowserActivity");
				            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        PM.getInstance().getApplicationContext().startActivity(intent);
						return 5;
					} else {
						 Intent intent = new Intent();
					        intent.setAction("android.intent.action.VIEW");
					        Uri content_url = Uri.parse(clickUrl);
					        intent.setData(content_url);
					            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					            PM.getInstance().getApplicationContext().startActivity(intent);
					        
					        return 5;
					}
				} else {
					return 3;
				}
			}
		} else if (4 == this.getActionType()) {
			// Action 4 hands the first click notice URL, with the position JSON, to ClickReporter
			// and reports the rest as click_ad, then returns 3 through the final line.
			for(int i=0;i<adDetail.getClick_notice_urls().size();i++){
				String clickUrl = adDetail.getClick_notice_urls().get(i);
				if(i == 0){
					 ClickReporter clickReporter = new ClickReporter(clickUrl, pointStr, adDetail);
					AdvExecutor.getInstance().execute(clickReporter);
				} else {
					// 监測上报
					ExposureReporter exposureRunnable = new ExposureReporter(clickUrl, "click_ad");
					AdvExecutor.getInstance().execute(exposureRunnable);
				}
			}
		} else if( 5 == this.getActionType()){
			 // Action 5 downloads the bare click URL without position JSON and returns 1 like
			 // action 1.
			 DownloadStarter ds = new DownloadStarter();
			 ds.startDownload(adDetail, adDetail.getClick_url());
			 adDetail.exposureStartDownload();
			 return 1;
		}
		return 3;
	}
	@Override
	public int onClick(Point[] pXy,View view) {
		if (adDetail == null) {
			return 3;
		}
		// 先检查曝光是否完成
		if (adDetail.getImpress_notice_urls().size() > 0) {
			LogUtils.e("ZXF_ADSDK_TAG", "Click before exposure");
			return -10;
		}
		// The view is required because the container size and the relative coordinates are read
		// from it.
		if (view == null) {
			return 3;
		}
		// click_url is a local copy that receives the placeholder substitution; adDetail's stored
		// URL changes only through the setClick_url("") calls below.
		String click_url = adDetail.getClick_url();
		String containerWidth = String.valueOf(view.getWidth());
		String containerHeight = String.valueOf(view.getHeight());
		String creativeWidth = String.valueOf(adDetail.getWidth());
		String creativeHeight = String.valueOf(adDetail.getHeight());
		// pXy must hold at least two non-null points, since both are dereferenced here without
		// checks.
		String down_x = String.valueOf(pXy[0].x);
		String down_y = String.valueOf(pXy[0].y);
		String up_x = String.valueOf(pXy[1].x);
		String up_y = String.valueOf(pXy[1].y);
		
		// Substitution happens only when needClickPosition() is true; otherwise click and notice
		// URLs keep their placeholders.
		if (this.needClickPosition() && !TextUtils.isEmpty(click_url)) {
			click_url = convertClickUrl(click_url, creativeWidth, creativeHeight, containerWidth, containerHeight, down_x, down_y, up_x, up_y);
		}
		
		// 点击监测上报
		Iterator<String> adMonitor = adDetail.getClick_notice_urls().iterator();
		while (adMonitor.hasNext()) {
			String shareUrl = adMonitor.next();
			if (this.needClickPosition()) {
				// Notice URLs get the double-underscore placeholders first, then the brace
				// placeholders, which convertClickUrlForOwner fills only when {ABSOLUTE_COORD} is
				// present.
				shareUrl = convertClickUrl(shareUrl, creativeWidth, creativeHeight, containerWidth, containerHeight, down_x, down_y, up_x, up_y);
				shareUrl = convertClickUrlForOwner(shareUrl, pXy[0].x, pXy[0].y, pXy[1].x, pXy[1].y, view);
			}
			// 监測上报
			ExposureReporter exposureRunnable = new ExposureReporter(shareUrl, "click_ad");
			AdvExecutor.getInstance().execute(exposureRunnable);
			// Ads of type 3 keep their click notice URLs, so each later click reports them again;
			// other types drop each URL once queued.
			if(adDetail.getAd_type()!=3){// 清理监测
			adMonitor.remove();
			}
		}
		
		if (1 == this.getActionType()) {
			if (!TextUtils.isEmpty(click_url)) {
				new DownloadStarter().startDownload(adDetail, click_url);
				adDetail.exposureStartDownload();
				// Clearing the stored URL makes a repeat click skip the download but still return
				// 1.
				adDetail.setClick_url("");
			}
			return 1;
		} else if (2 == this.getActionType()) {

			// The check reads getClickUrl() but the substituted click_url is opened; this URL is
			// never cleared, so each click opens it again.
			if (!TextUtils.isEmpty(this.getClickUrl())) {
				if (adDetail.getIsShowInSystemBrowser() == 0) {
					Context context = PM.getInstance().getApplicationContext();
					Intent intent = new Intent(context, ZXFWebActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("com.belroto.utils.web.url", click_url);
					PM.getInstance().getApplicationContext().startActivity(intent);
					return 2;
				} else if (1 == adDetail.getIsShowInSystemBrowser()) {
					if (ZXFWebView.hasDefBrowser(PM.getInstance().getApplicationContext())) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri url = Uri.parse(click_url);
						intent.setData(url);
						intent.setClassName("com.android.browser",
								"com.android.browser.BrowserActivity");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PM.getInstance().getApplicationContext().startActivity(intent);
						return 5;
					} else {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(click_url);
						intent.setData(content_url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PM.getInstance().getApplicationContext().startActivity(intent);
						return 5;
					}
				} else {
					return 3;
				}
			} else {
				return 3;
			}
		}  else if (4 == this.getActionType()) {
			// The substituted URL goes to ClickReporter with empty position JSON and is then
			// cleared; 4 is returned even when the URL was already empty.
			if(!TextUtils.isEmpty(click_url)){
				ClickReporter clickReporter = new ClickReporter(click_url, "", adDetail);
				AdvExecutor.getInstance().execute(clickReporter);
				adDetail.setClick_url("");
			}
			return 4;
		} else if (5 == this.getActionType()) {
			if(!TextUtils.isEmpty(click_url)){
				// The download gets adDetail's stored URL, not the substituted click_url, and the
				// stored URL is cleared afterwards.
				new DownloadStarter().startDownload(adDetail, adDetail.getClick_url());
				adDetail.exposureStartDownload();
				adDetail.setClick_url("");
			}
			return 1;
		}
		return 3;
	}

	/**
	 * Creative size comes from adDetail's width and height and container size from the view; every
	 * occurrence is replaced, so "__WIDTH__x__HEIGHT__" for a 720 by 1280 view becomes "720x1280",
	 * and absent placeholders leave the URL unchanged.
	 */
	private String convertClickUrl(String url, String creativeWidth, String creativeHeight, String containerWidth, String containerHeight, String down_x, String down_y, String up_x, String up_y) {
		url = url.replace("__REQ_WIDTH__", creativeWidth);
		url = url.replace("__REQ_HEIGHT__", creativeHeight);
		url = url.replace("__WIDTH__", containerWidth);
		url = url.replace("__HEIGHT__", containerHeight);
		url = url.replace("__DOWN_X__", down_x);
		url = url.replace("__DOWN_Y__", down_y);
		url = url.replace("__UP_X__", up_x);
		url = url.replace("__UP_Y__", up_y);
		return url;
	}
	
	
	private String convertClickUrlForOwner(String url, int down_x, int down_y,
			int up_x, int up_y, View view) {
		// The whole substitution, including {RELATIVE_COORD}, {UUID} and location, runs only when
		// the URL contains {ABSOLUTE_COORD}.
		if(url.contains("{ABSOLUTE_COORD}")){
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();
			String absolutePoint = "{\"down_x\":\"" + down_x + "\",\"down_y\":\"" + down_y + "\",\"up_x\":\"" + up_x + "\",\"up_y\":\"" + up_y + "\"}";
			// Relative coordinates scale the raw ones to thousandths of the view size with integer
			// division: down_x 150 in a 300-wide view gives 150*1000/300 = 500.
			String relativePoint = "{\"down_x\":\"" + down_x * 1000/ viewWidth + "\",\"down_y\":\"" + down_y * 1000 / viewHeight + "\",\"up_x\":\"" + up_x * 1000 / viewWidth + "\",\"up_y\":\"" + up_y * 1000 / viewHeight + "\"}";
			Context context = PM.getInstance().getApplicationContext();
			String uuid = DeviceInfoUtil.getUuid(context);
			PointF point = new PointF(-999, -999);
			try {
				point = DeviceInfoUtil.getLocation(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The JSON is URL-encoded before insertion so its quotes and braces travel as query
			// text; the one-argument URLEncoder.encode uses the platform default charset.
			url = url.replace("{ABSOLUTE_COORD}", URLEncoder.encode(absolutePoint));
			url = url.replace("{RELATIVE_COORD}", URLEncoder.encode(relativePoint));
			url = url.replace("{UUID}", uuid);
			// Latitude takes x and longitude y, as in convertExposure; a failed lookup leaves both
			// at -999.0.
			url = url.replace("{LATITUDE}", point.x + "");
			url = url.replace("{LONGITUDE}", point.y + "");
		}
		return url;
	}
	
	@Override
	public String getFailReason() {
		// Null until setFailReason is called.
		return this.failReason;
	}

	@Override
	public String getImgSm() {
		// Image getters return an empty string without an AdDetail, whereas getLogoUrl and
		// getVideoUrl return null.
		return adDetail!=null?adDetail.getImg_sm():"";
	}

	@Override
	public String getImgUrl2() {
		return adDetail!=null?adDetail.getImg_url2():"";
	}

	@Override
	public String getImgUrl3() {
		return adDetail!=null?adDetail.getImg_url3():"";
	}

	@Override
	public String getImgUrl4() {
		return adDetail!=null?adDetail.getImg_url4():"";
	}

	@Override
	public Map<String, Object> getExtra() {
		// A fresh map with one fixed entry is built on every call; nothing from adDetail is
		// included.
		Map<String, Object> extraMap = new HashMap<String, Object>();
		extraMap.put("Whisper", "Dear developer,this is a extra params,prepare for the future!");
		return extraMap;
	}

	@Override
	public String getVideoUrl() {
		return adDetail!=null?adDetail.getVideo_url():null;
	}

	@Override
	public void exposureVideo(View view, Map<String, Object> params) {
		// params must not be null; a missing key becomes the text "null" through String.valueOf
		// and is substituted like any other value.
		String video_time = String.valueOf(params.get("video_time"));
		String begin_time = String.valueOf(params.get("begin_time"));
		String end_time = String.valueOf(params.get("end_time"));
		String play_first_frame = String.valueOf(params.get("play_first_frame"));
		String play_last_frame = String.valueOf(params.get("play_last_frame"));
		String video_scene = String.valueOf(params.get("video_scene"));
		String video_type = String.valueOf(params.get("video_type"));
		String video_behavior = String.valueOf(params.get("video_behavior"));
		String video_status = String.valueOf(params.get("video_status"));
		
		if(adDetail != null){
			// Video notice URLs are not removed, so every call reports each one again;
			// getVideo_view_notice_urls() must not return null.
			Iterator<String> videoUrls = adDetail.getVideo_view_notice_urls().iterator();
			while (videoUrls.hasNext()) {
				String videoUrl = videoUrls.next();
				
				videoUrl = videoUrl.replace("__VIDEO_TIME__", video_time);
				videoUrl = videoUrl.replace("__BEGIN_TIME__", begin_time);
				videoUrl = videoUrl.replace("__END_TIME__", end_time);
				videoUrl = videoUrl.replace("__PLAY_FIRST_FRAME__", play_first_frame);
				videoUrl = videoUrl.replace("__PLAY_LAST_FRAME__", play_last_frame);
				videoUrl = videoUrl.replace("__SCENE__", video_scene);
				videoUrl = videoUrl.replace("__TYPE__", video_type);
				videoUrl = videoUrl.replace("__BEHAVIOR__", video_behavior);
				videoUrl = videoUrl.replace("__STATUS__", video_status);
				
				ExposureReporter exposureRunnable = new ExposureReporter(videoUrl, "exposure_video");
				AdvExecutor.getInstance().execute(exposureRunnable);
			}
		}
	}
	
	/**
	 * These return the same values as getImgSm and getImgUrl2 to getImgUrl4.
	 */
	public String getImgSmInPlugin() {
		return adDetail!=null?adDetail.getImg_sm():"";
	}

	public String getImgUrl2InPlugin() {
		return adDetail!=null?adDetail.getImg_url2():"";
	}

	public String getImgUrl3InPlugin() {
		return adDetail!=null?adDetail.getImg_url3():"";
	}

	public String getImgUrl4InPlugin() {
		return adDetail!=null?adDetail.getImg_url4():"";
	}
	
	private String failReason;//结果原因
	
	public void setFailReason(String failReason){
		this.failReason = failReason;
	}

	public boolean jump() {
		// Returns true when there is no AdDetail, otherwise the result of completeXZSecondJump.
		return adDetail!=null ? adDetail.completeXZSecondJump() : true;
	}

	public boolean gotoSysBrowser(){
		return adDetail!=null ? adDetail.getIsShowInSystemBrowser() == 1 : false;
	}

	public ArrayList<String> getXZNoticeUrls() {
		// Without an AdDetail these return a new empty list, so callers can iterate without a null
		// check, but changes to that list are not kept.
		return adDetail!=null ? adDetail.getXz_notice_urls() : new ArrayList<String>();
	}
	
	public ArrayList<String> getImpress_notice_urls(){
		return adDetail!=null ? adDetail.getImpress_notice_urls() : new ArrayList<String>();
	}

	/**
	 * Recursion visits the parents; the result is true only if this view and every ancestor view are visible.
	 */
	private boolean checkVisiable(View v) {
		if (v.getVisibility() == View.VISIBLE) {
			if (v.getParent() != null && v.getParent() instanceof View) {
				return checkVisiable((View) v.getParent());
			}
			return true;
		}
		return false;
	}

}
