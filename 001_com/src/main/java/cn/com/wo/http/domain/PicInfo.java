/*
 * Serializable picture reference made of a URL and an mdaValue, with value equality over both
 * strings.
 */
package cn.com.wo.http.domain;

import java.io.Serializable;

public class PicInfo implements Serializable {
	String mdaValue;
	String url;

	/**
	 * Equal only when both fields match, with null matching null and getClass excluding
	 * subclasses. NewsItem.equals relies on this method when it compares picture lists.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PicInfo other = (PicInfo) obj;
		if (mdaValue == null) {
			if (other.mdaValue != null) {
				return false;
			}
		} else if (!mdaValue.equals(other.mdaValue)) {
			return false;
		}
		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}
		return true;
	}

	public String getMdaValue() {
		return mdaValue;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mdaValue == null) ? 0 : mdaValue.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	public void setMdaValue(String mdaValue) {
		this.mdaValue = mdaValue;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Prints url before mdaValue, the reverse of the order the fields are declared in.
		return "PicInfo [url=" + url + ", mdaValue=" + mdaValue + "]";
	}
}
