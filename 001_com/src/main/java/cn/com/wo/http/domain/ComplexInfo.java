package cn.com.wo.http.domain;

/**
 * Summary of a data-usage query: network title, payment type, the flow totals and the voice counts.
 */
public class ComplexInfo {

	private String title;
	private String summary;
	private PositionInfo position;
	private CountInfo nested;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public PositionInfo getPosition() {
		return position;
	}

	public void setPosition(PositionInfo position) {
		this.position = position;
	}

	public CountInfo getNested() {
		return nested;
	}

	public void setNested(CountInfo nested) {
		this.nested = nested;
	}
}
