package cn.com.wo.http.domain;

/**
 * Both fields start as empty strings rather than null, so reads before any set return "".
 */
public class MessageItem {

	private String m_msgID="";
	private String m_msgTxt="";
	
	
	public String getM_msgID() {
		return m_msgID;
	}
	public String getM_msgTxt() {
		return m_msgTxt;
	}
	public void setM_msgID(String m_msgID) {
		this.m_msgID = m_msgID;
	}
	public void setM_msgTxt(String m_msgTxt) {
		this.m_msgTxt = m_msgTxt;
	}
	

	
	
	
}
