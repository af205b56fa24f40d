/*
 * Mutable holder for a single inbox URL string.
 */
package cn.com.wo.http.domain;

public class MailLoginBean {
	private String inBoxUrl;

	public String getInBoxUrl() {
		return this.inBoxUrl;
	}

	public void setInBoxUrl(String inBoxUrl) {
		this.inBoxUrl = inBoxUrl;
	}

}
