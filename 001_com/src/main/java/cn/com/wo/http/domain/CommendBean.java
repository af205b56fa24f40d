package cn.com.wo.http.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One activity of the recommendation lists: text, id, name, region, times, comment, link and picture.
 * Passed to the web view as a Parcelable under "FindBean".
 */
public class CommendBean implements Parcelable {

	private String actCon;
	private String actID;
	private String actNm;
	private String actRgn;
	private String bgnDtTm;
	private String cmt;
	private String endDtTm;
	private String lnk;
	private String pblDtTm;
	private String path;
	private String MD5;

	public CommendBean() {
	}

	protected CommendBean(Parcel in) {
		actCon = in.readString();
		actID = in.readString();
		actNm = in.readString();
		actRgn = in.readString();
		bgnDtTm = in.readString();
		cmt = in.readString();
		endDtTm = in.readString();
		lnk = in.readString();
		pblDtTm = in.readString();
		path = in.readString();
		MD5 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(actCon);
		dest.writeString(actID);
		dest.writeString(actNm);
		dest.writeString(actRgn);
		dest.writeString(bgnDtTm);
		dest.writeString(cmt);
		dest.writeString(endDtTm);
		dest.writeString(lnk);
		dest.writeString(pblDtTm);
		dest.writeString(path);
		dest.writeString(MD5);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CommendBean> CREATOR = new Creator<CommendBean>() {
		@Override
		public CommendBean createFromParcel(Parcel in) {
			return new CommendBean(in);
		}

		@Override
		public CommendBean[] newArray(int size) {
			return new CommendBean[size];
		}
	};

	public String getActCon() {
		return actCon;
	}

	public void setActCon(String actCon) {
		this.actCon = actCon;
	}

	public void setContent(String actCon) {
		this.actCon = actCon;
	}

	public void setActID(String actID) {
		this.actID = actID;
	}

	public void setId(String actID) {
		this.actID = actID;
	}

	public String getActNm() {
		return actNm;
	}

	public void setActNm(String actNm) {
		this.actNm = actNm;
	}

	public void setName(String actNm) {
		this.actNm = actNm;
	}

	public void setActRgn(String actRgn) {
		this.actRgn = actRgn;
	}

	public void setRegion(String actRgn) {
		this.actRgn = actRgn;
	}

	public void setBgnDtTm(String bgnDtTm) {
		this.bgnDtTm = bgnDtTm;
	}

	public void setBeginTime(String bgnDtTm) {
		this.bgnDtTm = bgnDtTm;
	}

	public void setCmt(String cmt) {
		this.cmt = cmt;
	}

	public void setComment(String cmt) {
		this.cmt = cmt;
	}

	public String getEndDtTm() {
		return endDtTm;
	}

	public void setEndDtTm(String endDtTm) {
		this.endDtTm = endDtTm;
	}

	public void setEndTime(String endDtTm) {
		this.endDtTm = endDtTm;
	}

	public String getLnk() {
		return lnk;
	}

	public void setLnk(String lnk) {
		this.lnk = lnk;
	}

	public void setLink(String lnk) {
		this.lnk = lnk;
	}

	public String getPblDtTm() {
		return pblDtTm;
	}

	public void setPblDtTm(String pblDtTm) {
		this.pblDtTm = pblDtTm;
	}

	public void setPublishTime(String pblDtTm) {
		this.pblDtTm = pblDtTm;
	}

	public String getPath() {
		return path;
	}

	/** The picture address, as the list adapter reads it. */
	public String getImageUrl() {
		return path;
	}

	/** The picture address, as the pager reads it. */
	public String getImageRes() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPicPath(String path) {
		this.path = path;
	}

	public void setMD5(String MD5) {
		this.MD5 = MD5;
	}

	public void setPicMd5(String MD5) {
		this.MD5 = MD5;
	}
}
