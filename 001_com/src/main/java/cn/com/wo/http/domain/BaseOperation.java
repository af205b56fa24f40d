/*
 * Mutable serializable holder of string fields describing one delivered content item: its kind,
 * package name, link, checksum, timestamps and file path.
 */
package cn.com.wo.http.domain;

import java.io.Serializable;

/**
 * Has no constructor, so every field starts as null until its setter is called. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * changing fields makes earlier serialized copies fail to deserialize. Every date and time value
 * is stored as a raw string and is never parsed in this class.
 */
public class BaseOperation implements Serializable {
	private String pos;

	private String basId;

	private String basNm;

	private String adInfType;//投放内容类型

	private String androidPackage;//终端包名

	private String lik;//内容链接

	private String md5;//MD5

	private String timeStamp;//时间戳

	private String path;//文件路径

	private String addDtTm;//增加日期时间

	private String uptDtTm;//修改日期时间

	public String getAdInfType() {
		return adInfType;
	}

	public String getAddDtTm() {
		return addDtTm;
	}

	public String getAndroidPackage() {
		return androidPackage;
	}

	public String getBasId() {
		return basId;
	}

	public String getBasNm() {
		return basNm;
	}

	public String getLik() {
		return lik;
	}

	public String getMd5() {
		return md5;
	}

	public String getPath() {
		return path;
	}

	public String getPos() {
		return pos;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUptDtTm() {
		return uptDtTm;
	}

	public void setAdInfType(String adInfType) {
		this.adInfType = adInfType;
	}

	public void setAddDtTm(String addDtTm) {
		this.addDtTm = addDtTm;
	}

	public void setAndroidPackage(String androidPackage) {
		this.androidPackage = androidPackage;
	}

	public void setBasId(String basId) {
		this.basId = basId;
	}

	public void setBasNm(String basNm) {
		this.basNm = basNm;
	}

	public void setLik(String lik) {
		this.lik = lik;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setUptDtTm(String uptDtTm) {
		this.uptDtTm = uptDtTm;
	}

}
