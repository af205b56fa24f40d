package cn.com.wo.http.domain;

/**
 * One line of the user's point history: what the points were for and how many.
 */
public class PointItem {

	private String name;
	private String point;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

}
