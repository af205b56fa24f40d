/*
 * Screen that collects a feedback question and a contact email, validates them and submits them
 * through the event tracker's perception reporter. The layout comes from FeedbackViewDelegate, and
 * bindEventListener wires the submit button. Each click re-reads both fields and checks, in order,
 * the network, a non-empty question and the email format, showing a toast for the first failure. A
 * successful report finishes the hosting activity.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends MainFragment {
    /**
     * Looked up again on every submit click, so these fields stay null until the first click.
     */
    EditText questionInput;
    EditText emailInput;
    private List<Object> items = new ArrayList<>();
    String emailPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    @Override
    public DataBinder getDataBinder() {
        return new UserPerceptionStub();
    }

    @Override
    protected Class<FeedbackViewDelegate> getViewDelegateClass() {
        return FeedbackViewDelegate.class;
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("setting_feebback_title");
    }

    @Override
    public Drawable getContentViewBackground() {
        // The common layout background is used only when the key provider reports "06" enabled;
        // otherwise no background drawable is returned.
        return ModuleFacade.getKeyProvider().isEnabled("06") ?
                IconLoader.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // Captured by the click listener, so this skin resolves every id and string for all later
        // clicks.
        SkinProxy proxy = ThemeManager.getSkin();
        ((FeedbackViewDelegate) mViewDelegate).bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is bound to the submit id only, and the id is checked again here
                // before any work.
                if (view.getId() == proxy.getResId("btn_feedback_submit")) {
                    questionInput = ((FeedbackViewDelegate) mViewDelegate).findView(proxy
                            .getResId("et_feedback_question"));
                    emailInput = ((FeedbackViewDelegate) mViewDelegate).findView(proxy
                            .getResId("et_feedback_email"));
                    String feedback = questionInput.getText().toString().trim();
                    String email = emailInput.getText().toString().trim();
                    if (Network.isNetworkAvailable(getActivity())) {
                        if (TextUtils.isEmpty(feedback)) {
                            Toast.makeText(getActivity(), proxy.getStringByName("setting_feedback_question_hint"), Toast
                                    .LENGTH_SHORT).show();
                        } else {
                            // An empty email is rejected here, even though isValidEmail on its own
                            // accepts null.
                            if (!TextUtils.isEmpty(email) && isValidEmail(email)) {
                                // refresh() and onStateChanged(false) both show the
                                // setting_suggest_wrong message, leaving the form as typed.
                                EventTracker.getPerception().report(email, feedback,
                                        new ToggleCallback() {

                                            @Override
                                            public void refresh() {
                                                Toast.makeText(getActivity(), proxy
                                                                .getStringByName
                                                                        ("setting_suggest_wrong"),
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onStateChanged(boolean success) {
                                                if (success) {
                                                    Toast.makeText(getActivity(), proxy
                                                                    .getStringByName
                                                                            ("setting_feedback_result_success"),
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    // Closes the host activity only after a successful
                                                    // report.
                                                    getActivity().finish();
                                                } else {
                                                    Toast.makeText(getActivity(), proxy
                                                                    .getStringByName
                                                                            ("setting_suggest_wrong"),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(getActivity(), proxy.getStringByName
                                                ("setting_wrong_email"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // This toast uses the SDK context rather than the activity.
                        Toast.makeText(SdkEnvironment.getContext(), proxy.getStringByName
                                        ("setting_warning_check_net_status"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, proxy.getResId("btn_feedback_submit"));
    }


    /**
     * Returns true for null or for a full match of emailPattern; the caller has already excluded
     * empty input.
     */
    public final boolean isValidEmail(String email) {
        if (email == null || email.matches(emailPattern)) {
            return true;
        } else {
            return false;
        }
    }
}
