/*
 * Connection settings screen for one HeartEntity. setup looks up every view through skin ids and
 * fills in the mobile number, note, group and avatar. It shows the operation layout or a
 * network-error view depending on connectivity, makes the toolbar's left button finish the
 * activity, and attaches a two-page tab pager whose fragments receive the entity. The note, group
 * and avatar methods change these views later and depend on setup having assigned them.
 * unbindFollow finishes the settings and history activities and clears the followed phone's entry
 * in HeartAddressCache.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.HeartGroup;
import com.soldabex.safe.module.heartconnect.presenter.ConnectSettingActivity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.RoundImageView;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.MainFragment;

public class xs extends BaseFragment2 {

    /**
     * The length of this array sets the pager's page count and it also supplies the tab titles;
     * getItem handles only positions 0 and 1, so a third title would get a null fragment.
     */
    private static final String[] pageTitles = {"TA可以", "我可以"};
    public HeartConnectService heartConnectService;
    public RoundImageView avatarView;
    public TextView noteView;
    public TextView groupView;
    public LinearLayout operateLayout;
    public EmptyView netBadView;
    public HeartEntity heartEntity;

    @Override
    public final int getLayoutId() {
        return ResourceResolver.getSkin().getLayoutId("hc_connect_setting_layout");
    }

    public final void setup(final ConnectSettingActivity activity, HeartEntity heartEntity) {
        this.heartEntity = heartEntity;
        heartConnectService = (HeartConnectService) ServiceLocator.find("HeartConnect");
        ToolBar toolbar = (ToolBar) findView(getSkin().getViewId("toolbar_connect_setting"));
        avatarView = (RoundImageView) findView(getSkin().getViewId("riv_user_header"));
        TextView mobileView = (TextView) findView(getSkin().getViewId("tv_connect_mobile"));
        noteView = (TextView) findView(getSkin().getViewId("tv_connect_note"));
        groupView = (TextView) findView(getSkin().getViewId("tv_connect_group"));
        TabLayout tabLayout = (TabLayout) findView(getSkin().getViewId("tab_layout"));
        ViewPager viewPager = (ViewPager) findView(getSkin().getViewId("vp_setting_content"));
        TextView changeNoteView = (TextView) findView(getSkin().getViewId("tv_change_note"));
        // Paint.setFlags replaces the whole flag set instead of adding to it, so underline becomes
        // the only flag on this text's paint.
        changeNoteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView changeGroupView = (TextView) findView(getSkin().getViewId("tv_change_group"));
        // The change-group view is null-checked because the layout may lack it; the change-note
        // view above is assumed to exist.
        if (changeGroupView != null) {
            changeGroupView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        operateLayout = (LinearLayout) findView(getSkin().getViewId("layout_operate"));
        netBadView = (EmptyView) findView(getSkin().getViewId("layout_net_bad"));
        // The two layouts are meant to be mutually exclusive, operations when online and the error
        // view when offline, but connectivity is queried twice, so a change between the calls
        // could show both or neither.
        operateLayout.setVisibility(Network.isNetworkAvailable(SdkEnvironment.getContext()) ?
                View.VISIBLE : View.GONE);
        netBadView.setVisibility(!Network.isNetworkAvailable(SdkEnvironment.getContext()) ?
                View.VISIBLE : View.GONE);
        toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                activity.finish();
            }
        });
        // With a null entity the texts and avatar keep their layout defaults, yet the pager below
        // is still built and passes null to both pages.
        if (null != heartEntity) {
            mobileView.setText(getSkin().getFormattedString("hc_connect_user_mobile", new Object[]{heartEntity.getFollowPhone()}));
            // An empty label falls back to a label looked up from the followed phone number, so
            // the note line always gets a value to format.
            if (TextUtils.isEmpty(heartEntity.heartLabel)) {
                noteView.setText(getSkin().getFormattedString("hc_connect_user_note", new Object[]{PhoneLabelUtil.getConnectSetting(heartEntity.getFollowPhone())}));
            } else {
                noteView.setText(getSkin().getFormattedString("hc_connect_user_note", new Object[]{heartEntity.heartLabel}));
            }
            // A non-empty group key is mapped to its display name; an empty one shows the Other
            // group's name.
            if (!EmptyChecker.isEmpty(heartEntity.group)) {
                setGroupName(HeartGroup.getGroup(heartEntity.group));
            } else {
                setGroupName(HeartGroup.Other.getGroup());
            }

            AvatarPrefetcher.getInstance();
            // Avatars are cached by phone number; on a cache miss the default header drawable is
            // shown.
            Bitmap bitmap = AvatarCache.getInstance().getAvatar(heartEntity.getFollowPhone());
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(getSkin().getResourceId(SkinProxy.R2.drawable, "common_ic_default_header"));
            }
        }

        // The child FragmentManager is the activity's, and setupWithViewPager builds the tabs from
        // getPageTitle.
        viewPager.setAdapter(new ConnectPagerAdapter(activity.getSupportFragmentManager(), heartEntity));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Null-checked so a call made before setup is ignored instead of throwing.
     */
    public final void setGroupName(String groupName) {
        if (groupView != null) {
            this.groupView.setText(getSkin().getFormattedString("hc_connect_user_group", new Object[]{groupName}));
        }
    }

    public final void unbindFollow() {
        // close the connection setting and history screens
        ActivityStack.getInstance().finishActivityOfClass(ConnectSettingActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(HeartProtectHistoryActivity.class);
        HeartEntity entity = heartEntity;
        if (null != entity && null != entity.getFollowPhone()) {
            // clear is called through the static instance field, so the getInstance call with the
            // signed-in user's id has to come before it.
            HeartAddressCache.getInstance(UserAuthenticationProvider.getUserAuthentication().getUserId());
            String followPhone = entity.getFollowPhone();
            HeartAddressCache.instance.clear(followPhone);
        }
    }

    /**
     * Nothing is saved unless both the image Uri and the avatar view exist. The image is stored
     * under fromNumber and then read back from the cache, so the displayed bitmap is whatever the
     * cache kept, or the default header if it returns none.
     */
    public final void updateAvatar(String fromNumber, Uri data) {
        if (data != null && avatarView != null) {
            AvatarPrefetcher.getInstance();
            AvatarCache.getInstance().saveAvatar(fromNumber, data);
            AvatarPrefetcher.getInstance();
            Bitmap bitmap = AvatarCache.getInstance().getAvatar(fromNumber);
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(getSkin().getResourceId(SkinProxy.R2.drawable, "common_ic_default_header"));
            }
        }
    }

    /**
     * Unlike updateAvatar, there is no null check on avatarView here, so this must only be called
     * after setup.
     */
    public final void refreshAvatar(String fromNumber) {
        AvatarPrefetcher.getInstance();
        Bitmap bitmap = AvatarCache.getInstance().getAvatar(fromNumber);
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        } else {
            avatarView.setImageResource(getSkin().getResourceId(SkinProxy.R2.drawable, "common_ic_default_header"));
        }
    }

    /**
     * Uses the same format string as setup, so a note set here looks the same as the initial one.
     */
    public final void setNoteText(String connectSetting) {
        if (noteView != null) {
            this.noteView.setText(getSkin().getFormattedString("hc_connect_user_note", new Object[]{connectSetting}));
        }
    }

    /**
     * The entity is captured once at construction, so a later change to the outer heartEntity
     * field does not reach the pages. FragmentPagerAdapter calls getItem only when no fragment
     * exists yet for a position.
     */
    public final class ConnectPagerAdapter extends FragmentPagerAdapter {
        private HeartEntity heartEntity;

        public ConnectPagerAdapter(FragmentManager fm, HeartEntity heartEntity) {
            super(fm);
            this.heartEntity = heartEntity;
        }

        @Override
        public final Fragment getItem(int position) {
            // Both newInstance results are assigned as MainFragment; any position other than 0 or
            // 1 returns null.
            MainFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HeartConnectPermissionFragment.newInstance(heartEntity);
                    break;
                case 1:
                    fragment = HeartPermissionFragment.newInstance(heartEntity);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Indexes the titles array directly, so a position outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return pageTitles[position];
        }
    }
}
