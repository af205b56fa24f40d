package cn.com.wo.http.domain;

/**
 * Summary of a data-usage query: network title, payment type, the flow totals and the voice counts.
 */
public class ComplexInfo {

	private String title;
	private String payType;
	private PositionInfo flow;
	private CountInfo voice;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public PositionInfo getFlow() {
		return flow;
	}

	public void setFlow(PositionInfo flow) {
		this.flow = flow;
	}

	public CountInfo getVoice() {
		return voice;
	}

	public void setVoice(CountInfo voice) {
		this.voice = voice;
	}
}
