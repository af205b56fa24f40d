/*
 * Uses BaseResponse parsing unchanged, exposing only its validity and messages.
 */
package cn.com.wo.http.response;

public class SimpleResponse extends BaseResponse {

	public SimpleResponse(String text) {
		super(text);
	}

}
