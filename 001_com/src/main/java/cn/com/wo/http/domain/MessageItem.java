/*
 * Holds one message in two independent groups: the m_msgID and m_msgTxt pair, and the eight fields
 * from id to status for a message-list entry. Nothing copies values between the groups. getNewsId
 * only reads the second group, returning the same id as getId.
 */
package cn.com.wo.http.domain;

public class MessageItem {

	/**
	 * These two start as empty strings, so reading them before any set gives an empty string
	 * rather than null, unlike the fields further down.
	 */
	private String m_msgID="";
	private String m_msgTxt="";
	
	
	public String getM_msgID() {
		return m_msgID;
	}
	public String getM_msgTxt() {
		return m_msgTxt;
	}
	public void setM_msgID(String m_msgID) {
		this.m_msgID = m_msgID;
	}
	public void setM_msgTxt(String m_msgTxt) {
		this.m_msgTxt = m_msgTxt;
	}
	

	
	
	
	// Fields of a message of the user's message list (MessageListResponse).
	private String id;
	private String type;
	private String title;
	private String content;
	private String url;
	private String imageUrl;
	private String time;
	private String status;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/** The id of the message, read as the paging mark of the message list. */
	public String getNewsId() {
		// There is no separate news-id field, so setId also changes what this returns.
		return id;
	}
}
