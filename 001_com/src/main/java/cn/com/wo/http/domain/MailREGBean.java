/*
 * Mutable holder for a single registration URL string.
 */
package cn.com.wo.http.domain;

public class MailREGBean {
	private String regRrl;

	public String getRegRrl() {
		return regRrl;
	}

	public void setRegRrl(String regRrl) {
		this.regRrl = regRrl;
	}

}
