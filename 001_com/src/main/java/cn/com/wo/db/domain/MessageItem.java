/*
 * Mutable holder for one message's fields, with one plain getter and setter per field and no
 * validation, parsing or logic of its own. The fields are package-private, so code in the same
 * package can also read and write them directly without the accessors.
 */
package cn.com.wo.db.domain;

public class MessageItem {

	String msgTyp;// ---信息类型
	String lnk;
	String apk;
	String ttl;////标题
	String con;
	String date;
	String version;
	String pshID;//---每个消息的ID；
	String picPath;//----图片地址
	/**
	 * The only field that is not a String; it stays 0 until setFlag is called, while the String
	 * fields stay null.
	 */
	int flag;
	
	
	
	
	
	public String getApk() {
		return apk;
	}
	
	public String getCon() {
		return con;
	}
	
	public String getDate() {
		return date;
	}
	public int getFlag() {
		return flag;
	}
	public String getLnk() {
		return lnk;
	}
	public String getMsgTyp() {
		return msgTyp;
	}
	public String getPicPath() {
		return picPath;
	}
	public String getPshID() {
		return pshID;
	}
	public String getTtl() {
		return ttl;
	}
	public String getVersion() {
		return version;
	}
	
	public void setApk(String apk) {
		this.apk = apk;
	}
	
	public void setCon(String con) {
		this.con = con;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setLnk(String lnk) {
		this.lnk = lnk;
	}
	public void setMsgTyp(String msgTyp) {
		this.msgTyp = msgTyp;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public void setPshID(String pshID) {
		this.pshID = pshID;
	}
	public void setTtl(String ttl) {
		this.ttl = ttl;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
