package cn.com.wo.http.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable product record for one flow package, filled from a JSON object in the constructor
 * and editable afterwards through setters.
 */
public class FlowPAItem implements Serializable {
	/**
	 * The fields have package access, so other classes in this package can read and write them
	 * without the setters.
	 */
	String productID;
	String productName;
	String price;
	String picUrl;
	String flowValue;
	String detailUrl;

	/**
	 * A null json leaves every field null. The fields are read in order with getString, which
	 * throws when a key is absent, so a missing key leaves that field and all later ones null. The
	 * stack trace is printed, and the object is still built with the fields read so far. Every
	 * field is kept as a string, including price and flowValue, so numeric values arrive as text.
	 */
	public FlowPAItem(JSONObject json) {
		if (json != null) {
			try {
				productID = json.getString("productID");
				productName = json.getString("productName");
				price = json.getString("price");
				picUrl = json.getString("picUrl");
				flowValue = json.getString("flowValue");
				detailUrl = json.getString("detailUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getFlowValue() {
		return flowValue;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setFlowValue(String flowValue) {
		this.flowValue = flowValue;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
