/*
 * Sign-in result held as four ints that read 0 until set, so an unset is_signed looks the same as
 * the not-signed value 0. Sign_in_Bean carries days, point and result as strings instead.
 */
package cn.com.wo.http.domain;

public class SignInFoBean {
	
	/*
	 * days	已签到天数	int
	 * point	本次签到所得积分	int
	 * is_signed	是否签到	int：未签到：0，已签到：1
	 */

	private int days;
	private int is_signed;
	private int point;
	private int result;

	
	public int getDays() {
		return days;
	}
	public int getIs_signed() {
		return is_signed;
	}
	public int getPoint() {
		return point;
	}
	public int getResult() {
		return result;
	}
	
	public void setDays(int days) {
		this.days = days;
	}
	public void setIs_signed(int is_signed) {
		this.is_signed = is_signed;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	
}
