/*
 * Keeps only BaseResponse's validity flag and messages, adding nothing of its own.
 */
package cn.com.wo.http.response;

public class PlainResponse extends BaseResponse{

	public PlainResponse(String text) {
		super(text);
	}

}
