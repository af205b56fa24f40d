/*
 * Drives the add-contact form: init binds the layout's views by resource name and wires the group
 * picker and toolbar, and it must run before any other method because all of them read the fields
 * it sets. submit and submitFromContacts validate the inputs in a fixed order, show the first
 * failure in warnMessageView, and otherwise call sendConnectRequest. sendConnectRequest maps the
 * relation text to a code, uploads it through the HeartConnect service, and reacts to the result
 * code. The public fields are shared with the listener classes, which read and write them:
 * GroupSelectListener sets group, and RecommendConfirmListener fills the inputs.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.HeartGroup;
import com.soldabex.safe.module.heartconnect.HeartRelationShip;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.ui.ListPopupHelper;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SubmitHeartConnectView extends BaseView {

    private static final String TAG = "SubmitHeartConnectView";
    public EditText noteInput;
    public SubmitHeartConnectActivity activity;
    public EditText connectMobileInput;
    public EditText userMobileInput;
    public TextView identifyText;
    public TextView warnMessageView;
    public ImageView addressListIcon;
    public ServiceLocator heartConnectManager;
    /**
     * Default group until the user picks one in the group popup; its label seeds groupText in
     * init.
     */
    public HeartGroup group = HeartGroup.Other;
    public TextView groupText;
    /**
     * When non-empty, a 200 response marks this member as connected in HeartInitDataProvider.
     */
    public String sourceId;
    /**
     * Holds the not-online dialog so its button handlers can dismiss it and clear the field.
     */
    private MaterialDialog dialog;

    @Override
    public final int getLayoutId() {
        return getResUtil().getLayout("hc_request_connect_layout");
    }

    public final void init(SubmitHeartConnectActivity activity) {
        this.activity = activity;

        // If the registry has no "HeartConnect" entry, this stays null and sendConnectRequest
        // silently does nothing.
        heartConnectManager = (ServiceLocator) ServiceRegistry.find("HeartConnect");

        final ToolBar mToolBar = (ToolBar) findView(getResUtil().getId("toolbar"));

        mToolBar.setTitle("添加联系人");

        this.identifyText = (TextView) findView(getResUtil().getId("tv_identify"));
        connectMobileInput = (EditText) findView(getResUtil().getId("et_connect_mobile"));
        userMobileInput = (EditText) findView(getResUtil().getId("et_user_mobile"));
        warnMessageView = (TextView) findView(getResUtil().getId("tv_warn_msg"));
        addressListIcon = (ImageView) findView(getResUtil().getId("iv_open_address_list"));
        noteInput = (EditText) findView(getResUtil().getId("et_user_note"));
        groupText = (TextView) findView(getResUtil().getId("tv_group"));

        // The group and note fields may be absent from the layout, so later code null-checks both
        // before using them.
        if (groupText != null) {
            groupText.setText(group.getGroup());
            groupText.setOnClickListener(new GroupClickListener(this));
        }

        // The address-list icon and toolbar colour are switched by primary key values; the other
        // views are assumed present.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            addressListIcon.setImageDrawable(getResUtil().getDrawable("sn_scan_code"));
        }
        mToolBar.setOnToolbarClickListener(new ToolbarClickListener(this, activity));
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            mToolBar.setBackgroundColor(ThemeManager.getSkin().getColor("common_toolbar_color"));
        }
    }

    void showGroupPicker() {
        final List<HeartGroup> heartGroups = Arrays.asList(HeartGroup.values());
        // The popup is 80% of the screen width, e.g. 864 px on a 1080 px screen.
        ListPopupHelper.showListPopup(groupText, heartGroups, new GroupSelectListener(this), (int) (DensityUtil.getScreenWidth() * 0.8));
    }

    public final void showRelationPicker() {
        List<HeartRelationShip> heartRelationShips = HeartRelationShip.getHeartRelationShips();
        ListPopupHelper.showListPopup(identifyText, heartRelationShips, new RelationSelectListener(this), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks run in order and the first failure stops the rest: network, note and group (only when
     * both fields exist), empty number, already-connected number, own number, phone format.
     */
    public final void submit(Context context, ArrayList<String> connectedNumbers) {
        final String connectMobile = connectMobileInput.getText().toString();
        userMobileInput.getText().toString();
        final String identifyVal = identifyText.getText().toString();

        if (!Network.isConnected(context)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("请连接网络！");
        } else if (noteInput != null && groupText != null && !validateInput()) {
            // 昵称或分组为空时已提示，不再继续
        } else if ("".equals(connectMobile)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("请输入您要连接的手机号！");
        } else if (connectedNumbers != null && connectedNumbers.contains(connectMobile)) { // 判断该号码是否已经是连接中的心连心用户
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("该号码已经是您的心连心用户！");
        } else if (UserAuthenticationProvider.getUserAuthentication().getPhoneNumber().equals(connectMobile)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("不能添加自己为心连心对象！");
        } else if (!(new PhoneUtils(connectMobile).valid)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("请输入正确手机号！");
        } else {
            // Clears any earlier warning before sending.
            warnMessageView.setVisibility(View.GONE);
            if (groupText != null && noteInput != null) {
                sendConnectRequest(connectMobile, identifyVal, noteInput.getText().toString(), this.group.getFollowGroup());
            } else {
                sendConnectRequest(connectMobile, identifyVal, null, null);
            }
        }
    }

    /**
     * Same flow as submit, but without the note, group and phone-format checks, and with its own
     * empty-input message.
     */
    public final void submitFromContacts(Context context, ArrayList<String> connectedNumbers) {
        final String connectMobile = connectMobileInput.getText().toString();
        userMobileInput.getText().toString();
        final String identifyVal = identifyText.getText().toString();

        if (!Network.isConnected(context)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("请连接网络！");
        } else if ("".equals(connectMobile)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("请输入您要连接的用户！");
        } else if (connectedNumbers != null && connectedNumbers.contains(connectMobile)) { // 判断该号码是否已经是连接中的心连心用户
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("该号码已经是您的心连心用户！");
        } else if (UserAuthenticationProvider.getUserAuthentication().getPhoneNumber().equals(connectMobile)) {
            warnMessageView.setVisibility(View.VISIBLE);
            warnMessageView.setText("不能添加自己为心连心对象！");
        } else {
            warnMessageView.setVisibility(View.GONE);
            sendConnectRequest(connectMobile, identifyVal, null, null);
        }
    }

    /**
     * Only connectMobile and identifyVal are used in the upload; the request carries the user's
     * own number, the target number, "0" and the relation code.
     */
    public final void sendConnectRequest(String connectMobile, String identifyVal, String groupName, String groupCode) {
        String identify = relationTypeCode(identifyVal);
        if (heartConnectManager != null) {
            HeartConnectApi requestApi = heartConnectManager.getRequestApi();
            String selfPhone = UserAuthenticationProvider.getUserAuthentication().getPhoneNumber();
            // Result codes are handled as follows. 400 shows a toast. 200 marks the source, saves
            // the entity and closes the screen. 10101 shows an inline warning. 10102 shows a toast
            // and closes the screen. Any other code has no visible effect.
            requestApi.uploadHeartWithTag(selfPhone, connectMobile, "0", identify, new JsonCallback() {
                @Override
                public final void onResult(int code, JSONObject data) {
                    if (code == 400) {
                        ToastUtil.ToastManager.getInstance().show("该号码尚未注册或未登录!");
                    } else if (code == 200) {
                        if (!TextUtils.isEmpty(sourceId)) {
                            HeartInitDataProvider.markMemberConnected(sourceId);
                        }
                        saveHeartEntity(connectMobile, true);
                        activity.finish();
                    }
                    if (code == 10101) {
                        warnMessageView.setVisibility(View.VISIBLE);
                        warnMessageView.setText("该用户不存在！");
                    }
                    if (code == 10102) {
                        Toast.makeText(activity, "连接请求已经发送，等待对方登录确认！", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }

                @Override
                public final void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    Toast.makeText(activity, "请求连接失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Stores the request time in preferences and builds a pending record with status "0" for the
     * current user. When isOnline is true it is also logged and flagged in preferences. The
     * history screen then opens with the record.
     */
    private void saveHeartEntity(final String mobile, boolean isOnline) {
        HeartEntity entity = new HeartEntity();
        heartConnectManager.getPreferences().putRequestTime(mobile, System.currentTimeMillis());
        entity.setSubmitTime(System.currentTimeMillis());
        entity.setFollowPhone(mobile);
        entity.setRegStatus(true);
        entity.setNumber(UserAuthenticationProvider.getUserAuthentication().getPhoneNumber());
        entity.setStatus("0");
        if (isOnline) {
            ConnectStatusStore.getInstance().logRequest(entity);
            heartConnectManager.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
        }
        HeartProtectHistoryActivity.start(getContext(), entity);
    }

    /**
     * 未登录时的弹框
     */
    private void showNotOnlineDialog(final String phone) {
        // Positive: SMS invite, record the request time, close the screen and post "list_changed".
        // Negative: calls requestInvite. Both handlers dismiss the dialog and null the field
        // first.
        this.dialog = new MaterialDialog(this.activity);
        this.dialog.setTitle(getResUtil().getString("app_name"));
        this.dialog.setMessage(getResUtil().getString("hc_number_has_no_online"));

        this.dialog.setPositiveButton(getResUtil().getString("common_material_dialog_button_positive"),
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        SmsInviter.sendInvite(phone, activity);
                        heartConnectManager.getPreferences().putRequestTime(phone, System.currentTimeMillis());
                        dialog.dismiss();
                        dialog = null;
                        activity.finish();
                        EventMessage message = new EventMessage("list_changed");
                        EventBus.InstanceHolder.getInstance().post(message);
                    }
                });
        this.dialog.setNegativeButton(getResUtil().getString("common_material_dialog_button_negative"),
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                        requestInvite(phone);
                    }
                });

        this.dialog.show();
    }

    /**
     * Builds the request from the user's own number and the target number, then sends it with an
     * InviteRequestCallback.
     */
    private void requestInvite(String mobile) {
        Object request = RequestBuilder.buildUnfollowRequest(UserAuthenticationProvider.getUserAuthentication().getPhoneNumber(), mobile);
        RequestCallback cb = new InviteRequestCallback(this);
        HttpClient2.send(request, cb, null);
    }

    /**
     * Maps relation label text to a code: parents "01", child "02", couple "03", friend "05".
     * Anything else, including "" from RecommendConfirmListener, becomes "06"; e.g. "孩子" gives
     * "02". No label yields "04".
     */
    private static String relationTypeCode(String relation) {
        String identify;
        switch (relation) {
            case "父母":
                identify = "01";
                break;
            case "孩子":
                identify = "02";
                break;
            case "情侣":
                identify = "03";
                break;
            case "朋友":
                identify = "05";
                break;
            default:
                identify = "06";
                break;
        }
        return identify;
    }

    /**
     * Cancels HttpClient2 requests registered under this class's TAG.
     */
    public static void cancelRequests() {
        HttpClient2.cancel(TAG);
    }

    /**
     * A null contact returns without showing anything. Otherwise the message is formatted with the
     * contact's name, and the buttons are wired to RecommendConfirmListener and
     * CancelDialogListener. The dialog lives in a local variable, separate from the dialog field.
     */
    public final void showRecommendDialog(final ContactEntity contact) {

        if (contact == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getResUtil().getString("app_name"));

        dialog.setMessage(getResUtil().formatString("hc_recommend_heart_tips", new Object[]{contact.name}));

        dialog.setPositiveButton(getResUtil().getString("common_material_dialog_button_positive"),
                new RecommendConfirmListener(this, contact, dialog));

        dialog.setNegativeButton(getResUtil().getString("common_material_dialog_button_negative"), new CancelDialogListener(this, dialog));

        dialog.show();
    }

    /**
     * Has no effect when the layout has no note field.
     */
    public final void setNote(String note) {
        if (noteInput != null) {
            noteInput.setText(note);
        }
    }

    private static void clearState() {

    }

    /**
     * Returns true when either field is absent. The note is checked before the group, so at most
     * one toast appears per call.
     */
    private boolean validateInput() {
        if (noteInput != null && groupText != null) {
            if (TextUtils.isEmpty(noteInput.getText())) {
                ToastUtil.ToastManager.getInstance().show("昵称不能为空！");
                return false;
            } else if (TextUtils.isEmpty(groupText.getText())) {
                ToastUtil.ToastManager.getInstance().show("分组不能为空！");
                return false;
            }
        }
        return true;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
