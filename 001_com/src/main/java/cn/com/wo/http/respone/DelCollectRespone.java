/*
 * Adds no parsing; callers use only the inherited result and error list.
 */
package cn.com.wo.http.respone;

public class DelCollectRespone extends AbsResult{

	public DelCollectRespone(String json) {
		super(json);
	}

}
