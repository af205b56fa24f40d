package cn.com.wo.http.domain;

/**
 * Event posted on the EventBus after a change (2 avatar uploaded, 3 news refreshed).
 */
public class TypedValue2 {

	private int type;

	public int getType() {
		return type;
	}

	public int getCode() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
