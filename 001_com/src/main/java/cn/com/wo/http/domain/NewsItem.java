/*
 * Serializable news entry with value-based equality over all seven fields, plus alternate getter
 * names for the same fields.
 */
package cn.com.wo.http.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an item also serializes piclist, so the list object assigned to it and every PicInfo
 * it holds must be serializable at runtime.
 */
public class NewsItem implements Serializable {
	String link;
	int nwsId;
	String nwsSrc;
	List<PicInfo> piclist;
	String trcPblDtTm;
	String ttl;

	int type;

	/**
	 * Two items are equal only when all seven fields match, with two nulls counting as equal.
	 * Comparing piclist uses List.equals, which depends on the order of the pictures and on
	 * PicInfo.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing with getClass instead of instanceof means a subclass instance is never equal
		// to a plain NewsItem.
		if (getClass() != obj.getClass()) {
			return false;
		}
		NewsItem other = (NewsItem) obj;
		if (link == null) {
			if (other.link != null) {
				return false;
			}
		} else if (!link.equals(other.link)) {
			return false;
		}
		if (nwsId != other.nwsId) {
			return false;
		}
		if (nwsSrc == null) {
			if (other.nwsSrc != null) {
				return false;
			}
		} else if (!nwsSrc.equals(other.nwsSrc)) {
			return false;
		}
		if (piclist == null) {
			if (other.piclist != null) {
				return false;
			}
		} else if (!piclist.equals(other.piclist)) {
			return false;
		}
		if (trcPblDtTm == null) {
			if (other.trcPblDtTm != null) {
				return false;
			}
		} else if (!trcPblDtTm.equals(other.trcPblDtTm)) {
			return false;
		}
		if (ttl == null) {
			if (other.ttl != null) {
				return false;
			}
		} else if (!ttl.equals(other.ttl)) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

	public String getLink() {
		return link;
	}

	public int getNwsId() {
		return nwsId;
	}

	public String getNwsSrc() {
		return nwsSrc;
	}

	public List<PicInfo> getPiclist() {
		return piclist;
	}

	public String getTrcPblDtTm() {
		return trcPblDtTm;
	}

	public String getTtl() {
		return ttl;
	}

	public int getType() {
		return type;
	}

	/**
	 * Hashes the same seven fields that equals compares, so equal items get equal hashes. Each
	 * step multiplies by 31, and int overflow simply wraps. The setters change these fields, so an
	 * item that is changed while it is a key in a hash-based collection can no longer be found
	 * there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((link == null) ? 0 : link.hashCode());
		result = prime * result + nwsId;
		result = prime * result + ((nwsSrc == null) ? 0 : nwsSrc.hashCode());
		result = prime * result + ((piclist == null) ? 0 : piclist.hashCode());
		result = prime * result + ((trcPblDtTm == null) ? 0 : trcPblDtTm.hashCode());
		result = prime * result + ((ttl == null) ? 0 : ttl.hashCode());
		result = prime * result + type;
		return result;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setNwsId(int nwsId) {
		this.nwsId = nwsId;
	}

	public void setNwsSrc(String nwsSrc) {
		this.nwsSrc = nwsSrc;
	}

	public void setPiclist(List<PicInfo> piclist) {
		this.piclist = piclist;
	}

	public void setTrcPblDtTm(String trcPblDtTm) {
		this.trcPblDtTm = trcPblDtTm;
	}

	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints piclist through the list's own toString, which in turn calls PicInfo.toString for
		// each picture.
		return "NewsItem [link=" + link + ", nwsId=" + nwsId + ", nwsSrc=" + nwsSrc + ", piclist=" + piclist + ", trcPblDtTm=" + trcPblDtTm + ", ttl=" + ttl + ", type=" + type
				+ "]";
	}

	// The names under which the news adapters and the home screen read the fields.
	public int getId() {
		// Returns the same value as getNwsId; the alias getters below share state with the
		// originals and do not copy it.
		return nwsId;
	}

	public String getTitle() {
		return ttl;
	}

	public String getSource() {
		return nwsSrc;
	}

	public String getPublishTime() {
		return trcPblDtTm;
	}

	public String getUrl() {
		return link;
	}

	/**
	 * Returns the list reference itself, so changing the list changes this item's equality and
	 * hash.
	 */
	public List<PicInfo> getPics() {
		return piclist;
	}
}
