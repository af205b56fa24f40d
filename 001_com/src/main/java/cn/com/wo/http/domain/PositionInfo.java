package cn.com.wo.http.domain;

/**
 * Three flow figures of a data-usage query (total, used and left, in MB) with a label.
 */
public class PositionInfo {

	private float total;
	private float used;
	private float left;
	private String label;

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getUsed() {
		return used;
	}

	public void setUsed(float used) {
		this.used = used;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
