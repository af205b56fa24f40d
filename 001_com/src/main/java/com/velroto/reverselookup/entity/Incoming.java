package com.velroto.reverselookup.entity;

import java.util.Arrays;

/**
 * Result of a number lookup. It defines no equals or hashCode, so two results for the same telnum
 * are distinct objects, and identity is by reference.
 */
public class Incoming {

	private long datetime;
	private int teltype;
	private int telrank;
	private int highrisk;
	private String id;
	private String name;
	private String teldesc;
	private String telflag;
	private String telnum;
	private String telloc;
	private String logo;
	private String cityname;
	private String distname;
	private String image;
	private String addr;
	private String web;
	private String intro;
	private String url;
	/**
	 * The array fields are stored and returned without copying, so changes on either side are
	 * shared.
	 */
	private Telephone[] tels;
	private String[] catids;
	private String[] catnames;
	private Custom[] customs;
	private TelephoneFlag flag;
	private String auth;
	private String cityid;
	private String distid;
	
	/**
	 * @return the datetime
	 */
	public long getDatetime() {
		return datetime;
	}
	/**
	 * @param datetime the datetime to set
	 */
	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
	/**
	 * @return the teltype
	 */
	public int getTeltype() {
		return teltype;
	}
	/**
	 * @param teltype the teltype to set
	 */
	public void setTeltype(int teltype) {
		this.teltype = teltype;
	}
	/**
	 * @return the telrank
	 */
	public int getTelrank() {
		return telrank;
	}
	/**
	 * @param telrank the telrank to set
	 */
	public void setTelrank(int telrank) {
		this.telrank = telrank;
	}

	/**
	 * @return the highrisk
	 */
	public int getHighrisk() {
		return highrisk;
	}
	/**
	 * @param highrisk the highrisk to set
	 */
	public void setHighrisk(int highrisk) {
		this.highrisk = highrisk;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the teldesc
	 */
	public String getTeldesc() {
		return teldesc;
	}
	/**
	 * @param teldesc the teldesc to set
	 */
	public void setTeldesc(String teldesc) {
		this.teldesc = teldesc;
	}
	/**
	 * @return the telflag
	 */
	public String getTelflag() {
		return telflag;
	}
	/**
	 * @param telflag the telflag to set
	 */
	public void setTelflag(String telflag) {
		this.telflag = telflag;
	}
	/**
	 * @return the telnum
	 */
	public String getTelnum() {
		return telnum;
	}
	/**
	 * @param telnum the telnum to set
	 */
	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}
	/**
	 * @return the telloc
	 */
	public String getTelloc() {
		return telloc;
	}
	/**
	 * @param telloc the telloc to set
	 */
	public void setTelloc(String telloc) {
		this.telloc = telloc;
	}
	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}
	/**
	 * @param logo the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}
	/**
	 * @return the cityname
	 */
	public String getCityname() {
		return cityname;
	}
	/**
	 * @param cityname the cityname to set
	 */
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	/**
	 * @return the distname
	 */
	public String getDistname() {
		return distname;
	}
	/**
	 * @param distname the distname to set
	 */
	public void setDistname(String distname) {
		this.distname = distname;
	}
	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * @return the addr
	 */
	public String getAddr() {
		return addr;
	}
	/**
	 * @param addr the addr to set
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}
	/**
	 * @return the web
	 */
	public String getWeb() {
		return web;
	}
	/**
	 * @param web the web to set
	 */
	public void setWeb(String web) {
		this.web = web;
	}
	/**
	 * @return the intro
	 */
	public String getIntro() {
		return intro;
	}
	/**
	 * @param intro the intro to set
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the tels
	 */
	public Telephone[] getTels() {
		return tels;
	}
	/**
	 * @param tels the tels to set
	 */
	public void setTels(Telephone[] tels) {
		this.tels = tels;
	}
	/**
	 * @return the catids
	 */
	public String[] getCatids() {
		return catids;
	}
	/**
	 * @param catids the catids to set
	 */
	public void setCatids(String[] catids) {
		this.catids = catids;
	}
	/**
	 * @return the catnames
	 */
	public String[] getCatnames() {
		return catnames;
	}
	/**
	 * @param catnames the catnames to set
	 */
	public void setCatnames(String[] catnames) {
		this.catnames = catnames;
	}
	/**
	 * @return the customs
	 */
	public Custom[] getCustoms() {
		return customs;
	}
	/**
	 * @param customs the customs to set
	 */
	public void setCustoms(Custom[] customs) {
		this.customs = customs;
	}
	/**
	 * @return the flag
	 */
	public TelephoneFlag getFlag() {
		return flag;
	}
	/**
	 * @param flag the flag to set
	 */
	public void setFlag(TelephoneFlag flag) {
		this.flag = flag;
	}
	/**
	 * @return the auth
	 */
	public String getAuth() {
		return auth;
	}
	/**
	 * @param auth the auth to set
	 */
	public void setAuth(String auth) {
		this.auth = auth;
	}
	/**
	 * @return the cityid
	 */
	public String getCityid() {
		return cityid;
	}
	/**
	 * @param cityid the cityid to set
	 */
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	/**
	 * @return the distid
	 */
	public String getDistid() {
		return distid;
	}
	/**
	 * @param distid the distid to set
	 */
	public void setDistid(String distid) {
		this.distid = distid;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Incoming [datetime=" + datetime + ", teltype=" + teltype
				+ ", telrank=" + telrank + ", highrisk=" + highrisk + ", id="
				+ id + ", name=" + name + ", teldesc=" + teldesc
				+ ", telflag=" + telflag + ", telnum=" + telnum + ", telloc="
				+ telloc + ", logo=" + logo + ", cityname=" + cityname
				+ ", distname=" + distname + ", image=" + image + ", addr="
				+ addr + ", web=" + web + ", intro=" + intro + ", url=" + url
				+ ", tels=" + Arrays.toString(tels) + ", catids="
				+ Arrays.toString(catids) + ", catnames="
				+ Arrays.toString(catnames) + ", customs="
				+ Arrays.toString(customs) + ", flag=" + flag + ", auth="
				+ auth + ", cityid=" + cityid + ", distid=" + distid + "]";
	}
	
	

	
	
}
