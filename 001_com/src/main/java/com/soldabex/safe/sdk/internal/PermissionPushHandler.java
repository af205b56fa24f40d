/*
 * Processes permission pushes between two connected numbers. CODE_18 carries a request, a change
 * notice or a close confirmation; CODE_19 carries the other side's feedback. handle parses the
 * message object, then either answers at once through sendPermissionFeedback or shows a system
 * dialog whose button listeners answer later. Changes are reported through EventBus events such as
 * EVENT_NAME_PERMISSION_CHANGED. Notices are also written to ProtectLogDao and forwarded as a
 * family message. handle stores the oldOrNew flag in useOldVersion, and buildFeedbackText reads it
 * during the same call.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.soldabex.safe.api.PushMessage;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.PermissionEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.module.heartconnect.presenter.ConnectSettingActivity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import org.json.JSONObject;

/**
 * Handles permission push messages (CODE_18 request, CODE_19 feedback).
 */
public final class PermissionPushHandler extends PushHandler {

    public static final int requestCode = 155;
    public static final String feedbackAction = "heart_permission_feedback";

    /**
     * Set from oldOrNew at the start of every handle call and read by buildFeedbackText to pick a
     * wording. The field is shared across calls, so it reflects only the latest message.
     */
    private boolean useOldVersion;

    @Override
    public final String[] getSupportedTypes() {
        return new String[] { PushConstants.PUSH_MESSAGE_ACTION };
    }

    @Override
    public final boolean accepts(int code) {
        // Only CODE_18 and CODE_19 are accepted.
        int[] types = { PushConstants.CODE_18, PushConstants.CODE_19 };
        for (int t : types) {
            if (code == t) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handle(int code, MessageEnvelope envelope) {
        // The opt getters return defaults instead of throwing: a missing string becomes empty, a
        // missing boolean false and a missing operation 0. A sparse message therefore falls into
        // the not-enabled, not-open branches.
        JSONObject msg = envelope.getJson().optJSONObject("message");
        String sender = msg.optString("phone");
        String receiver = msg.optString("followPhone");
        int operation = msg.optInt("operation");
        // Only operation 1 counts as an open request; 2 and any other value are treated as not
        // open.
        boolean isOpen = operation == 1;
        String type = msg.optString("type");
        // The enabled flag is read from the key that type names. For example, type "X" with {"X":
        // true} gives true, and a missing key gives false.
        boolean permissionEnabled = msg.optBoolean(type);
        boolean typeValue = msg.optBoolean("typeValue");
        String notification = msg.optString("notification");

        useOldVersion = msg.optBoolean("oldOrNew");

        // CODE_18 splits on notification. A non-empty value is a notice or a close confirmation;
        // an empty one is a request or answer, whose handling depends on whether this device is
        // the receiver.
        if (code == PushConstants.CODE_18) { // request/notification
            if (!TextUtils.isEmpty(notification)) {
                // The match ignores case. A confirm notice only shows the close-confirmation
                // dialog and leaves all reporting to that dialog's buttons.
                if (notification.equalsIgnoreCase("confirm")) { // show confirm dialog
                    showCloseConfirmDialog(sender, receiver, type);
                    return;
                }

                // close notice
                String followName = ConnectSettingProvider.getConnectSetting(receiver);
                // When the name lookup returns the literal 陌生号码, the raw number is shown in its
                // place.
                if ("陌生号码".equals(followName)) {
                    followName = receiver;
                }
                // permissionEnabled picks the opened or the closed wording. For example, name A
                // with enabled true gives A, then 打开了, 您, the permission text and 的权限！.
                String content = followName
                        + (permissionEnabled ? "打开了" : "关闭了") + "您"
                        + PermissionEntity.getPermission(type) + "的权限！";
                // The stored log text drops the name. replace removes every occurrence, so a name
                // that also appears inside the permission text is removed there too.
                String logContent = content.replace(followName, "");
                ProtectLogEntity entity = new ProtectLogEntity();
                entity.protectType = ProtectType.PERMISSION;
                entity.connect_number = receiver;
                entity.operatorType = 1;
                entity.content = logContent;
                entity.date = System.currentTimeMillis();
                ProtectLogDao.SingletonHolder.getInstance().save(entity);
                // The receiver's connect status is set true before the header-icon and new-log
                // events are posted; only the new-log event carries the entity.
                ConnectStatusStore.getInstance().putStatus(receiver, true);
                EventMessage messageEvent = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
                EventBus.InstanceHolder.getInstance().post(messageEvent);
                EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
                eventMessage.args = new Object[]{entity};
                EventBus.InstanceHolder.getInstance().post(eventMessage);
                // The full text, name included, goes into the family message, which
                // pushFamilyMessage posts only while a user is logged in.
                pushFamilyMessage(sender, receiver, content);

                // Operation type 1 is used here and in the close-confirmation buttons, while the
                // Allow, Refuse and Acknowledge listeners post 2.
                postPermissionState(type, permissionEnabled, 1);

                EventBus.InstanceHolder.getInstance().post(
                        new EventMessage(EventNames.EVENT_NAME_HEART_CONNECT_PERMISSION_CHANGE, receiver));
                return;
            }

            Logger2.e("nemo", "receive permission push request======:" + envelope.getJson());
            // forMe is false when receiver is empty or differs from the logged-in phone.
            boolean forMe = !TextUtils.isEmpty(receiver)
                    && receiver.equals(UserAuthenticationProvider.getUserAuthentication().getPhone());
            // With an empty notification there are four cases. Enabled and (not for me or not
            // open) answers at once; enabled, for me and open shows the request dialog. Not
            // enabled and (not open or not for me) answers at once; not enabled, for me and open
            // shows the close notice. For example, operation 1, receiver equal to the own phone
            // and {type: X, X: true} shows the request dialog.
            if (permissionEnabled) {
                if (!forMe || !isOpen) {
                    // open notice
                    sendPermissionFeedback(sender, receiver, type, true, operation);
                } else {
                    // request
                    String name = ConnectSettingProvider.getConnectSetting(sender);
                    if ("陌生号码".equals(name)) {
                        name = sender;
                    }
                    // The dialog is built on the SDK context and shown with showOnSystemUI.
                    // Nothing is sent until a button is pressed, which runs AllowClickListener or
                    // RefuseClickListener.
                    final MaterialDialog materialDialog = new MaterialDialog(SdkEnvironment.getContext());
                    materialDialog.setTitle("授权提醒");
                    materialDialog.setMessage(name + "正在申请" + PermissionEntity.getPermissionName(type) + "的权限，是否允许？");
                    materialDialog.setPositiveButton("允许", new AllowClickListener(this, materialDialog,
                            receiver, sender, type, operation));
                    materialDialog.setNegativeButton("拒绝", new RefuseClickListener(this, materialDialog,
                            receiver, sender, type, operation));
                    materialDialog.showOnSystemUI();
                }
            } else {
                if (!isOpen || !forMe) {
                    if (notification.equalsIgnoreCase("confirm")) {
                        showCloseConfirmDialog(sender, receiver, type);
                        return;
                    }
                    sendPermissionFeedback(sender, receiver, type, true, operation);
                } else {
                    // close notice
                    String name = ConnectSettingProvider.getConnectSetting(sender);

                    if ("陌生号码".equals(name)) {
                        name = sender;
                    }
                    // The close notice has a single acknowledge button, whose listener still
                    // answers with enabled true and state true.
                    final MaterialDialog materialDialog = new MaterialDialog(SdkEnvironment.getContext());
                    materialDialog.setTitle("心连心权限关闭");
                    materialDialog.setMessage(name + "关闭了\"" + PermissionEntity.getPermissionName(type) + "\"的权限");
                    materialDialog.setPositiveButton("我知道了", new AcknowledgeClickListener(this, materialDialog,
                            receiver, sender, type, operation));
                    materialDialog.showOnSystemUI();
                }
            }
            return;
        }

        // A status of "1" means the other side accepted; any other value, including a missing one,
        // counts as refusal.
        if (code == PushConstants.CODE_19) { // feedback
            Logger2.e("nemo", "receive permission push feedback======:" + envelope.getJson());
            boolean success = "1".equals(msg.optString("status"));

            ConnectSettingEntity currentContact = new ConnectSettingEntity();

            // Slots 1 to 6 follow the order of the comparisons, and an unknown type leaves 0. This
            // chain includes ElectricFence as 6.
            int permissionSlot = 0;
            if (type.equals(PermissionEntity.ReceiveFraudReminder.getValue())) {
                permissionSlot = 1;
            } else if (type.equals(PermissionEntity.KnowNetSafeState.getValue())) {
                permissionSlot = 2;
            } else if (type.equals(PermissionEntity.ArrangeNet.getValue())) {
                permissionSlot = 3;
            } else if (type.equals(PermissionEntity.SeeLocation.getValue())) {
                permissionSlot = 4;
            } else if (type.equals(PermissionEntity.SeeTraffic.getValue())) {
                permissionSlot = 5;
            } else if (type.equals(PermissionEntity.ElectricFence.getValue())) {
                permissionSlot = 6;
            }
            EventMessage eventMessage = new EventMessage(EventNames.EVENT_NAME_PERMISSION_CHANGED);
            String name = PermissionEntity.getPermissionName(type);
            if (!TextUtils.isEmpty(name)) {
                // Every 我 in the permission name is replaced with TA before the name goes into the
                // feedback text.
                name = name.replace("我", "TA");
            }
            // Feedback always posts operation type 1 and uses the raw typeValue as the state,
            // whatever status says.
            eventMessage.args = new Object[]{1, permissionSlot, typeValue};
            EventBus.InstanceHolder.getInstance().post(eventMessage);
            // Operation 1 reports a reply about sender and records sender as followPhone;
            // operation 2 reports about receiver and swaps both numbers. An empty name, or any
            // other operation, sends no family message and leaves both contact fields null.
            if (operation == 1) {
                if (!TextUtils.isEmpty(name)) {
                    pushFamilyMessage(receiver, sender, buildFeedbackText(success, typeValue, true, sender, name));
                    currentContact.followPhone = sender;
                    currentContact.phone = receiver;
                }
            } else if (operation == 2) {
                if (!TextUtils.isEmpty(name)) {
                    pushFamilyMessage(sender, receiver, buildFeedbackText(success, typeValue, false, receiver, name));
                    currentContact.followPhone = receiver;
                    currentContact.phone = sender;
                }
            }

            // The change event carries whichever of the two numbers is not the logged-in phone. If
            // the fields stayed null, the else branch posts a null payload.
            if (UserAuthenticationProvider.getUserAuthentication().getPhone().equals(currentContact.phone)) {
                EventBus.InstanceHolder.getInstance().post(
                        new EventMessage(EventNames.EVENT_NAME_HEART_CONNECT_PERMISSION_CHANGE, currentContact.followPhone));
            } else {
                EventBus.InstanceHolder.getInstance().post(
                        new EventMessage(EventNames.EVENT_NAME_HEART_CONNECT_PERMISSION_CHANGE, currentContact.phone));
            }
        }
    }

    /**
     * Asks the local user to confirm closing a permission. The confirm button answers true with
     * operation 2, posts state false and posts a connection change event for receiver. The other
     * button answers false and posts state true, so the posted state matches the user's choice.
     */
    private void showCloseConfirmDialog(String sender, String receiver, String type) {
        String followName = ConnectSettingProvider.getConnectSetting(receiver);
        if ("陌生号码".equals(followName)) {
            followName = receiver;
        }
        final MaterialDialog dialog = new MaterialDialog(SdkEnvironment.getContext());
        dialog.setTitle("授权提醒");
        dialog.setMessage(followName + "要关闭您" + PermissionEntity.getPermissionName(type) + "的权限，是否关闭？");

        dialog.setPositiveButton("好的", new View.OnClickListener() {
            @Override
            public final void onClick(View _v) {
                dialog.dismiss();

                sendPermissionFeedback(receiver, sender, type, true, 2);
                postPermissionState(type, false, 1);
                EventBus.InstanceHolder.getInstance().post(
                        new EventMessage(EventNames.EVENT_NAME_HEART_CONNECT_PERMISSION_CHANGE, receiver));
            }
        });
        dialog.setNegativeButton("不关闭", new View.OnClickListener() {
            @Override
            public final void onClick(View _v) {
                sendPermissionFeedback(receiver, sender, type, false, 2);
                postPermissionState(type, true, 1);

                dialog.dismiss();
            }
        });
        dialog.showOnSystemUI();
    }

    /**
     * Returns the same prompt text that showCloseConfirmDialog builds, falling back to the raw
     * number when the lookup gives 陌生号码.
     */
    private static String buildCloseConfirmText(String receiver, String type) {
        String followName = ConnectSettingProvider.getConnectSetting(receiver);
        if (!"陌生号码".equals(followName)) {
            followName = ConnectSettingProvider.getConnectSetting(receiver);
        } else {
            followName = receiver;
        }
        return followName + "要关闭您" + PermissionEntity.getPermissionName(type) + "的权限，是否关闭？";
    }

    /**
     * Builds the follow-switch request from the five arguments in order and sends it through
     * HttpClient2. The callback only logs success or prints the error, so the answer leaves local
     * state unchanged.
     */
    void sendPermissionFeedback(String phone, String permissionType, String followPhone, boolean enabled, int opType) {
        String request = RequestBuilder.buildFollowSwitchRequest(phone, permissionType, followPhone, enabled, opType);
        Logger2.e("nemo", "permission feedback arguments=====" + request);
        HttpClient2.request(request, new ResultCallback3() {
            @Override
            public final void onSuccess(Object obj) {
                // The response is cast to JSONObject, so any other response type throws
                // ClassCastException inside the callback.
                JSONObject json = (JSONObject) obj;
                if (ResponseParser2.parse(json).code == ResultCodes.SUCCESS) {
                    Logger2.e("nemo", "permission feedback success=====");
                }

            }

            private void handleResponse(JSONObject json) {
                if (ResponseParser2.parse(json).code == ResultCodes.SUCCESS) {
                    Logger2.e("nemo", "permission feedback success=====");
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                throwable.printStackTrace();
                Logger2.e("nemo", "permission feedback failed=====");
            }
        }, null);
    }

    /**
     * Uses the same slot mapping as postPermissionState: the five known types give 1 to 5,
     * anything else 0.
     */
    private static int getPermissionCode(String type) {
        int ret = 0;
        if (type.equals(PermissionEntity.ReceiveFraudReminder.getValue())) {
            ret = 1;
        } else if (type.equals(PermissionEntity.KnowNetSafeState.getValue())) {
            ret = 2;
        } else if (type.equals(PermissionEntity.ArrangeNet.getValue())) {
            ret = 3;
        } else if (type.equals(PermissionEntity.SeeLocation.getValue())) {
            ret = 4;
        } else if (type.equals(PermissionEntity.SeeTraffic.getValue())) {
            ret = 5;
        }
        return ret;
    }

    /**
     * Builds the same allow/refuse request dialog as the inline code in handle, with the same
     * argument order for the listeners.
     */
    private void showRequestDialog(String sender, String receiver, String type, int operation) {
        String name = ConnectSettingProvider.getConnectSetting(sender);
        if ("陌生号码".equals(name)) {
            name = sender;
        }
        final MaterialDialog materialDialog = new MaterialDialog(SdkEnvironment.getContext());
        materialDialog.setTitle("授权提醒");
        materialDialog.setMessage(name + "正在申请" + PermissionEntity.getPermissionName(type) + "的权限，是否允许？");
        materialDialog.setPositiveButton("允许", new AllowClickListener(this, materialDialog,
                receiver, sender, type, operation));
        materialDialog.setNegativeButton("拒绝", new RefuseClickListener(this, materialDialog,
                receiver, sender, type, operation));
        materialDialog.showOnSystemUI();
    }

    /**
     * Builds the same single-button close notice as the inline code in handle.
     */
    private void showCloseNoticeDialog(String sender, String receiver, String type, int operation) {
        String name = ConnectSettingProvider.getConnectSetting(sender);
        if ("陌生号码".equals(name)) {
            name = sender;
        }
        final MaterialDialog materialDialog = new MaterialDialog(SdkEnvironment.getContext());
        materialDialog.setTitle("心连心权限关闭");
        materialDialog.setMessage(name + "关闭了\"" + PermissionEntity.getPermissionName(type) + "\"的权限");
        materialDialog.setPositiveButton("我知道了", new AcknowledgeClickListener(this, materialDialog,
                receiver, sender, type, operation));
        materialDialog.showOnSystemUI();
    }

    /**
     * Does nothing when no user is logged in. Otherwise it wraps the text and an Intent targeting
     * ConnectSettingActivity in a PushMessage; the Intent carries a HeartEntity under
     * connectPerson. The PushMessage is posted as an sdk_message_handler event.
     */
    private static void pushFamilyMessage(String number, String followNumber, String content) {
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            Context context = SdkEnvironment.getContext();
            final Intent intent = new Intent(context, ConnectSettingActivity.class);
            HeartEntity heartEntity = new HeartEntity();
            heartEntity.setNumber(number);
            heartEntity.setFollowPhone(followNumber);
            intent.putExtra("connectPerson", heartEntity);
            EventMessage eventMessage = new EventMessage("sdk_message_handler");
            PushMessage pushMessage = new PushMessage();
            pushMessage.setType("家庭卫士");
            pushMessage.setIntent(intent);
            pushMessage.setContent(content);
            eventMessage.args = new Object[]{pushMessage};
            EventBus.InstanceHolder.getInstance().post(eventMessage);
        }
    }

    /**
     * Records a permission change in the protect log and posts the log events.
     * Returns the formatted content string.
     */
    private String logPermissionChange(String connectNumber, String permissionKey, boolean isOpen) {
        String connectName = ConnectSettingProvider.getConnectSetting(connectNumber);
        if ("陌生号码".equals(connectName)) {
            connectName = connectNumber;
        }
        String content = connectName + (isOpen ? "打开了" : "关闭了") + "您"
                + PermissionEntity.getPermission(permissionKey) + "的权限！";
        // Every occurrence of connectName is removed from the stored text, while the returned
        // content keeps the name.
        String logContent = content.replace(connectName, "");
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.protectType = ProtectType.PERMISSION;
        entity.connect_number = connectNumber;
        entity.operatorType = 1;
        entity.content = logContent;
        entity.date = System.currentTimeMillis();
        ProtectLogDao.SingletonHolder.getInstance().save(entity);
        ConnectStatusStore.getInstance().putStatus(connectNumber, true);
        EventMessage messageEvent = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
        EventBus.InstanceHolder.getInstance().post(messageEvent);
        EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
        eventMessage.args = new Object[]{entity};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
        return content;
    }

    /**
     * Chooses one of eight sentences from isReply, success, typeValue and useOldVersion. For a
     * reply, success with typeValue true accepts a request and false accepts a close. A refusal
     * inverts the test: typeValue false refuses a request and true refuses a close. Non-replies
     * ignore success.
     */
    private String buildFeedbackText(boolean success, boolean typeValue, boolean isReply, String person, String name) {
        StringBuilder builder = new StringBuilder();
        // person is a number; the lookup gives its saved name or, on 陌生号码, the number itself.
        String personName = ConnectSettingProvider.getConnectSetting(person);
        if ("陌生号码".equals(personName)) {
            personName = person;
        }
        if (isReply) {
            if (success) {
                if (typeValue) {

                    builder.append(personName)
                            .append("同意您")
                            .append("\"" + name + "\"")
                            .append("权限申请！");
                } else {
                    builder.append(personName)
                            .append("同意您关闭")
                            .append("\"" + name + "\"")
                            .append("权限！");
                }
            } else {
                if (!typeValue) {
                    builder.append(personName)
                            .append("拒绝您")
                            .append("\"" + name + "\"")
                            .append("权限申请！");
                } else {
                    builder.append(personName)
                            .append("拒绝您关闭")
                            .append("\"" + name + "\"")
                            .append("权限！");
                }
            }

        } else {
            if (typeValue) {
                // useOldVersion comes from the latest handle call. In this typeValue branch the
                // name is appended without quotes, unlike the other sentences.
                if (useOldVersion) {
                    builder.append(personName)
                            .append("不同意您关闭")
                            .append(name)
                            .append("的权限！");
                } else {
                    builder.append(personName)
                            .append("允许您")
                            .append(name)
                            .append("的权限！");
                }
            } else {
                if (useOldVersion) {
                    builder.append(personName)
                            .append("同意您关闭")
                            .append("\"" + name + "\"")
                            .append("的权限");
                } else {
                    builder.append(personName)
                            .append("关闭了")
                            .append("\"" + name + "\"")
                            .append("的权限");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Maps type to slots 1 to 5 in the same order as the CODE_19 branch, with any other type
     * giving 0. It then posts EVENT_NAME_PERMISSION_CHANGED with args {operationType, slot,
     * state}. For example, SeeLocation, false and 2 post {2, 4, false}.
     */
    void postPermissionState(String type, boolean state, int operationType) {
        int permissionSlot = 0;
        if (type.equals(PermissionEntity.ReceiveFraudReminder.getValue())) {
            permissionSlot = 1;
        } else if (type.equals(PermissionEntity.KnowNetSafeState.getValue())) {
            permissionSlot = 2;
        } else if (type.equals(PermissionEntity.ArrangeNet.getValue())) {
            permissionSlot = 3;
        } else if (type.equals(PermissionEntity.SeeLocation.getValue())) {
            permissionSlot = 4;
        } else if (type.equals(PermissionEntity.SeeTraffic.getValue())) {
            permissionSlot = 5;
        }
        EventMessage eventMessage = new EventMessage(EventNames.EVENT_NAME_PERMISSION_CHANGED);
        eventMessage.args = new Object[]{operationType, permissionSlot, state};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
    }

    /**
     * Shared helper: build ProtectLogEntity for PERMISSION type, hand it to the DAO, post events.
     */
    private void logProtectEvent(String connectNumber, String content) {
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.protectType = ProtectType.PERMISSION;
        entity.connect_number = connectNumber;
        entity.operatorType = 1;
        entity.content = content;
        // The timestamp is taken when the entry is built, not read from the push.
        entity.date = System.currentTimeMillis();
        ProtectLogDao.SingletonHolder.getInstance().save(entity);
        ConnectStatusStore.getInstance().putStatus(connectNumber, true);
        EventMessage iconEvent = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
        EventBus.InstanceHolder.getInstance().post(iconEvent);
        EventMessage logEvent = new EventMessage(EventNames.HEART_NEW_LOG_COME);
        logEvent.args = new Object[]{entity};
        EventBus.InstanceHolder.getInstance().post(logEvent);
    }

    /**
     * Shared helper: post HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG and HEART_NEW_LOG_COME with entity.
     */
    private static void postProtectLog(ProtectLogEntity entity) {
        // The header-icon event carries no args; only the new-log event carries the entity.
        EventMessage messageEvent = new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG);
        EventBus.InstanceHolder.getInstance().post(messageEvent);
        EventMessage eventMessage = new EventMessage(EventNames.HEART_NEW_LOG_COME);
        eventMessage.args = new Object[]{entity};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
    }
}
