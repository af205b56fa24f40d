/*
 * Copies the url, total, freeSpace and usedSpace strings of a valid reply into its fields.
 */
package cn.com.wo.http.response;

import org.json.JSONException;

public class StorageResponse extends BaseResponse {
	private String total;
	private String url;
	private String freeSpace;
	private String usedSpace;

	public void setUsedSpace(String usedSpace) {
		this.usedSpace = usedSpace;
	}

	public StorageResponse(String text) {

		super(text);

		if (this.valid) {

			try {

				// Keys are read in this order and a missing one stops the rest. Without freeSpace,
				// url and total are set while freeSpace and usedSpace stay null.
				this.setUrl(json.getString("url"));

				this.setTotal(json.getString("total"));

				this.setFreeSpace(json.getString("freeSpace"));

				this.setUsedSpace(json.getString("usedSpace"));

			} catch (JSONException e) {

				e.printStackTrace();

			}

		}

	}

	public String getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(String freeSpace) {
		this.freeSpace = freeSpace;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
