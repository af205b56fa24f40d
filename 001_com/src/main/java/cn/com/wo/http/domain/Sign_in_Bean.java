/*
 * Carries days, point and result as strings that are null until set, while SignInFoBean holds the
 * same three as ints.
 */
package cn.com.wo.http.domain;

public class Sign_in_Bean {

	private String days;
	private String point;
	private String result;
	
	public String getDays() {
		return days;
	}
	public String getPoint() {
		return point;
	}
	public String getResult() {
		return result;
	}
	
	public void setDays(String days) {
		this.days = days;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
}
