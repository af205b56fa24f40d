/*
 * Holds the phone number and device ID sent in the token request; both default to empty strings,
 * not null.
 */
package cn.com.wo.push.dto;

public class ClientCmdDto {

	/** 手机号码 */
	private String m_tel = "";

	/** 设备ID */
	private String m_deviceID = "";

	public String getDeviceID() {
		return m_deviceID;
	}

	public String getTel() {
		return m_tel;
	}

	public void setDeviceID(String m_deviceID) {
		this.m_deviceID = m_deviceID;
	}

	public void setTel(String m_tel) {
		this.m_tel = m_tel;
	}

}
