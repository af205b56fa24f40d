package cn.com.wo.http.response;

/**
 * The name under which some requests and screens know {@link PlainResponse}: only the base
 * validity and messages.
 */
public class PlainResponse2 extends PlainResponse {

	public PlainResponse2(String text) {
		super(text);
	}

}
