package cn.com.wo.http.domain;

/**
 * Whether the user's mailbox has been opened.
 */
public class MailifOpen {

	private boolean ifOpen;

	public boolean isIfOpen() {
		return ifOpen;
	}

	public boolean getIfOpen() {
		return ifOpen;
	}

	public void setIfOpen(boolean ifOpen) {
		this.ifOpen = ifOpen;
	}
}
