/*
 * Adds no parsing; callers use only the inherited result and error list.
 */
package cn.com.wo.http.respone;

public class UserRegRespone extends AbsResult{

	public UserRegRespone(String json) {
		super(json);
	}

}
