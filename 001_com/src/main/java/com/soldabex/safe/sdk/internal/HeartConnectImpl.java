/*
 * Implements the HeartConnect API for the signed-in user. getConnectMembers fetches linked members
 * through the HeartConnect service, records their follow phones, appends built-in init members,
 * and returns the combined list. addBind passes the recorded phones to the bind screen as data to
 * exclude, so it sees only what the latest successful fetch stored. startConnectDetail sends init
 * members to a setup or submit page, and real members to their history page.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.soldabex.safe.api.GetConnectListCallback;
import com.soldabex.safe.api.HeartConnect;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.InitDateActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.ArrayList;
import java.util.List;

public final class HeartConnectImpl implements HeartConnect {

    /**
     * Follow phones of the last fetched members. Replaced on each successful fetch; empty until
     * then.
     */
    private ArrayList<String> mBehaviorData = new ArrayList<>();

    @Override
    public void startFamilyRelatedPersonPage(Context context) {
        LaunchFactory.start(context, FamilyRelatedFragment.class);
    }

    @Override
    public void getConnectMembers(final GetConnectListCallback callback) {
        // Fails early, without a network call, when no user is logged in.
        if (!UserAuthStore.isLoggedIn()) {
            if (callback != null) callback.onFailure(new Throwable(" not login in "));
            return;
        }
        ServiceLocator serviceLocator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        serviceLocator.getRequestApi().queryHeartEntities(UserAuthStore.getOperatorNumber(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<HeartEntity> data = (List<HeartEntity>) result;
                // Cleared before refilling so stale phones from an earlier fetch are not excluded.
                mBehaviorData.clear();

                for (int i = 0; i < data.size(); i++) {
                    HeartEntity item = data.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getFollowPhone())) {
                        mBehaviorData.add(item.getFollowPhone());
                    }
                }

                // Init members are added after the phones are collected, so their phones are never
                // in the exclude list.
                data.addAll(HeartInitDataProvider.getInitMembers());
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) callback.onFailure(ex);
            }
        });
    }

    @Override
    public Bitmap getConnectAvatar(String followId) {
        return AvatarManager.getInstance().loadBitmap(followId);
    }

    @Override
    public String getNote(String followId) {
        return ConnectSettingProvider.getConnectSetting(followId);
    }

    @Override
    public void startConnectDetail(Context context, HeartEntity entity) {
        // Example: the first tap on an init member opens InitDateActivity and marks it clicked. A
        // later tap, once the user is authenticated, opens SubmitHeartConnectActivity.
        if (entity.isInitData()) {
            Intent intent;
            if (HeartInitDataProvider.isMemberClicked(entity.getInitDataTag())
                    && UserAuthenticationProvider.getUserAuthentication().isAuthenticated()) {
                intent = new Intent(context, SubmitHeartConnectActivity.class);
                intent.putExtra("userNick", entity.getFollowPhone());
                intent.putExtra("initDataTag", entity.getInitDataTag());
            } else {
                intent = new Intent(context, InitDateActivity.class);
                intent.putExtra("initDataTag", entity.getInitDataTag());
                intent.putExtra("toolbar_name", entity.getFollowPhone());
                HeartInitDataProvider.markMemberClicked(entity.getInitDataTag());
            }
            context.startActivity(intent);
        } else {
            // For a real member, it sets the perception level to 506, clears the new-message flag,
            // and opens the history page with the SDK context rather than the caller's.
            UserPerceptionProvider.getPerception().setLevel(506);
            entity.setHasNewMsg(false);
            HeartProtectHistoryActivity.start(SdkEnvironment.getContext(), entity);
        }
    }

    @Override
    public void addBind(Context context) {
        Intent intent = new Intent(context, SubmitHeartConnectActivity.class);
        intent.putExtra("exclude_data", mBehaviorData);
        context.startActivity(intent);
    }
}
