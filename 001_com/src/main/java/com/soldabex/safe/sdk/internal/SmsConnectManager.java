/*
 * Looks for connection invitation texts in the SMS inbox and turns the first match into a confirm
 * dialog. scanSmsForConnect searches incoming messages for a fixed prefix plus the skin's
 * app_name, normalizes the first result's sender and takes the connect id from the second
 * parenthesized part of its body. With feature key "01" on, a logged-in user whose saved check-SMS
 * key differs from sender plus date sees ConfirmConnectDialogActivity at once. Otherwise the
 * server's number list is fetched, and NumberListCallback decides whether to build a
 * ConfirmStateListener. getInstance rebuilds the static pendingSms list and a scan nulls it, so
 * each scan needs a fresh getInstance call.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.module.heartconnect.ConfirmConnectDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import org.json.JSONObject;
import java.util.Iterator;

/**
 * SMS 以及连接管理类。包含对Sms数据库的数据读取并处理
 */
public final class SmsConnectManager {
    /**
     * Created by the first getInstance call, whose context is the one kept for all later dialogs.
     */
    static SmsConnectManager instance;
    static List<SmsTabbEntity> pendingSms;

    /**
     * Set when the server list contains the SMS sender or when a ConfirmStateListener starts;
     * cleared on request errors and once acted on.
     */
    boolean connectPending = false;
    String connectId;
    String senderNumber;
    List<HeartEntity> heartEntities = new ArrayList<>();
    List<SmsTabbEntity> smsList;
    Context context;
    public ServiceLocator heartConnect;

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static SmsConnectManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmsConnectManager(context);
        }
        // Replaced on every call, even when the instance already exists, so the list a scan fills
        // always starts empty.
        pendingSms = new ArrayList<>();
        return instance;
    }

    SmsConnectManager(Context context) {
        this.context = context;
        smsList = new ArrayList<>();
        heartConnect = (ServiceLocator) ServiceRegistry.find("HeartConnect");
    }

    /**
     * 读取收件箱中的体验短信，解析第一条并处理连接
     */
    public void scanSmsForConnect() {
        if (smsList != null) {
            smsList.clear();
        }
        // Only the first result of this search is used below.
        smsList = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getSmsQuery().searchMessages(
                PhoneDataConst.SmsBox.In, "体验" + ThemeManager.getSkin().getString("app_name"));
        if (smsList != null) {
            // pendingSms is null after an earlier scan until getInstance runs again, and in that
            // case the scan does nothing.
            if (pendingSms != null) {
                pendingSms.addAll(smsList);
                if (pendingSms.size() > 0) {
                    String body = pendingSms.get(0).body.toString();
                    senderNumber = PhoneNumberHelper.normalizePhoneNumber(pendingSms.get(0).address
                            .toString());

                    // Index 1 is the text inside the first pair of parentheses; "Join (ID:42) now"
                    // splits into "Join ", "ID:42" and " now", giving connectId "ID:42".
                    connectId = splitSmsBody(
                            body)[1];
                    String followNumber = connectId;
                    if (connectId != null && followNumber != null) {
                        // With key "01" on, the "ID:" prefix is stripped, so ID:42 becomes 42. The
                        // dialog opens only for a logged-in user whose saved check-SMS key is
                        // non-null and differs from sender number plus SMS date; a null saved key
                        // opens nothing.
                        if (ModuleFacade.getKeyProvider().isEnabled("01")) {
                            followNumber = followNumber.replace("ID:", "");
                            String smsDate = pendingSms.get(0).formattedDate.toString();
                            if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                                String oldKey = heartConnect.getPreferences().getCheckSmsInfo();
                                String newKey = senderNumber + smsDate;
                                if (oldKey != null && !oldKey.equals(newKey)) {
                                    startConfirmActivityWithSms(followNumber, connectId, senderNumber, smsDate);
                                }
                            }
                        } else {
                            // Without key "01" the id goes to the server with its "ID:" prefix
                            // still present.
                            queryAndConnect(senderNumber, followNumber);
                        }
                    }
                    // Clearing and nulling the static list keeps the same batch from being read
                    // twice; getInstance must run again before the next scan acts.
                    pendingSms.clear();
                    pendingSms = null;
                }
            }
        }
    }

    private void queryAndConnect(String senderNumber, final String followNumber) {

        // The reply goes to NumberListCallback, which keeps both numbers to compare against the
        // returned list.
        HttpClient2.send(
                RequestBuilder.buildUserNumberList(followNumber), new NumberListCallback(this, senderNumber, followNumber),
                null);
    }

    private void startConfirmActivity(String followPhone, String connectId) {
        HeartEntity heartEntity = new HeartEntity();
        heartEntity.setFollowPhone(followPhone);
        heartEntity.setNumber(connectId);
        heartEntity.setUuid(1);
        Intent intent = new Intent(context, ConfirmConnectDialogActivity.class);
        intent.putExtra("connect_user", heartEntity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startConfirmActivityWithSms(
            String followPhone, String connectId, String senderNumber,
            String smsDate) {
        // The dialog gets the stripped follow phone, the raw connect id, the sender as name and
        // the SMS date; uuid is set to 26 here and to 1 in ConfirmStateListener.
        HeartEntity heartEntity = new HeartEntity();
        heartEntity.setFollowPhone(followPhone);
        heartEntity.setNumber(connectId);
        heartEntity.setName(senderNumber);
        heartEntity.setSmsTime(smsDate);
        heartEntity.setUuid(26);
        Intent intent = new Intent(context, ConfirmConnectDialogActivity.class);
        intent.putExtra("connect_user", heartEntity);
        // NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void notifyConnectResult(String account, final String connectId, String followPhone) {
        HttpClient2.send(
                RequestBuilder.buildFollowStatusRequest(account, connectId, followPhone),
                new ResultCallback3<String>() {
                    @Override
                    public void onSuccess(String data) {
                        notifyConnectSuccess();
                    }

                    /**
                     * 发送连接成功事件。
                     */
                    private void notifyConnectSuccess() {
                        MessageDispatcher.InstanceHolder.getInstance().post(new EventMessage(EventNames.HEART_CONNECT_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                    }
                }, null);
    }

    /**
     * Split sms body.
     *
     * @param body the body
     * @return the string [ ]
     */
    static String[] splitSmsBody(String body) {

        // Up to three tokens split on '(' and ')' are kept and missing ones stay null, so a body
        // without parentheses leaves index 1 null and the scan skips connecting. StringTokenizer
        // merges adjacent delimiters, so no token is empty.
        String[] pairs = new String[3];

        int count = 0;

        StringTokenizer st = new StringTokenizer(body, "()");

        while (st.hasMoreTokens() && count < pairs.length) {
            String pair = st.nextToken();
            pairs[count++] = pair;
        }
        return pairs;
    }

    /**
     * 创建等待确认连接的监听
     * @param senderNumber
     * @param connectId
     */
    private void startNewConnect(String senderNumber, final String connectId) {
        UserAuthenticationProvider.getUserAuthentication();
        new ConfirmStateListener(this, senderNumber, connectId);
    }

    static final class NumberListCallback implements ResultCallback3<JSONObject> {

        /**
         * Numbers captured when the request was sent, read when the reply arrives.
         */
        final String val$senderNumber;
        final String val$followNumber;
        final SmsConnectManager manager;

        NumberListCallback(SmsConnectManager manager, String senderNumber, String followNumber) {
            this.manager = manager;
            val$senderNumber = senderNumber;
            val$followNumber = followNumber;
        }

        @Override
        public void onSuccess(JSONObject content) {

            // A null parse leaves all state untouched; otherwise heartEntities is refilled and
            // connectPending is set if any entity's follow phone equals the sender. Example:
            // sender 555 with entities whose follow phones are 111 and 555 sets the flag; an empty
            // list forces it off.
            List<HeartEntity> numbers = HeartResponseParser.parseNumbers(content);
            if (numbers != null) {
                manager.heartEntities.clear();
                manager.heartEntities.addAll(HeartResponseParser.parseNumbers(content));
                HeartEntity entity;
                for (Iterator iterator = manager.heartEntities.iterator(); iterator
                        .hasNext(); ) {
                    entity = (HeartEntity) iterator.next();
                    if (val$senderNumber.equals(entity.getFollowPhone())) {
                        manager.connectPending = true;
                    }
                }

                if (manager.heartEntities.size() == 0) {
                    manager.connectPending = false;
                }
                // The flag is consumed here; a ConfirmStateListener is built only when the user is
                // not logged in, and its start method opens the dialog.
                if (manager.connectPending) {
                    manager.connectPending = false;
                    if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                        UserAuthenticationProvider.getUserAuthentication();
                        new ConfirmStateListener(
                                manager, val$senderNumber,
                                val$followNumber);
                    }
                }
            }

        }

        private void handleConnectList(JSONObject content) {
            List<HeartEntity> numbers = HeartResponseParser.parseNumbers(content);
            if (numbers != null) {
                manager.heartEntities.clear();

                manager.heartEntities.addAll(HeartResponseParser.parseNumbers(content));
                HeartEntity entity;
                for (Iterator iterator = manager.heartEntities.iterator(); iterator
                        .hasNext(); ) {
                    entity = (HeartEntity) iterator.next();
                    if (val$senderNumber.equals(entity.getFollowPhone())) {
                        manager.connectPending = true;
                    }
                }

                if (manager.heartEntities.size() == 0) {
                    manager.connectPending = false;
                }
                if (manager.connectPending) {
                    manager.connectPending = false;
                    if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                        UserAuthenticationProvider.getUserAuthentication();
                        new ConfirmStateListener(
                                manager, val$senderNumber,
                                val$followNumber);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // A failed request just clears the pending flag.
            manager.connectPending = false;
        }
    }

    static final class ConfirmStateListener implements StateListener {

        final SmsConnectManager manager;
        final String val$senderNumber;
        final String val$connectId;

        ConfirmStateListener(SmsConnectManager manager, String senderNumber, String connectId) {
            this.manager = manager;
            val$senderNumber = senderNumber;
            val$connectId = connectId;
        }

        @Override
        public void start() {
            // Marks a connect as pending, then opens the confirm dialog with the sender as follow
            // phone and the connect id unchanged; stop does nothing.
            manager.connectPending = true;
            HeartEntity heartEntity = new HeartEntity();
            heartEntity.setFollowPhone(val$senderNumber);
            heartEntity.setNumber(val$connectId);
            heartEntity.setUuid(1);
            Intent intent = new Intent(manager.context, ConfirmConnectDialogActivity.class);
            intent.putExtra("connect_user", heartEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            manager.context.startActivity(intent);
        }

        @Override
        public void stop() {

        }
    }
}
