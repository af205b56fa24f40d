/*
 * Shows the safe addresses linked to one followed contact. It lets the user open one, delete one
 * after confirming, or add a new one. bind must be called before setSafeList: it stores the entity
 * and repository, builds the adapter over safeEntities and wires the list and button. setSafeList
 * later replaces that list's contents and sets the title. Type 0 is the user's own list; type 1 is
 * a friend's list, with deletion and adding turned off. Deletion goes to the repository and also
 * removes the item from the shown list.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.model.SafeEntity;
import com.soldabex.safe.module.heartconnect.presenter.SearchAddressMainActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class SafeAddressView extends BaseFragment2 {
    private static final int ACTION_ADDRESS_SELF = 0;
    private static final int ACTION_ADDRESS_FRIEND = 1;
    public SafeAddressAdapter adapter;
    public View addButton;
    public View contentLayout;
    public ListView listView;
    public HeartEntity heartEntity;
    public TextView title;
    public SafeEntityRepository presenter;
    public EmptyView emptyView;
    /**
     * Backing list for the adapter. It is filled in place by setSafeList and shrunk by
     * confirmDelete, and adapter.notifyDataSetChanged is called after each change.
     */
    public List<SafeEntity> safeEntities;

    @Override
    public final int getLayoutId() {
        return getSkin().getLayoutResId("hc_report_safe_layout");
    }

    public final void bind(HeartEntity heartEntity, SafeEntityRepository presenter) {
        this.heartEntity = heartEntity;
        this.presenter = presenter;
        this.addButton = findView(getSkin().getResId("hc_add_safe_address"));
        this.contentLayout = findView(getSkin().getResId("content_layout"));
        this.listView = (ListView) findView(getSkin().getResId("lv_report_safe"));
        this.title = (TextView) findView(getSkin().getResId("hc_report_safe_title"));
        this.emptyView = (EmptyView) findView(getSkin().getResId("empty_layout"));
        this.safeEntities = new ArrayList();
        this.adapter = new SafeAddressAdapter(safeEntities);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SafeAddressView.this.openAddressDetail(position);
            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-click position indexes safeEntities directly, which is the list the
                // adapter was built from.
                SafeEntity entity = safeEntities.get(position);
                SafeAddressView.this.confirmDelete(entity);
                return true;
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!Network.isNetworkConnected(SafeAddressView.this.getHostContext())) {
                    String msg = SafeAddressView.this.getSkin().getStringByName("common_no_net_remind");
                    ToastUtil.ToastManager.getInstance().show(msg);
                    return;
                }
                Bundle bundle = new Bundle();
                // The add screen receives the contact's follow phone under the "number" key.
                bundle.putString("number", heartEntity.getFollowPhone());
                SafeAddressView.this.getHostContext().startActivity(LaunchFactory.create(SafeAddressAddFragment.class, bundle));
            }
        });
    }

    /**
     * Opens the address at the clicked position in the search screen, passing the SafeEntity as
     * the "safeEntity" extra. Without a network it only shows a toast.
     */
    private void openAddressDetail(int position) {
        if (!Network.isNetworkAvailable(getHostContext())) {
            String msg = this.getSkin().getStringByName("common_no_net_remind");
            ToastUtil.ToastManager.getInstance().show(msg);
            return;
        }
        SafeEntity entity = safeEntities.get(position);
        Intent intent = new Intent(getHostContext(), SearchAddressMainActivity.class);
        intent.putExtra("safeEntity", entity);
        getHostContext().startActivity(intent);
    }

    private void confirmDelete(final SafeEntity entity) {
        final MaterialDialog dialog = new MaterialDialog(getHostContext());
        SkinProxy skinProxy = ThemeManager.getSkin();
        dialog.setTitle(skinProxy.getStringByName("app_name"));
        dialog.setMessage(skinProxy.getStringByName("will_delete_report_safe_address"));
        dialog.setNegativeButton(skinProxy.getStringByName("cancledialog"), new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On confirm the repository is asked to remove the entity. The same entity is then dropped
        // from the shown list and the adapter refreshed, without waiting for a result.
        dialog.setPositiveButton(skinProxy.getStringByName("sure"), new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                presenter.removeSafeEntity(entity);
                SafeAddressView.this.safeEntities.remove(entity);
                SafeAddressView.this.adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Type 0 titles the list as the user's own addresses. Type 1 titles it as the friend's and
     * removes the long-click delete and the add button. The content area is made visible only for
     * a non-empty list, and this method never hides it again.
     */
    public final void setSafeList(int type, List<SafeEntity> entities) {
        if (entities.size() > 0) {
            this.contentLayout.setVisibility(View.VISIBLE);
        }
        title.setVisibility(View.VISIBLE);
        if (type == 0) {
            title.setText(getSkin().formatString("hc_notify_i_these_address",
                    ConnectStatusStore.getInstance().getDisplayName(heartEntity)));
        } else if (type == 1) {
            // friends' addresses are read-only
            listView.setOnItemLongClickListener(null);
            addButton.setVisibility(View.GONE);
            title.setText(getSkin().formatString("hc_notify_friend_these_address",
                    ConnectStatusStore.getInstance().getDisplayName(heartEntity)));
        }

        // Contents are replaced rather than the list object, so the adapter built in bind keeps
        // working on the same list.
        safeEntities.clear();
        safeEntities.addAll(entities);
        adapter.notifyDataSetChanged();
    }
}
