/*
 * Carries the result of one socket read, the decoded text and the total byte count, which stay
 * empty and zero when nothing arrives.
 */
package cn.com.wo.push.dto;

public class ReadSocketDto {

	/** 读取的内容 */
	private String m_readContent = "";

	/** 读取的字节数 */
	private int m_readBytes = 0;

	public int getReadBytes() {
		return m_readBytes;
	}

	public String getReadContent() {
		return m_readContent;
	}

	public void setReadBytes(int m_readBytes) {
		this.m_readBytes = m_readBytes;
	}

	public void setReadContent(String m_readContent) {
		this.m_readContent = m_readContent;
	}

}
