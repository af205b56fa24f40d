/*
 * Carries only what BaseResponse parses: the validity flag and message list.
 */
package cn.com.wo.http.response;

public class EmptyResponse extends BaseResponse{

	public EmptyResponse(String text) {
		super(text);
	}

}
