/*
 * A BaseResponse with no extra fields; callers read its validity and messages.
 */
package cn.com.wo.http.response;

public class GenericResponse extends BaseResponse{

	public GenericResponse(String text) {
		super(text);
	}

}
