package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: names the
 * target a share went to.
 */
public class Platform {
	public static final int ACTION_SHARE = 9;

	private final int id;
	private final String name;

	public Platform(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
