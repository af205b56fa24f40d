package cn.com.wo.http.response;

/**
 * The name under which some requests and screens know {@link SimpleResponse}: only the base
 * validity and messages.
 */
public class SimpleResponse2 extends SimpleResponse {

	public SimpleResponse2(String text) {
		super(text);
	}

}
