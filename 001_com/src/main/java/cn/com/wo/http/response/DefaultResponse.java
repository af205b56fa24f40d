/*
 * Relies wholly on BaseResponse parsing for validity and messages, with no fields.
 */
package cn.com.wo.http.response;

public class DefaultResponse extends BaseResponse{

	public DefaultResponse(String text) {
		super(text);
	}

}
