package client.action.cmd001;

import client.ClientSocket;
import client.action.cmd000.Cmd000Action;
import client.factory.ClientSocketFactory;
import client.factory.HeartbeatFactory;

import org.json.JSONObject;

/**
 * Handles cmd=1, the token reply: stores the token for the connection key and starts its
 * heartbeat.
 */
public class Cmd001Action extends Cmd000Action {

    /**
     * 受信Txt
     */
    String m_receive = "";

    /**
     * コンストラクタ
     *
     * @param strReceive　受信Txt
     */
    public Cmd001Action(String strReceive) {
        super();
        m_receive = strReceive;
    }

    /**
     * cmd処理
     *
     * @return int 処理結果
     * @throws Exception
     */
    public int execute(String strKey) throws Exception {
        //jsonパース
        JSONObject json = new JSONObject(m_receive);
        // Throws JSONException when "token" is absent, so no token is stored and no heartbeat
        // starts.
        String strToken = json.getString("token");
        //token設定
        ClientSocketFactory.initToken(strKey, strToken);
        //heartbeat開始
        ClientSocket clientSocket = ClientSocketFactory.getClientSocket(strKey);
        // The socket is registered only after the request is sent, so a quick reply can find no
        // socket and skip the heartbeat.
        if (clientSocket != null) {
            HeartbeatFactory.init(clientSocket, strToken, strKey);
        }
        return Cmd001Action.OK;
    }

}
