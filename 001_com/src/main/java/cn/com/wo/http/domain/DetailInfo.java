package cn.com.wo.http.domain;

/**
 * Flow and call counts of the user's plan: total, left and used flow, and total, left and used
 * minutes. FlowCallResponse fills them through the address-style setters (name, province, city for
 * the flow; district, address, phone for the calls).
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

	public void setName(String totleFlow) {
		this.totleFlow = totleFlow;
	}

	public String getShengyuFlow() {
		return shengyuFlow;
	}

	public void setProvince(String shengyuFlow) {
		this.shengyuFlow = shengyuFlow;
	}

	public String getTotleFlowU() {
		return totleFlowU;
	}

	public void setCity(String totleFlowU) {
		this.totleFlowU = totleFlowU;
	}

	public String getTotlePhone() {
		return totlePhone;
	}

	public void setDistrict(String totlePhone) {
		this.totlePhone = totlePhone;
	}

	public String getShengyuPhone() {
		return shengyuPhone;
	}

	public void setAddress(String shengyuPhone) {
		this.shengyuPhone = shengyuPhone;
	}

	public String getTotlePhoneU() {
		return totlePhoneU;
	}

	public void setPhone(String totlePhoneU) {
		this.totlePhoneU = totlePhoneU;
	}
}
