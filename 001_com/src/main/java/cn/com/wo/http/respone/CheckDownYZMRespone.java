/*
 * Adds no parsing; callers use only the inherited result and error list.
 */
package cn.com.wo.http.respone;

public class CheckDownYZMRespone extends AbsResult{

	public CheckDownYZMRespone(String json) {
		super(json);
	}

}
