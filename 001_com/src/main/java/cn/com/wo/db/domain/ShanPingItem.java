package cn.com.wo.db.domain;

/**
 * One splash-screen picture: its id, picture address, link and whether it has been shown. Read
 * from the server's splash reply and kept in the shanping table.
 */
public class ShanPingItem {

	private String id;
	private String url;
	private String lnk;
	private boolean flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLnk() {
		return lnk;
	}

	public void setLnk(String lnk) {
		this.lnk = lnk;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
