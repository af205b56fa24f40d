package client.constant;

/**
 * Command numbers matching the "cmd" value in protocol messages.
 */
public final class ClientPushKey {

    //req token
    public static final int CMD_1 = 1;
    //heartbeat
    public static final int CMD_2 = 2;
    //push受信
    public static final int CMD_3 = 3;

    private ClientPushKey() {
        super();
    }

}
