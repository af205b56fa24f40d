package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.List;

/**
 * The family-related page opened by HeartConnect.startFamilyRelatedPersonPage: shows the followed
 * members in the {@link FamilyRelatedViewDelegate} list, loaded by {@link HeartListLoader}.
 */
public class FamilyRelatedFragment extends MainFragment<FamilyRelatedViewDelegate, HeartListLoader> {

    @Override
    protected Class<FamilyRelatedViewDelegate> getViewDelegateClass() {
        return FamilyRelatedViewDelegate.class;
    }

    @Override
    public HeartListLoader getDataBinder() {
        return new HeartListLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewDelegate.initRecycler();
        mBinder.loadHeartList(this);
    }

    public void setFamilyList(List<HeartEntity> familyList) {
        if (mViewDelegate != null) {
            mViewDelegate.setFamilyList(familyList);
        }
    }
}
