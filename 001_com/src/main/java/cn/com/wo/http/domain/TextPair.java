package cn.com.wo.http.domain;

/**
 * A message of a response: its id (the error or prompt code) and its text.
 */
public class TextPair {

	private String id;
	private String text;

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getCode() {
		return id;
	}

	public String getTitle() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return text;
	}

	public String getContents() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
