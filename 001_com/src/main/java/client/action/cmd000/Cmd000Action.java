package client.action.cmd000;

/**
 * Base for the command actions; subclasses override execute and return OK or NG, and this default
 * always returns OK.
 */
public class Cmd000Action {

    //ＮＧ（設定）
    public static final int NG = 0;
    //ＯＫ（設定）
    public static final int OK = 1;

    /**
     * cmd処理
     *
     * @return int 処理結果
     * @throws Exception
     */
    public int execute(String strKey) throws Exception {
        //戻り値ＯＫ
        return Cmd000Action.OK;
    }

}
