package cn.com.wo.http.domain;

/**
 * One entry of the family-guard feature list: its name and icon.
 */
public class NamedCount {

	private String name;
	private Integer iconRes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getIconRes() {
		return iconRes;
	}

	public void setIconRes(Integer iconRes) {
		this.iconRes = iconRes;
	}
}
