/*
 * Serializable holder for one home-page advertisement, and GetHomeADData returns a list of these
 * taken from HomeAdRespone.getHai(). All twelve fields are package-private strings with plain
 * getters and setters, so classes in the same package can also read them directly. An unset field
 * is null.
 */
package cn.com.wo.http.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or renaming a field changes the computed
 * one and stops older serialized items from loading.
 */
public class HomeAdItem implements Serializable {
	
	/*
	 * 首页广告信息
	 * adId	广告ID
	 * bgnDtTm	开始时间
	 * endDtTm	结束时间
	 * adNm	首页广告图片名称
	 * lnk	广告请求连接
	 * PTH	广告图片地址
	 * pblDtTm	广告发布时间
	 * MD5	图片MD5
	 */
	
	
	String adCon;
	String adId;
	String adInfType;
	String adNm;
	String adPos;
	String bgnDtTm;
	String cmt;
	String endDtTm;
	String lnk;
	String MD5;
	String PTH;
	String pblDtTm;
	

	public String getAdCon() {
		return adCon;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdInfType() {
		return adInfType;
	}

	public String getAdNm() {
		return adNm;
	}

	public String getAdPos() {
		return adPos;
	}

	public String getBgnDtTm() {
		return bgnDtTm;
	}

	public String getCmt() {
		return cmt;
	}

	public String getEndDtTm() {
		return endDtTm;
	}

	public String getLnk() {
		return lnk;
	}

	public String getMD5() {
		return MD5;
	}

	public String getPTH() {
		return PTH;
	}

	public String getPblDtTm() {
		return pblDtTm;
	}

	public void setAdCon(String adCon) {
		this.adCon = adCon;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdInfType(String adInfType) {
		this.adInfType = adInfType;
	}

	public void setAdNm(String adNm) {
		this.adNm = adNm;
	}

	public void setAdPos(String adPos) {
		this.adPos = adPos;
	}

	public void setBgnDtTm(String bgnDtTm) {
		this.bgnDtTm = bgnDtTm;
	}

	public void setCmt(String cmt) {
		this.cmt = cmt;
	}

	public void setEndDtTm(String endDtTm) {
		this.endDtTm = endDtTm;
	}

	public void setLnk(String lnk) {
		this.lnk = lnk;
	}

	/**
	 * The parameter is spelled mD5, so the bare MD5 on the left is the field; setPTH below works
	 * the same way.
	 */
	public void setMD5(String mD5) {
		MD5 = mD5;
	}

	public void setPTH(String pTH) {
		PTH = pTH;
	}

	public void setPblDtTm(String pblDtTm) {
		this.pblDtTm = pblDtTm;
	}

	
	
	
	

}
