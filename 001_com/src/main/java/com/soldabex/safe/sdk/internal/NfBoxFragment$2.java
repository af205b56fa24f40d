package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a boxed notification opens its app and drops the app's entries from the box; apps
 * with no launch intent stay in the box.
 */
public final class NfBoxFragment$2 implements AdapterView.OnItemClickListener {

    final NfBoxFragment delegate;
    final NotifyBoxFragment fragment;

    public NfBoxFragment$2(NfBoxFragment delegate, NotifyBoxFragment fragment) {
        this.delegate = delegate;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PackageManager pm = delegate.getContext().getPackageManager();
        String packName = delegate.entries.get(position).packageName;
        Intent intent = pm.getLaunchIntentForPackage(packName);
        if (intent != null) {
            delegate.getContext().startActivity(intent);
            NfBoxDao.InstanceHolder.INSTANCE.deleteByPackName(packName);
            fragment.refreshList();
            NotificationProvider.getNotificationService().getNotifier().startNotificationTask();
        }
    }
}
