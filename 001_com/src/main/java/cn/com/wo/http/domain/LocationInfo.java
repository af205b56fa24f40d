package cn.com.wo.http.domain;

/**
 * One package row of a data-usage query: total, used and left flow in MB, its name and its category code.
 */
public class LocationInfo {

	private float total;
	private float used;
	private float level;
	private String name;
	private String type;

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

	public float getLevel() {
		return level;
	}

	public float getLeft() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getCategory() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
