/*
 * Screen for marking a phone number with a spam type. loadArguments reads the target number and
 * flags, shows the number and tags five preset type views with their SpamType. It routes their
 * clicks, and those of the other, cancel, add-to-contact and submit buttons, to onClick. A preset
 * tap either finishes at once or, with reconfirmation on, toggles a single selection shown through
 * the delegate's buttons. finishWithType and onActivityResult then either report the type directly
 * when is_work_here is set, or return it with the number to the caller as RESULT_OK. Choosing
 * "other" opens OtherTypeFragment, whose returned type takes the same two routes.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

public class ReportMarkNumberFragment extends MainFragment
        implements View.OnClickListener {

    /**
     * 目标号码
     */
    public static final String EXTRA_TARGET_NUMBER = "target_number";
    /**
     * 上报给服务器的类型
     */
    public static final String EXTRA_REPORT_TYPE = "report_type";

    /**
     * Passed on to OtherTypeFragment, so the custom type screen uses the same confirm mode.
     */
    public static final String EXTRA_NEED_RECONFIRM = "report_need_reconfirm";

    /**
     * When true, the chosen type is reported from here instead of being returned to the calling
     * activity.
     */
    public static final String EXTRA_IS_WORK_HERE = "is_work_here";

    /**
     * 需要写入到通信录
     */
    public static final String EXTRA_NEED_TO_ADD_CONTACT = "need_to_add_to_contact";

    /**
     * Key under which OtherTypeFragment returns its chosen SpamType.
     */
    public static final String EXTRA_OTHER_TYPE = "other_type";

    private static final String TAG = "ReportMarkNumberFrag";

    /**
     * Filled by loadArguments; all three keep their defaults when the fragment has no arguments.
     */
    private boolean isWorkHere;
    private String targetNumber;
    private boolean needReconfirm;

    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments(getArguments());
    }

    private void loadArguments(Bundle args) {
        if (args != null) {
            isWorkHere = args.getBoolean(EXTRA_IS_WORK_HERE, false);
            boolean addToContact = args.getBoolean(EXTRA_NEED_TO_ADD_CONTACT, false);
            targetNumber = args.getString(EXTRA_TARGET_NUMBER);
            needReconfirm = args.getBoolean(EXTRA_NEED_RECONFIRM, false);
            Bundle config = getArguments();
            if (config != null) {
                isWorkHere = config.getBoolean(EXTRA_IS_WORK_HERE, isWorkHere);
                addToContact = config.getBoolean(EXTRA_NEED_TO_ADD_CONTACT, addToContact);
                targetNumber = config.getString(EXTRA_TARGET_NUMBER, targetNumber);
                needReconfirm = config.getBoolean(EXTRA_NEED_RECONFIRM, needReconfirm);
            }
            MarkNumberViewDelegate markView = (MarkNumberViewDelegate) mViewDelegate;
            TextView numberTextView = (TextView) markView.findView("rq_target_number_tv");
            numberTextView.setText(targetNumber);

            View adPromotion = markView.findView("rq_mark_number_mark_ad_promotion");
            // Each preset view carries its SpamType as a tag, which onClick reads back to learn
            // which type was tapped.
            adPromotion.setTag(SpamType.spamTypeAd);
            adPromotion.setOnClickListener(this);

            View estatesAgency = markView.findView("rq_mark_number_mark_estates_agency");
            estatesAgency.setTag(SpamType.spamTypeRealEstate);
            estatesAgency.setOnClickListener(this);

            View scamCaller = markView.findView("rq_mark_number_mark_swindle_call");
            scamCaller.setTag(SpamType.spamTypeFraud);
            scamCaller.setOnClickListener(this);

            View deliverCourier = markView.findView("rq_mark_number_mark_deliver_courier");
            deliverCourier.setTag(SpamType.spamTypeDelivery);
            deliverCourier.setOnClickListener(this);

            View taxi = markView.findView("rq_mark_number_mark_taxi");
            taxi.setTag(SpamType.spamTypeRental);
            taxi.setOnClickListener(this);

            // Kept on the delegate so that updateButtons can change them as the selection changes.
            markView.submitButton = (Button) markView.findView("rq_mark_number_submit_btn");
            markView.cancelButton = (Button) markView.findView("rq_mark_number_cancel_btn");

            // The add-to-contact button is made visible only when requested; otherwise it keeps
            // the visibility the layout gives it.
            if (addToContact) {
                markView.findView("rq_mark_number_add_to_contact_btn").setVisibility(View.VISIBLE);
            }
            ((MarkNumberViewDelegate) mViewDelegate).setClickListeners(this,
                    new String[]{"rq_mark_number_mark_other", "rq_mark_number_cancel_btn",
                            "rq_mark_number_add_to_contact_btn", "rq_mark_number_submit_btn"});
        }
    }

    @Override
    protected Class<MarkNumberViewDelegate> getViewDelegateClass() {
        return MarkNumberViewDelegate.class;
    }

    private static MarkNumberBinder createBinder() {
        return new MarkNumberBinder();
    }

    @Override
    public void onClick(View v) {
        LogUtils2.e(TAG, "onClick() called with: v = [" + v + "]");
        FragmentActivity activity = getActivity();
        if (null != activity) {
            int id = v.getId();
            // Ids are compared with resources resolved at run time; any id not matched by the
            // first four checks falls to the last branch, which handles the preset type views.
            if (id == ResourceResolver.getInstance().getId("rq_mark_number_mark_other")) {
                // 自定义类型
                LaunchFactory.startForResult(ReportMarkNumberFragment.this, new LaunchFactory.Creator() {
                    @Override
                    public Intent create() {
                        Bundle extra = new Bundle();
                        extra.putBoolean(EXTRA_NEED_RECONFIRM, needReconfirm);
                        extra.putString(EXTRA_TARGET_NUMBER, targetNumber);
                        return LaunchFactory.create(OtherTypeFragment.class, extra);
                    }
                }, 0);
            } else if (id == ResourceResolver.getInstance().getId("rq_mark_number_add_to_contact_btn")) {
                // 添加到通信录
                String number = PhoneNumberHelper.normalizePhoneNumber(targetNumber);
                ((MarkNumberBinder) mBinder).addContact(activity, number);
            } else if (id == ResourceResolver.getInstance().getId("rq_mark_number_submit_btn")) {
                // The type is read from the submit button's own tag, not from the selected view.
                SpamType type = (SpamType) v.getTag();
                finishWithType(activity, type);
            } else if (id == ResourceResolver.getInstance().getId("rq_mark_number_cancel_btn")) {
                activity.finish();
            } else {
                SpamType type = (SpamType) v.getTag();
                EventTracker.setLevel(905);

                // Example with reconfirm on: tapping A highlights it; tapping B moves the
                // highlight to B; tapping B again clears it, and updateButtons gets true.
                if (needReconfirm) {
                    MarkNumberViewDelegate markView = (MarkNumberViewDelegate) mViewDelegate;
                    if (markView.selectedView == null) {
                        v.setBackgroundColor(ResourceUtil.getColor("rq_mark_number_type_selected_bg"));
                        markView.selectedView = v;
                        markView.updateButtons(false, type);
                    } else if (markView.selectedView == v) {
                        // 取消选中
                        markView.selectedView.setBackgroundDrawable(ResourceUtil.getDrawable("rq_mark_number_selecter_stranger_mark_item"));

                        markView.selectedView = null;
                        markView.updateButtons(true, type);
                    } else {
                        v.setBackgroundColor(ResourceUtil.getColor("rq_mark_number_type_selected_bg"));
                        // 清除之前的
                        markView.selectedView.setBackgroundDrawable(ResourceUtil.getDrawable("rq_mark_number_selecter_stranger_mark_item"));

                        markView.selectedView = v;
                        markView.updateButtons(false, type);
                    }
                } else {
                    finishWithType(activity, type);
                }
            }
        }
    }

    /**
     * The result Intent is built on both paths but only set when the type goes back to the caller;
     * in work-here mode the activity finishes with no result set.
     */
    private void finishWithType(final FragmentActivity activity, final SpamType type) {
        Intent result = new Intent();
        result.putExtra(EXTRA_REPORT_TYPE, type);
        result.putExtra(EXTRA_TARGET_NUMBER, targetNumber);

        if (isWorkHere) {
            MarkNumberBinder.report(targetNumber, type);
        } else {
            activity.setResult(Activity.RESULT_OK, result);
        }
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a back press in the custom type screen (RESULT_CANCELED),
        // leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            if (null != activity) {
                // The type is passed on as read, so if the extra is absent a null type is reported
                // or returned.
                SpamType type = (SpamType) data.getParcelableExtra(EXTRA_OTHER_TYPE);

                if (isWorkHere) {
                    MarkNumberBinder.report(targetNumber, type);
                } else {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_REPORT_TYPE, type);
                    result.putExtra(EXTRA_TARGET_NUMBER, targetNumber);
                    activity.setResult(Activity.RESULT_OK, result);
                }
                activity.finish();
            }
        }
    }

    @Override
    public String toolbarTitle() {
        return ResourceResolver.getInstance().getString("rq_mark_phone_title");
    }

    @Override
    public Drawable getContentViewBackground() {
        // A background is returned only when the key provider reports module "06"; otherwise null
        // is returned.
        if (ModuleFacade.getKeyProvider().getModule("06")) {
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        }
        return null;
    }
}
