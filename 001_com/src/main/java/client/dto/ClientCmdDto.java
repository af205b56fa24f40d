package client.dto;

/**
 * Fields sent in the token request; empty strings stand for unset values.
 */
public class ClientCmdDto {

    /**
     * アンドロイドデバイスID
     */
    private String m_deviceID = "";

    /**
     * 携帯電話番号
     */
    private String m_tel = "";

    /**
     * チャンネル
     */
    private String m_channel = "";

    //----------getter----------
    public String getChannel() {
        return m_channel;
    }

    public String getDeviceID() {
        return m_deviceID;
    }

    public String getTel() {
        return m_tel;
    }
    //----------setter----------

    public void setChannel(String strChannel) {
        m_channel = strChannel;
    }

    public void setDeviceID(String strDeviceID) {
        m_deviceID = strDeviceID;
    }

    public void setTel(String strTel) {
        m_tel = strTel;
    }

}
