/*
 * Adds no parsing; callers use only the inherited result and error list.
 */
package cn.com.wo.http.respone;

public class DownYZMRespone extends AbsResult{

	public DownYZMRespone(String json) {
		super(json);
	}
}
