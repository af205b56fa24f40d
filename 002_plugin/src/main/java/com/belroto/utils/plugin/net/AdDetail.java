package com.belroto.utils.plugin.net;

import com.belroto.utils.comm.utils.AdvExecutor;

import java.util.ArrayList;

/**
 * One ad entry of an ad response (field names are the response's keys).
 */
public class AdDetail {
	private String adid;
	private int ad_type;
	private int width;
	private int height;
	private int creative_type;
	private String htmlStr;
	private String img_url;
	private String img_sm;
	private String img_url2;
	private String img_url3;
	private String img_url4;
	private String click_url;
	private int ac_type;
	private int click_position;
	private String app_package;
	private String app_size;
	private String title;
	private String description;
	private String logo_url;
	private String video_url;
	private int isShowInSystemBrowser;
	private ArrayList<String> impress_notice_urls;
	private ArrayList<String> click_notice_urls;
	private ArrayList<String> download_notice_urls;
	private ArrayList<String> install_notice_urls;
	private ArrayList<String> xz_notice_urls;
	private ArrayList<String> video_view_notice_urls;

	public String getAdid() {
		return adid;
	}

	public int getAd_type() {
		return ad_type;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getCreative_type() {
		return creative_type;
	}

	public String getHtmlStr() {
		return htmlStr;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getImg_sm() {
		return img_sm;
	}

	public String getImg_url2() {
		return img_url2;
	}

	public String getImg_url3() {
		return img_url3;
	}

	public String getImg_url4() {
		return img_url4;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public int getAc_type() {
		return ac_type;
	}

	public int getClick_position() {
		return click_position;
	}

	public String getApp_package() {
		return app_package;
	}

	public String getApp_size() {
		return app_size;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public int getIsShowInSystemBrowser() {
		return isShowInSystemBrowser;
	}

	public synchronized ArrayList<String> getImpress_notice_urls() {
		if (impress_notice_urls == null) {
			impress_notice_urls = new ArrayList<String>();
		}
		return impress_notice_urls;
	}

	public synchronized ArrayList<String> getClick_notice_urls() {
		if (click_notice_urls == null) {
			click_notice_urls = new ArrayList<String>();
		}
		return click_notice_urls;
	}

	public synchronized ArrayList<String> getXz_notice_urls() {
		if (xz_notice_urls == null) {
			xz_notice_urls = new ArrayList<String>();
		}
		return xz_notice_urls;
	}

	public synchronized ArrayList<String> getVideo_view_notice_urls() {
		if (video_view_notice_urls == null) {
			video_view_notice_urls = new ArrayList<String>();
		}
		return video_view_notice_urls;
	}

	/** Reports the start of the app download, once. */
	public synchronized void exposureStartDownload() {
		report(download_notice_urls, "start_download");
		download_notice_urls = null;
	}

	/** Reports the finished install, once. */
	public synchronized void exposureInstalled() {
		report(install_notice_urls, "install_app");
		install_notice_urls = null;
	}

	/** Reports the second jump of a download ad, once; true once nothing is left to report. */
	public synchronized boolean completeXZSecondJump() {
		report(xz_notice_urls, "xz_jump");
		getXz_notice_urls().clear();
		return true;
	}

	private static void report(ArrayList<String> urls, String type) {
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			AdvExecutor.getInstance().execute(new ExposureReporter(url, type));
		}
	}
}
