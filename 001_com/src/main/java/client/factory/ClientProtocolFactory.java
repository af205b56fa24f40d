package client.factory;

import client.action.cmd001.Cmd001Action;
import client.action.cmd002.Cmd002Action;
import client.action.cmd003.Cmd003Action;
import client.constant.ClientPushKey;
import client.dto.ReadSocketDto;

import org.json.JSONObject;

/**
 * Splits a read that may hold several back-to-back JSON objects and sends each one to its action.
 */
public final class ClientProtocolFactory {

    //###################
    //## プロトコルコマンド分割関係の処理 ##
    //###################

    /**
     * プロトコルコマンド区切り文字
     */
    private static final String STICK = "\\}\\{";

    //ＮＧ（設定）
    public static final int NG = 0;
    //ＯＫ（設定）
    public static final int OK = 1;

    private ClientProtocolFactory() {
        super();
    }

    /**
     * json形式かチェックする
     *
     * @param strInput 入力
     * @return tokenがある場合、JSONObject
     */
    private static JSONObject chkjson(String strInput) {
        JSONObject json = null;
        boolean blnErr = true;
        try {
            json = new JSONObject(strInput);
            blnErr = false;
        } catch (Exception ex) {
            json = null;
        }
        //エラーの場合、nullを返す
        if (blnErr || !json.has("token") || !json.has("cmd")) {
            json = null;
        }
        return json;
    }

    /**
     * コマンドをの分割しない場合の処理口
     *
     * @param intCmd       cmd
     * @param strReceived  受信Txt
     * @param strPublicKey public key
     * @return 処理結果
     * @throws Exception
     */
    private static int execute(int intCmd, String strReceived, String strPublicKey) throws Exception {
        //結果初期化
        int result = ClientProtocolFactory.OK;
        switch (intCmd) {
            //cmd=1:req token
            case ClientPushKey.CMD_1:
                //Action処理
                new Cmd001Action(strReceived).execute(strPublicKey);
                break;
            case ClientPushKey.CMD_2:
                //Action処理
                new Cmd002Action(strReceived).execute(strPublicKey);
                break;
            case ClientPushKey.CMD_3:
                //Action処理
                new Cmd003Action(strReceived).execute(strPublicKey);
                break;
            default:
                result = ClientProtocolFactory.NG;
                break;
        }
        return result;
    }

    /**
     * コマンドをの処理口
     *
     * @param readSocketDto 読取データ
     * @param strPublicKey  public key
     * @return 処理結果
     * @throws Exception
     */
    public static int execute(ReadSocketDto readSocketDto, String strPublicKey) throws Exception {
        //結果初期化
        boolean blnResult = true;
        //コマンドを配列に分割
        String[] arrCmd = readSocketDto.getReadContent().split(STICK);
        //配列数
        int intLen = arrCmd.length - 1;
        // intLen == 0 means there is no seam, so the whole text is handled as one command.
        if (intLen != 0) {
            //コマンド1
            if (ClientProtocolFactory.execute(arrCmd[0] + "}", strPublicKey) == ClientProtocolFactory.NG) {
                blnResult = false;
            }
            for (int i = 1; i < intLen; i++) {
                //コマンド２番目以降
                if (ClientProtocolFactory.execute("{" + arrCmd[i] + "}", strPublicKey) == ClientProtocolFactory.NG) {
                    blnResult = false;
                }
            }
            //コマンド最後
            if (ClientProtocolFactory.execute("{" + arrCmd[intLen], strPublicKey) == ClientProtocolFactory.NG) {
                blnResult = false;
            }
        } else {
            if (ClientProtocolFactory.execute(arrCmd[0], strPublicKey) == ClientProtocolFactory.NG) {
                blnResult = false;
            } else {
                blnResult = true;
            }
        }
        // Every part runs even after one fails; the result is 0 if any part failed.
        return blnResult ? 1 : 0;
    }

    /**
     * コマンドをの処理口
     *
     * @param strCmd       コマンド
     * @param strPublicKey public key
     * @return 処理結果
     * @throws Exception
     */
    private static int execute(String strCmd, String strPublicKey) throws Exception {
        //json形式チェック
        JSONObject json = chkjson(strCmd);
        //チェックＯＫの場合
        return json != null && ClientProtocolFactory.execute(json.getInt("cmd"), strCmd, strPublicKey) != ClientProtocolFactory.NG ? ClientProtocolFactory.OK : ClientProtocolFactory.NG;
    }

}
