/*
 * Screen for adding a connection contact by phone number. onCreate reads the excluded numbers, a
 * nickname and a tag from the launching Intent, falling back to a nested Bundle. It then wires the
 * view delegate's widgets and listeners and places a recommendation fragment built from the
 * excluded numbers. One click listener, registered in bindEventListener, routes taps on the
 * relation label, the submit button and the address-list icon. Submit validates the number and
 * then calls the delegate's sendConnectRequest, while the icon either starts a scan screen (whose
 * text returns through onActivityResult) or queries contacts, depending on the key provider.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.HeartRelationShip;
import com.soldabex.safe.sdk.internal.ModuleFacade;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ServiceLocator;
import com.soldabex.safe.sdk.internal.PhoneDataService;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.UserAuthenticationProvider;
import com.soldabex.safe.sdk.internal.UserPerceptionProvider;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.ToastUtil;
import com.soldabex.safe.sdk.internal.PhoneUtils;
import com.soldabex.safe.sdk.internal.PlaceholderFenceTask;
import com.soldabex.safe.sdk.internal.HeartConnectRecommendFragment;
import com.soldabex.safe.sdk.internal.QrScanFragment;
import com.soldabex.safe.sdk.internal.SubmitHeartConnectView;
import com.soldabex.safe.sdk.internal.GroupClickListener;
import com.soldabex.safe.sdk.internal.RecommendConfirmListener;
import com.soldabex.safe.sdk.internal.CancelDialogListener;
import com.soldabex.safe.sdk.internal.ToolbarClickListener;
import com.soldabex.safe.sdk.internal.RelationSelectListener;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ListPopupHelper;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment's item-click callback so that a recommended contact tapped inside the
 * embedded fragment arrives at onItemClick.
 */
public class SubmitHeartConnectActivity extends BaseActivity
        implements HeartConnectRecommendFragment.OnRecommendItemClickListener {

    /**
     * Intent extra key for the nickname; it is also looked up inside the EXTRA_BUNDLES bundle, and
     * a non-empty value is written into the note field.
     */
    public static final String EXTRA_USER_NICK = "userNick";
    /**
     * Request code passed when starting the scan screen; onActivityResult reads the scanned text
     * only for this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_SCAN = 544;
    /**
     * Key for the list of numbers to exclude: launch puts it in, submit rejects numbers found in
     * it, and it is passed on to the recommendation fragment and to the contact query.
     */
    public static final String EXTRA_EXCLUDE_DATA = "exclude_data";
    /**
     * Key for the tag that onCreate copies into the delegate's sourceId.
     */
    public static final String EXTRA_INIT_DATA_TAG = "initDataTag";
    /**
     * Key for a nested Bundle that supplies nickname and tag only when both top-level values are
     * empty.
     */
    public static final String EXTRA_BUNDLES = "bundles";
    private static final int REQUEST_CODE_PICK_CONTACT = 272;

    /**
     * Builds a new binder object on every call rather than keeping one.
     */
    @Override
    public DataBinder getDataBinder() {
        return new PlaceholderFenceTask();
    }

    private String initDataTag;
    private String userNick;
    /**
     * The empty default is overwritten in onCreate by the Intent extra, which is null when the
     * extra is absent; the null checks in the submit path and the null passed to the fragment
     * follow from that.
     */
    private ArrayList<String> excludedNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPerceptionProvider.setLevel(503);
        Intent intent = getIntent();
        excludedNumbers = intent
                .getStringArrayListExtra(EXTRA_EXCLUDE_DATA);
        userNick = intent.getStringExtra(EXTRA_USER_NICK);
        initDataTag = intent.getStringExtra(EXTRA_INIT_DATA_TAG);

        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLES);
        if (bundle != null) {
            // Both top-level values must be empty before the bundle is used, so a caller that sets
            // only the nickname gets no tag from the bundle and the tag stays null.
            if (TextUtils.isEmpty(userNick) && TextUtils.isEmpty(initDataTag)) {
                initDataTag = bundle.getString(EXTRA_INIT_DATA_TAG);
                userNick = bundle.getString(EXTRA_USER_NICK);
            }
        }

        ((SubmitHeartConnectView) mViewDelegate).sourceId = initDataTag;

        SubmitHeartConnectView delegate = (SubmitHeartConnectView) mViewDelegate;
        delegate.activity = this;
        // Finds the service by the name "HeartConnect" in the registry and stores it on the
        // delegate.
        delegate.heartConnectManager = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        // Views are located by ids resolved from names through the delegate's skin, so the layout
        // is addressed by strings such as "toolbar" rather than generated constants.
        ToolBar bar = (ToolBar) delegate.findView(delegate.getSkin().getResId("toolbar"));
        bar.setTitle("\u6dfb\u52a0\u8054\u7cfb\u4eba");
        delegate.identifyText = (TextView) delegate.findView(delegate.getSkin().getResId("tv_identify"));
        delegate.connectMobileInput = (EditText) delegate.findView(delegate.getSkin().getResId("et_connect_mobile"));
        delegate.userMobileInput = (EditText) delegate.findView(delegate.getSkin().getResId("et_user_mobile"));
        delegate.warnMessageView = (TextView) delegate.findView(delegate.getSkin().getResId("tv_warn_msg"));
        delegate.addressListIcon = (ImageView) delegate.findView(delegate.getSkin().getResId("iv_open_address_list"));
        delegate.noteInput = (EditText) delegate.findView(delegate.getSkin().getResId("et_user_note"));
        delegate.groupText = (TextView) delegate.findView(delegate.getSkin().getResId("tv_group"));
        // The group row is optional in some layouts
        if (delegate.groupText != null) {
            // Shows the delegate's current group label and hands taps on the row to
            // GroupClickListener.
            delegate.groupText.setText(delegate.group.getGroup());
            delegate.groupText.setOnClickListener(new GroupClickListener(delegate));
        }
        // When the key provider matches "01" the address-list icon gets the scan-code drawable,
        // matching the click handler, which opens the scanner instead of the contact list under
        // the same condition.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            delegate.addressListIcon.setImageDrawable(delegate.getSkin().getDrawable("sn_scan_code"));
        }
        bar.setOnToolbarClickListener(new ToolbarClickListener(delegate, this));
        // Under key "06" the toolbar takes the skin's common toolbar color.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            bar.setBackgroundColor(ThemeManager.getSkin().getColor("common_toolbar_color"));
        }
        // Prefills the note with the nickname taken from the Intent or the bundle.
        if (!TextUtils.isEmpty(userNick)) {
            ((SubmitHeartConnectView) mViewDelegate).setNote(userNick);
        }
        // The fragment receives the same excluded list as submit, possibly null, and replace puts
        // it into the container resolved from "layout_recommend", removing any fragment already
        // there.
        HeartConnectRecommendFragment fragment = HeartConnectRecommendFragment.newInstance(excludedNumbers);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ThemeManager.getSkin().getResId("layout_recommend"), fragment)
                .commit();
    }

    /**
     * Tells the base class which view delegate to build; every cast of mViewDelegate in this class
     * relies on it being this type.
     */
    @Override
    protected Class<SubmitHeartConnectView> getViewDelegateClass() {
        return SubmitHeartConnectView.class;
    }

    private static PlaceholderFenceTask newDataBinder() {
        return new PlaceholderFenceTask();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; only the exclude list is
     * passed, so nickname and tag stay null unless a caller adds them.
     */
    public static void launch(Context context, ArrayList<String> excludeData) {
        Intent intent = new Intent(context, SubmitHeartConnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra(EXTRA_EXCLUDE_DATA, excludeData);
        context.startActivity(intent);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // The listener below is bound to the three ids listed at its end and branches on the
        // tapped view's id, resolved by name through this proxy.
        final SkinProxy proxy = ThemeManager.getSkin();
        ((SubmitHeartConnectView) mViewDelegate)
                .bindClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();

                        if (id == proxy
                                .getResId("tv_identify")) {
                            SubmitHeartConnectView delegate = (SubmitHeartConnectView) mViewDelegate;
                            // Shows the relationship options in a popup anchored to the relation
                            // label, and the chosen value is handled by RelationSelectListener.
                            ListPopupHelper.showListPopup(delegate.identifyText,
                                    HeartRelationShip.getHeartRelationShips(),
                                    new RelationSelectListener(delegate), ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else if (id == proxy.getResId(
                                "bt_submit_connect_data")) {
                            SubmitHeartConnectView delegate = (SubmitHeartConnectView) mViewDelegate;
                            boolean scanChannel = ModuleFacade.getKeyProvider().matchesPrimaryKey("01");
                            String number = delegate.connectMobileInput.getText().toString();
                            delegate.userMobileInput.getText().toString();
                            String relation = delegate.identifyText.getText().toString();
                            // Checks run in a fixed order: network, empty number, excluded number,
                            // own number, and outside the scan channel also phone format; the
                            // first failure shows its text in warnMessageView and nothing is sent.
                            // For example, offline with an empty field shows only the network
                            // warning.
                            if (!Network.isConnected(SubmitHeartConnectActivity.this)) {
                                delegate.warnMessageView.setVisibility(View.VISIBLE);
                                delegate.warnMessageView.setText("\u8bf7\u8fde\u63a5\u7f51\u7edc\uff01");
                            } else if (scanChannel) {
                                if ("".equals(number)) {
                                    delegate.warnMessageView.setVisibility(View.VISIBLE);
                                    delegate.warnMessageView.setText("\u8bf7\u8f93\u5165\u60a8\u8981\u8fde\u63a5\u7684\u7528\u6237\uff01");
                                } else if (excludedNumbers != null && excludedNumbers.contains(number)) {
                                    delegate.warnMessageView.setVisibility(View.VISIBLE);
                                    delegate.warnMessageView.setText("\u8be5\u53f7\u7801\u5df2\u7ecf\u662f\u60a8\u7684\u5fc3\u8fde\u5fc3\u7528\u6237\uff01");
                                } else if (UserAuthenticationProvider.getUserAuthentication().getPhoneNumber().equals(number)) {
                                    delegate.warnMessageView.setVisibility(View.VISIBLE);
                                    delegate.warnMessageView.setText("\u4e0d\u80fd\u6dfb\u52a0\u81ea\u5df1\u4e3a\u5fc3\u8fde\u5fc3\u5bf9\u8c61\uff01");
                                } else {
                                    delegate.warnMessageView.setVisibility(View.GONE);
                                    delegate.sendConnectRequest(number, relation, null, null);
                                }
                            } else {
                                // Nickname and group must be filled in when those fields are shown
                                boolean valid = true;
                                if (delegate.noteInput != null && delegate.groupText != null) {
                                    if (TextUtils.isEmpty(delegate.noteInput.getText())) {
                                        ToastUtil.ToastManager.getInstance().show("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                                        valid = false;
                                    } else if (TextUtils.isEmpty(delegate.groupText.getText())) {
                                        ToastUtil.ToastManager.getInstance().show("\u5206\u7ec4\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                                        valid = false;
                                    }
                                }
                                if (valid) {
                                    if ("".equals(number)) {
                                        delegate.warnMessageView.setVisibility(View.VISIBLE);
                                        delegate.warnMessageView.setText("\u8bf7\u8f93\u5165\u60a8\u8981\u8fde\u63a5\u7684\u624b\u673a\u53f7\uff01");
                                    } else if (excludedNumbers != null && excludedNumbers.contains(number)) {
                                        delegate.warnMessageView.setVisibility(View.VISIBLE);
                                        delegate.warnMessageView.setText("\u8be5\u53f7\u7801\u5df2\u7ecf\u662f\u60a8\u7684\u5fc3\u8fde\u5fc3\u7528\u6237\uff01");
                                    } else if (UserAuthenticationProvider.getUserAuthentication().getPhoneNumber().equals(number)) {
                                        delegate.warnMessageView.setVisibility(View.VISIBLE);
                                        delegate.warnMessageView.setText("\u4e0d\u80fd\u6dfb\u52a0\u81ea\u5df1\u4e3a\u5fc3\u8fde\u5fc3\u5bf9\u8c61\uff01");
                                    } else if (!new PhoneUtils(number).valid) {
                                        delegate.warnMessageView.setVisibility(View.VISIBLE);
                                        delegate.warnMessageView.setText("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7\uff01");
                                    } else {
                                        delegate.warnMessageView.setVisibility(View.GONE);
                                        // When both optional views exist, the note text and the
                                        // delegate's follow group are sent with the request;
                                        // otherwise both are null.
                                        if (delegate.groupText != null && delegate.noteInput != null) {
                                            delegate.sendConnectRequest(number, relation,
                                                    delegate.noteInput.getText().toString(),
                                                    delegate.group.getFollowGroup());
                                        } else {
                                            delegate.sendConnectRequest(number, relation, null, null);
                                        }
                                    }
                                }
                            }
                        } else if (id == proxy.getResId("iv_open_address_list")
                                && ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
                            startActivityForResult(LaunchFactory.create(QrScanFragment.class)
                                    .putExtra("heartConnect", true), REQUEST_CODE_SCAN);
                        } else if (id == proxy
                                .getResId("iv_open_address_list")) {
                            PhoneDataService phoneDataService =
                                    (PhoneDataService) ServiceRegistry.find("PhoneData");
                            // Queries the contact source, passing the excluded list, and fills the
                            // form from the callback.
                            phoneDataService.getContactSource().query(0L, excludedNumbers, new PhoneDataService.ResultCallback<ContactEntity>() {
                                @Override
                                public void onResult(List<ContactEntity> data) {
                                    // Only the first contact is used: its number fills the mobile
                                    // field and its name the note; a null or empty result leaves
                                    // both fields unchanged.
                                    if (data != null && !data.isEmpty() && data.get(0) != null) {
                                        ((EditText) ((SubmitHeartConnectView) mViewDelegate).findView(ThemeManager.getSkin()
                                                .getResId("et_connect_mobile"))).setText(data.get(0).number);
                                        ((SubmitHeartConnectView) mViewDelegate).setNote(data.get(0).name);
                                    }
                                }
                            }, true);
                        }

                    }
                }, new int[]{proxy
                        .getResId("tv_identify"),
                        proxy
                                .getResId(
                                        "bt_submit_connect_data"),
                        proxy.getResId("iv_open_address_list")});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan result is used, and a null codeResult leaves the mobile field as
        // it was.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
            String string = data.getStringExtra("codeResult");
            if (string != null) {
                ((EditText) ((SubmitHeartConnectView) mViewDelegate).findView(ThemeManager.getSkin()
                        .getResId("et_connect_mobile"))).setText(string);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mViewDelegate != null) {
            // cancelRequests() is called statically on the view class, not on this delegate. It runs
            // before super.onDestroy().
            SubmitHeartConnectView.cancelRequests();
        }
        super.onDestroy();
    }

    /**
     * Called by the recommendation fragment, and a null entity is ignored. The dialog message
     * formats the tips string with the contact name; confirm passes entity and dialog to
     * RecommendConfirmListener, and cancel passes the dialog to CancelDialogListener.
     */
    @Override
    public void onItemClick(ContactEntity entity) {
        if (mViewDelegate != null) {
            SubmitHeartConnectView delegate = (SubmitHeartConnectView) mViewDelegate;
            if (entity != null) {
                MaterialDialog dialog = new MaterialDialog(delegate.getContext());
                dialog.setTitle(delegate.getSkin().getString("app_name"));
                dialog.setMessage(delegate.getSkin().getFormattedString("hc_recommend_heart_tips", new Object[]{entity.name}));
                dialog.setPositiveButton(delegate.getSkin().getString("common_material_dialog_button_positive"),
                        new RecommendConfirmListener(delegate, entity, dialog));
                dialog.setNegativeButton(delegate.getSkin().getString("common_material_dialog_button_negative"),
                        new CancelDialogListener(delegate, dialog));
                dialog.show();
            }
        }

    }


}
