package cn.com.wo.http.response;

/**
 * The name under which some requests and screens know {@link EmptyResponse}: only the base
 * validity and messages.
 */
public class EmptyResponse2 extends EmptyResponse {

	public EmptyResponse2(String text) {
		super(text);
	}

}
