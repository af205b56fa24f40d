/*
 * Adds no parsing; callers use only the inherited result and error list.
 */
package cn.com.wo.http.respone;

public class UserReSetRespone extends AbsResult{

	public UserReSetRespone(String json) {
		super(json);
	}

}
