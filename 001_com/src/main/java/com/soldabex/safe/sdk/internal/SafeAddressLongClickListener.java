package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.AdapterView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.SafeEntity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * A long press on a safe address asks whether to delete it; on yes it is removed from the server
 * and from the list.
 */
public final class SafeAddressLongClickListener implements AdapterView.OnItemLongClickListener {
    private final SafeAddressView view;
    private final HeartEntity heartEntity;

    public SafeAddressLongClickListener(SafeAddressView view, HeartEntity heartEntity) {
        this.view = view;
        this.heartEntity = heartEntity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        final SafeEntity entity = view.safeEntities.get(position);
        final MaterialDialog dialog = new MaterialDialog(view.getHostContext());
        SkinProxy skinProxy = ThemeManager.getSkin();
        dialog.setTitle(skinProxy.getStringByName("app_name"));
        dialog.setMessage(skinProxy.getStringByName("will_delete_report_safe_address"));
        dialog.setNegativeButton(skinProxy.getStringByName("cancledialog"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(skinProxy.getStringByName("sure"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                view.presenter.removeSafeEntity(entity);
                view.safeEntities.remove(entity);
                view.adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
        return true;
    }
}
