package cn.com.wo.http.domain;

/**
 * The user's sign-in state of today: "0" not signed, "1" signed.
 */
public class SignInfo {

	private String signStatus;

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
}
