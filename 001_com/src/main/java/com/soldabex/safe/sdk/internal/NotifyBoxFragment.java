/*
 * Screen for the notification box: a list of box entries, a clear button and a total text. It is
 * wired to an NfBoxFragment view delegate and a NotificationPresenter binder. The presenter's
 * loadNotifications does the loading, and the fragment calls it on view creation, on the
 * action_app_remove broadcast and on AppFilterStore change callbacks. The receiver and the store
 * listener are registered in onViewCreated and removed in onDestroyView, so both stay tied to the
 * view's lifetime.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.ui.activity.MainFragment;

import java.util.ArrayList;

public class NotifyBoxFragment extends MainFragment
        implements AppFilterStore.NotifyBoxListener {

    @Override
    public DataBinder getDataBinder() {
        // Each call builds a new presenter instance.
        return createDataBinder();
    }

    @Override
    protected Class<NfBoxFragment> getViewDelegateClass() {
        return NfBoxFragment.class;
    }

    private static NotificationPresenter createDataBinder() {
        return new NotificationPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NfBoxFragment delegate = (NfBoxFragment) mViewDelegate;
        // The entries list must exist before the adapter is built, because the adapter is handed
        // this same list instance.
        delegate.entries = new ArrayList<>();
        Button button = (Button) delegate.findView(delegate.getSkin().getResId("nf_box_btn"));
        delegate.listView = (ListView) delegate.findView(delegate.getSkin().getResId("nf_box_lv"));
        delegate.adapter = new NfBoxAdapter(delegate.getContext(), delegate.entries);
        delegate.listView.setAdapter(delegate.adapter);
        // Clicks go to listeners defined on the delegate; the item-click listener also receives
        // this fragment.
        button.setOnClickListener(new NfBoxFragment.ClearClickListener(delegate));
        delegate.listView.setOnItemClickListener(new NfBoxFragment.OpenAppItemClickListener(delegate, this));
        delegate.totalText = (TextView) delegate.findView(delegate.getSkin().getResId("nf_box_total"));
        // Loads only after the list, adapter and total text are all bound.
        refreshList();
        ReceiverRegistry.SingletonHolder.getInstance().register(appRemoveReceiver);
        AppFilterStore.InstanceHolder.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no broadcast or change callback arrives once the view
        // is being torn down.
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(appRemoveReceiver, true);
        AppFilterStore.InstanceHolder.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private ActionReceiver appRemoveReceiver = new ActionReceiver() {
        @Override
        public String[] getActions() {
            return new String[]{"action_app_remove"};
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-checks the action even though getActions lists only this one, and ignores a null
            // intent.
            if (intent != null && "action_app_remove".equals(intent.getAction
                    ())) {
                ((NotificationPresenter) NotifyBoxFragment.this.mBinder)
                        .loadNotifications((NfBoxFragment) NotifyBoxFragment.this.mViewDelegate);
            }
        }
    };

    public final void refreshList() {
        ((NotificationPresenter) mBinder).loadNotifications((NfBoxFragment) mViewDelegate);
    }

    @Override
    public String toolbarTitle() {
        return ((NfBoxFragment) mViewDelegate).getSkin().getStringByName("nf_box_toolbar_title");
    }

    /**
     * Store change callback: reloads the list the same way refreshList does.
     */
    @Override
    public final void onChanged() {
        ((NotificationPresenter) mBinder).loadNotifications((NfBoxFragment) mViewDelegate);
    }
}
