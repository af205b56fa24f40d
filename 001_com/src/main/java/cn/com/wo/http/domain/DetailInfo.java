package cn.com.wo.http.domain;

/**
 * Flow and call counts of the user's plan: total, left and used flow, and total, left and used
 * minutes.
 */
public class DetailInfo {

	private String totleFlow;
	private String shengyuFlow;
	private String totleFlowU;
	private String totlePhone;
	private String shengyuPhone;
	private String totlePhoneU;

	public String getTotleFlow() {
		return totleFlow;
	}

	public void setTotleFlow(String totleFlow) {
		this.totleFlow = totleFlow;
	}

	public String getShengyuFlow() {
		return shengyuFlow;
	}

	public void setShengyuFlow(String shengyuFlow) {
		this.shengyuFlow = shengyuFlow;
	}

	public String getTotleFlowU() {
		return totleFlowU;
	}

	public void setTotleFlowU(String totleFlowU) {
		this.totleFlowU = totleFlowU;
	}

	public String getTotlePhone() {
		return totlePhone;
	}

	public void setTotlePhone(String totlePhone) {
		this.totlePhone = totlePhone;
	}

	public String getShengyuPhone() {
		return shengyuPhone;
	}

	public void setShengyuPhone(String shengyuPhone) {
		this.shengyuPhone = shengyuPhone;
	}

	public String getTotlePhoneU() {
		return totlePhoneU;
	}

	public void setTotlePhoneU(String totlePhoneU) {
		this.totlePhoneU = totlePhoneU;
	}
}
