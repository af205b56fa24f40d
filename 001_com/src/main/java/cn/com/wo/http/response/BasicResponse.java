/*
 * Adds nothing to BaseResponse; validity and messages come from its parsing.
 */
package cn.com.wo.http.response;

public class BasicResponse extends BaseResponse{

	public BasicResponse(String text) {
		super(text);
	}

}
