/*
 * Parses through BaseResponse only; the validity branch adds no fields or steps.
 */
package cn.com.wo.http.response;

public class NoOpResponse extends BaseResponse{

	public NoOpResponse(String text) {
		super(text);
		if(this.valid){
			
		}
	}

	

}
