package com.velroto.reverselookup.entity;

import java.util.Arrays;
import java.util.Date;

/**
 * Display row for a call log entry. Equality and hashing use only the number, so duplicates of the
 * same number collapse in sets and maps.
 */
public class CalllogBean {

	
    private String contactName;
    private String queryName;
    private String teldesc;
    private String number;
    /**
     * dt is stored as given; the caller keeps the same Date object and can change it.
     */
    private Date dt;
    private int type;
    private boolean isResolved;
	private String resolveId;
	private String[] catids;
	private String logo;
	private int telrank;
	private int highrisk;
	private String telloc;
	private String flag_type;
	private int flag_num;
	private String marktag;
	private int id;
	private boolean isMarked;
	
	/**
	 * @return the isMarked
	 */
	public boolean isMarked() {
		return isMarked;
	}

	/**
	 * @param isMarked the isMarked to set
	 */
	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	public String getTeldesc() {
		return teldesc;
	}

	public void setTeldesc(String teldesc) {
		this.teldesc = teldesc;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * Spaces are stripped so that numbers formatted differently compare as equal, for example "138
	 * 0013 8000" and "13800138000". A null argument throws.
	 */
	public void setNumber(String number) {
		this.number = number.replace(" ", "");
	}

	public Date getDt() {
		return dt;
	}

	public void setDt(Date dt) {
		this.dt = dt;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the isResolved
	 */
	public boolean isResolved() {
		return isResolved;
	}

	/**
	 * @param isResolved the isResolved to set
	 */
	public void setResolved(boolean isResolved) {
		this.isResolved = isResolved;
	}

	/**
	 * @return the resolveId
	 */
	public String getResolveId() {
		return resolveId;
	}

	/**
	 * @param resolveId the resolveId to set
	 */
	public void setResolveId(String resolveId) {
		this.resolveId = resolveId;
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
		// The array is stored without copying, so later changes the caller makes to it show up
		// here.
		this.catids = catids;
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
	 * @return the flag_type
	 */
	public String getFlag_type() {
		return flag_type;
	}

	/**
	 * @param flag_type the flag_type to set
	 */
	public void setFlag_type(String flag_type) {
		this.flag_type = flag_type;
	}

	/**
	 * @return the flag_num
	 */
	public int getFlag_num() {
		return flag_num;
	}

	/**
	 * @param flag_num the flag_num to set
	 */
	public void setFlag_num(int flag_num) {
		this.flag_num = flag_num;
	}

	/**
	 * @return the marktag
	 */
	public String getMarktag() {
		return marktag;
	}

	/**
	 * @param marktag the marktag to set
	 */
	public void setMarktag(String marktag) {
		this.marktag = marktag;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + number.hashCode();
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CalllogBean other = (CalllogBean) obj;
		if (!number.equals(other.getNumber()))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CalllogBean [id=" + id + ", contactName=" + contactName
				+ ", queryName=" + queryName + ", teldesc=" + teldesc
				+ ", number=" + number + ", dt=" + dt + ", type=" + type
				+ ", isResolved=" + isResolved + ", resolveId=" + resolveId
				+ ", catids=" + Arrays.toString(catids) + ", logo=" + logo
				+ ", telrank=" + telrank + ", highrisk=" + highrisk
				+ ", telloc=" + telloc + ", flag_type=" + flag_type
				+ ", flag_num=" + flag_num + ", marktag=" + marktag + ", id="
				+ id + "]";
	}


	
	
}
