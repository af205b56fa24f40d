package client.action.cmd002;

import client.action.cmd000.Cmd000Action;

/**
 * Handles cmd=2, the heartbeat reply; the message needs no handling and the result is always OK.
 */
public class Cmd002Action extends Cmd000Action {

    /**
     * 受信Txt
     */
    String m_receive = "";

    /**
     * コンストラクタ
     *
     * @param strReceive　受信Txt
     */
    public Cmd002Action(String strReceive) {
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
        return Cmd002Action.OK;
    }

}
