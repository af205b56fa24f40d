/*
 * Plain holder for one favourite record, with nine string fields that stay null until set. Seven
 * of them (mblNum, ttl, bst, src, picUrl, lnk, fvrTyp) share their names with the keys
 * AddCollectRequest puts in its body. addDtTm and fvrId have no matching request key in this
 * package. The two, with mblNum, can only be filled through their setters.
 */
package cn.com.wo.http.domain;

public class CollectBean {
	private String addDtTm;// 添加时间
	private String bst;// 中头图片地址
	private String fvrId;// 用户分享ID
	private String fvrTyp;// 收藏夹类型
	private String lnk;// 链接地址
	private String mblNum;// 手机号
	private String picUrl;// 小图地址
	private String src;// 来源
	private String ttl;// 收藏夹名称(收藏标题)

	public String getAddDtTm() {
		return addDtTm;
	}

	public String getBst() {
		return bst;
	}

	public String getFvrId() {
		return fvrId;
	}

	public String getFvrTyp() {
		return fvrTyp;
	}

	public String getLnk() {
		return lnk;
	}

	public String getMblNum() {
		return mblNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getSrc() {
		return src;
	}

	public String getTtl() {
		return ttl;
	}

	public void setAddDtTm(String addDtTm) {
		this.addDtTm = addDtTm;
	}

	public void setBst(String bst) {
		this.bst = bst;
	}

	public void setFvrId(String fvrId) {
		this.fvrId = fvrId;
	}

	public void setFvrTyp(String fvrTyp) {
		this.fvrTyp = fvrTyp;
	}

	public void setLnk(String lnk) {
		this.lnk = lnk;
	}

	public void setMblNum(String mblNum) {
		this.mblNum = mblNum;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

}
