package cn.com.wo.http.domain;

/**
 * Three flow figures of a data-usage query (x total, y used, z left, in MB) with a label.
 */
public class PositionInfo {

	private float x;
	private float y;
	private float z;
	private String label;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
