/*
 * Holds a user's current, total earned and already exchanged points as strings, null until set. No
 * arithmetic links them here, so cur_point is never computed from the other two.
 */
package cn.com.wo.http.domain;

public class UserPoint {
	
	/*
	 * cur_point	现有积分	String
		total_point	总共获取积分	String
		used_point	已兑换积分	String
	 */

			private String cur_point;
			private String total_point;
			private String used_point;
			public String getCur_point() {
				return cur_point;
			}
			public String getTotal_point() {
				return total_point;
			}
			public String getUsed_point() {
				return used_point;
			}
			public void setCur_point(String cur_point) {
				this.cur_point = cur_point;
			}
			public void setTotal_point(String total_point) {
				this.total_point = total_point;
			}
			public void setUsed_point(String used_point) {
				this.used_point = used_point;
			}

}
