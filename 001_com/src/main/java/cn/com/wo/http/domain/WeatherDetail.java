package cn.com.wo.http.domain;

import java.util.ArrayList;

/**
 * One ad of the home screen's ad pager: the app's own ads (AdParser) and ads of the outside ad
 * network (isOtherAd "yes", whose picture comes as location and link as href), with the addresses
 * that count its views and clicks.
 */
public class WeatherDetail {

	private String id;
	private String name;
	private String content;
	private String pos;
	private String startTime;
	private String endTime;
	private String link;
	private String picPath;
	private String md5;
	private String isOtherAd;
	private String showType;
	private ArrayList<String> clickUrls;
	private ArrayList<String> viewUrls;

	public void setId(String id) {
		this.id = id;
	}

	public String getActName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setHref(String href) {
		this.link = href;
	}

	public String getImagePath() {
		return picPath;
	}

	public String getImageUrl() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setLocation(String location) {
		this.picPath = location;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getIsOtherAd() {
		return isOtherAd;
	}

	public void setIsOtherAd(String isOtherAd) {
		this.isOtherAd = isOtherAd;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public ArrayList<String> getTalkClicks() {
		return clickUrls;
	}

	public void setClickUrls(ArrayList<String> clickUrls) {
		this.clickUrls = clickUrls;
	}

	public ArrayList<String> getViewUrls() {
		return viewUrls;
	}

	public void setViewUrls(ArrayList<String> viewUrls) {
		this.viewUrls = viewUrls;
	}
}
