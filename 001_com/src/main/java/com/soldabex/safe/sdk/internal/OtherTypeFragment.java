/*
 * Lets the user pick a custom spam type for the number being marked, and returns it to the calling
 * activity. onCreateView sets up the view delegate from the reconfirm argument and switches it to
 * loading. onViewCreated then asks the binder, cast to MarkTypeLoader, to load the types into that
 * delegate. bindEventListener makes the cancel button close the activity and makes an item
 * selection return the chosen SpamType with RESULT_OK. The load is cancelled in onDestroyView
 * before the base teardown runs.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.ui.activity.MainFragment;

public class OtherTypeFragment extends MainFragment {

    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the delegate is neither set up nor put into the loading state, yet the
        // load in onViewCreated still runs.
        if (null != args) {
            boolean needConfirm = args.getBoolean(ReportMarkNumberFragment.EXTRA_NEED_RECONFIRM, false);
            ((OtherTypeFragment2) mViewDelegate).setup(needConfirm);
            ((OtherTypeFragment2) mViewDelegate).setLoading(true);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MarkTypeLoader) mBinder).loadMarkTypes(getActivity(), (OtherTypeFragment2) mViewDelegate);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ((OtherTypeFragment2) mViewDelegate).bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Only the cancel button is registered for this listener, so any other id does
                // nothing.
                if (id == ResourceResolver.getInstance().getId("rq_mark_number_cancel_btn")) {
                    Activity activity = getActivity();
                    if (null != activity) {
                        activity.finish();
                    }
                }
            }
        }, new String[]{"rq_mark_number_cancel_btn"});
        ((OtherTypeFragment2) mViewDelegate).listener = new OtherTypeFragment2.OnItemSelectedListener() {
            @Override
            public void onItemSelected(SpamType type) {
                setResultAndFinish(type);
            }
        };
    }

    private void setResultAndFinish(SpamType item) {
        // When the fragment is no longer attached, getActivity returns null and the chosen type is
        // dropped without setting a result.
        EventTracker.setLevel(905);
        Intent result = new Intent();
        result.putExtra(ReportMarkNumberFragment.EXTRA_OTHER_TYPE, item);
        Activity activity = getActivity();
        if (null != activity) {
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }

    @Override
    protected Class<OtherTypeFragment2> getViewDelegateClass() {
        return OtherTypeFragment2.class;
    }

    @Override
    public void onDestroyView() {
        // Cancels the type load started in onViewCreated before the base class destroys the view.
        HttpClient2.cancel((MarkTypeLoader) mBinder);
        super.onDestroyView();
    }

    private static MarkTypeLoader createBinder() {
        return new MarkTypeLoader();
    }

    @Override
    public String toolbarTitle() {
        return ResourceResolver.getInstance().getString("rq_mark_phone_other_type");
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
