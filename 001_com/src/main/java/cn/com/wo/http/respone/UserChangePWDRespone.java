/*
 * Adds no parsing; callers use only the inherited result and error list.
 */
package cn.com.wo.http.respone;

public class UserChangePWDRespone extends AbsResult{

	public UserChangePWDRespone(String json) {
		super(json);
	}
	
}
