/*
 * Takes the url string of a valid reply; url stays null when the reply is invalid or lacks that
 * key.
 */
package cn.com.wo.http.response;

import org.json.JSONException;

public class UrlResponse extends BaseResponse{
	
	
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public UrlResponse(String text) {
		super(text);
		if(this.valid){
			try {
				this.setUrl(json.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
