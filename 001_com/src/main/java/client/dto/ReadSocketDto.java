package client.dto;

/**
 * One socket read: decoded text and the number of bytes read.
 */
public class ReadSocketDto {

    /**
     * 読取内容
     */
    private String m_readContent = "";

    /**
     * 読取byte数
     */
    private int m_readBytes = 0;

    //----------getter----------
    public int getReadBytes() {
        return m_readBytes;
    }

    public String getReadContent() {
        return m_readContent;
    }

    //----------setter----------
    public void setReadBytes(int intReadBytes) {
        m_readBytes = intReadBytes;
    }

    public void setReadContent(String strReadContent) {
        m_readContent = strReadContent;
    }

}
