/*
 * Lets the user tag a number with one spam category. bind shows the number, stores a SpamType as
 * the tag of each category view, and gives all of them the caller's click listener. selectType,
 * given the tapped view and its type, keeps at most one highlighted view and switches between the
 * cancel and submit buttons, with the submit button's tag carrying the chosen type. bind must run
 * before selectType, because it assigns the button fields.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MarkNumberFragment extends BaseFragment2 {
    private static final String TAG = "ReportMarkNumberView";
    public Button cancelButton;
    public Button submitButton;
    /**
     * The highlighted category view, or null when nothing is selected.
     */
    public View selectedView;

    @Override
    public final int getLayoutId() {
        return getSkin().getLayoutId("rq_mark_number_layout");
    }

    public final void bind(View.OnClickListener listener, String targetNumber, boolean showReportEntry) {
        TextView textView = (TextView) findView("rq_target_number_tv");
        textView.setText(targetNumber);

        View estateAgencyView = findView("rq_mark_number_mark_estates_agency");
        // The tag lets one shared listener tell which category was tapped.
        estateAgencyView.setTag(SpamType.spamTypeRealEstate);
        estateAgencyView.setOnClickListener(listener);

        View swindleCallView = findView("rq_mark_number_mark_swindle_call");
        swindleCallView.setTag(SpamType.spamTypeFraud);
        swindleCallView.setOnClickListener(listener);

        View adPromotionView = findView("rq_mark_number_mark_ad_promotion");
        adPromotionView.setTag(SpamType.spamTypeAd);
        adPromotionView.setOnClickListener(listener);

        View deliverCourier = findView("rq_mark_number_mark_deliver_courier");
        deliverCourier.setTag(SpamType.spamTypeDelivery);
        deliverCourier.setOnClickListener(listener);

        View taxi = findView("rq_mark_number_mark_taxi");
        taxi.setTag(SpamType.spamTypeRental);
        taxi.setOnClickListener(listener);

        submitButton = (Button) findView("rq_mark_number_submit_btn");
        cancelButton = (Button) findView("rq_mark_number_cancel_btn");

        // This code only ever makes the entry visible; when showReportEntry is false, the layout's
        // own visibility stands.
        if (showReportEntry) {
            View reportLayout = findView("rq_mark_number_add_to_contact_btn");
            reportLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void selectType(View view, SpamType spamType) {
        // Three cases: with nothing selected, the view gets highlighted; tapping the selected view
        // again clears it; tapping a different view moves the highlight there.
        if (selectedView == null) {
            view.setBackgroundColor(SkinResources.getColor("rq_mark_number_type_selected_bg"));
            selectedView = view;
            updateButtons(false, spamType);
        } else {
            if (selectedView == view) {
                selectedView.setBackgroundDrawable(SkinResources.getDrawable("rq_mark_number_selecter_stranger_mark_item"));
                selectedView = null;
                // The tapped type is passed here, but updateButtons(true) sets the submit tag to
                // null, so the type goes unused.
                updateButtons(true, spamType);
            } else {
                view.setBackgroundColor(SkinResources.getColor("rq_mark_number_type_selected_bg"));
                selectedView.setBackgroundDrawable(
                        SkinResources.getDrawable("rq_mark_number_selecter_stranger_mark_item"));
                selectedView = view;
                updateButtons(false, spamType);
            }
        }
    }

    /**
     * While a selection exists, the submit button's tag holds the chosen SpamType, and null
     * otherwise, so a submit handler can read the choice from the view it receives.
     */
    public void updateButtons(boolean selectedItemNull, SpamType spamType) {
        if (selectedItemNull) {
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            submitButton.setTag(null);
        } else {
            cancelButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setTag(spamType);
        }
    }
}
