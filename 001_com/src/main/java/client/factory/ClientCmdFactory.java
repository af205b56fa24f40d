package client.factory;

import client.dto.ClientCmdDto;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Per-connection request data, keyed by connection key.
 */
public final class ClientCmdFactory {

    private static Map<String, ClientCmdDto> m_clientCmd = new ConcurrentSkipListMap<String, ClientCmdDto>();

    private ClientCmdFactory() {
        super();
    }

    public static void clear(String strKey) {
        m_clientCmd.remove(strKey);
    }

    public static void clearAll() {
        m_clientCmd.clear();
    }

    /**
     * heartbeatコマンド取得
     *
     * @param strToken　token
     * @return heartbeatコマンド
     */
    public static String getHeartbeatCmd(String strToken) {
        // Built by hand without escaping, so a token holding a quote or backslash gives invalid
        // JSON.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"cmd\":\"2\",");
        sb.append("\"token\":\"");
        sb.append(strToken);
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * 受信コマンド取得
     *
     * @param strToken　token
     * @return 受信コマンド
     */
    public static String getInboxMsgCmd(String strToken) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"cmd\":\"3\",");
        sb.append("\"token\":\"");
        sb.append(strToken);
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }


    /**
     * 取得cmdコマンド
     *
     * @return req token取得コマンド
     */
    public static String getReqTknCmd(String strKey) {
        // Throws NullPointerException if init was not called for this key;
        // ClientSocketFactory.init calls it just before this.
        ClientCmdDto clientCmdDto = m_clientCmd.get(strKey);
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"cmd\":\"1\",");
        // The token is sent empty because none has been issued yet.
        sb.append("\"token\":\"\",");
        sb.append("\"tel\":\"");
        sb.append(clientCmdDto.getTel());
        sb.append("\",");
        sb.append("\"devid\":\"");
        sb.append(clientCmdDto.getDeviceID());
        sb.append("\",");
        sb.append("\"channel\":\"");
        sb.append(clientCmdDto.getChannel());
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }

    public static void init(String strKey, ClientCmdDto clientCmdDto) {
        m_clientCmd.put(strKey, clientCmdDto);
    }

}
