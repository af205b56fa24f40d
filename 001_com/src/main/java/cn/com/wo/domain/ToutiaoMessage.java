package cn.com.wo.domain;

import java.io.Serializable;

/**
 * One headline news item: title, summary, picture, source, date and link. Passed to the news
 * page as an intent extra, so it is Serializable.
 */
public class ToutiaoMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String imageUrl;
	private String comeFrom;
	private String time;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
