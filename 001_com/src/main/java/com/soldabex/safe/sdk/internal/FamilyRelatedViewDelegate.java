/*
 * Shows a vertical, divider-separated RecyclerView list of HeartEntity items through a
 * FamilyMemberAdapter. initRecycler must run first, because it creates the adapter, and
 * setFamilyList does nothing while the adapter is null. Each call to setFamilyList replaces the
 * adapter's whole list.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

public class FamilyRelatedViewDelegate extends BaseFragment2 {

    public FamilyMemberAdapter familyAdapter;

    @Override
    protected final int getLayoutId() {
        return getSkin().getLayoutId("fragment_family_related_layout");
    }

    public final void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findView(getSkin().getViewId("rv_family_list"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        familyAdapter = new FamilyMemberAdapter();
        recyclerView.setAdapter(familyAdapter);
    }

    /**
     * The adapter's list is cleared before anything else, so a null or empty argument leaves zero
     * rows, and notifyDataSetChanged still runs so the list redraws empty.
     */
    public final void setFamilyList(List<HeartEntity> familyList) {
        if (this.familyAdapter != null) {
            FamilyMemberAdapter adapter = this.familyAdapter;
            adapter.data.clear();
            if (familyList != null && !familyList.isEmpty()) {
                adapter.data.addAll(familyList);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
