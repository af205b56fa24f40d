package com.soldabex.safe.sdk.internal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.RoundImageView;

/**
 * View side of the settings screen of one connected member (ConnectSettingActivity): the header
 * with avatar, number, remark and group, and two pages of permissions. ConnectSettingHelper looks
 * the views up and fills them.
 */
public class ConnectSettingFragment extends BaseView implements ClickBindable {

    private static final String[] pageTitles = {"TA可以", "我可以"};

    public HeartEntity heartEntity;
    public ServiceLocator serviceLocatorHolder;
    public RoundImageView userHeaderView;
    public TextView connectNoteView;
    public TextView connectGroupView;
    public LinearLayout operateLayout;
    public EmptyView netBadView;

    @Override
    public int getLayoutId() {
        return getSkinProxy().getLayoutResId("hc_connect_setting_layout");
    }

    @Override
    public void setClickListener(View.OnClickListener listener, int[] ids) {
        setOnClickListener(listener, ids);
    }

    public final void setGroupName(String groupName) {
        if (connectGroupView != null) {
            connectGroupView.setText(getSkinProxy().formatString("hc_connect_user_group", groupName));
        }
    }

    /**
     * Page 0: what the other member may do for this user; page 1: what this user may do.
     */
    public final class SettingPagerAdapter extends FragmentPagerAdapter {
        private final HeartEntity entity;

        public SettingPagerAdapter(FragmentManager fm, HeartEntity entity) {
            super(fm);
            this.entity = entity;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? HeartConnectPermissionFragment.newInstance(entity)
                    : HeartPermissionFragment.newInstance(entity);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
