package cn.com.wo.http.domain;

/**
 * Totals of one package of a data-usage query.
 */
public class PkgInfo {

	private int total;
	private int used;
	private String name;
	private String type;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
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

	public void setType(String type) {
		this.type = type;
	}
}
