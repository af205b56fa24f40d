/*
 * Shows a title-less dialog that pages through three guide images with a page indicator and offers
 * two exits. The layout is inflated through the skin's inflater and wrapped in a FrameLayout, and
 * views are then looked up by skin resource ids in onViewCreated. The "overlook" button opens
 * ProtectHistoryFragment. The "add friend" button opens SubmitHeartConnectActivity when the user
 * is logged in, or asks for login otherwise. Both buttons then dismiss the dialog. Callers are
 * expected to use showGuide or show, which commit the add with state loss allowed.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.banner.IndicatorView;

public final class HeartConnectGuideFragment extends DialogFragment {
    private static final String TAG = "HeartConnectGuideFragment";

    private ViewPager viewPager;
    private IndicatorView indicatorView;
    private GuidePagerAdapter guidePagerAdapter;

    public static HeartConnectGuideFragment newInstance() {
        return new HeartConnectGuideFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE,0);
        getDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The skin layout is inflated without a parent and added to a fresh FrameLayout, so the
        // returned root is the wrapper and not the skin layout itself.
        FrameLayout wrapLayout = new FrameLayout(getContext());
        final View guideResourceView = ThemeManager.getSkin().getLayoutInflater()
                .inflate(ThemeManager.getSkin().getLayoutResId("hc_guide_layout"), null, false);
        wrapLayout.addView(guideResourceView);
        return wrapLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(ThemeManager.getSkin().getResId("vp_guide"));
        indicatorView = (IndicatorView) view
                .findViewById(ThemeManager.getSkin().getResId("guide_indicator"));

        // The adapter must be set on the pager before setupWithViewPager, so the indicator sees
        // the final page count of three.
        guidePagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(guidePagerAdapter);
        indicatorView.setupWithViewPager(viewPager);

        View guideView = view.findViewById(ThemeManager.getSkin().getResId("guide_view"));
        // The guide area is sized from the screen rather than the layout. For example, on a
        // 1080×1920 screen it becomes 810 pixels wide (1080 × 0.75) and 1020 pixels tall (1920 ×
        // 0.53125).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.75),
                (int) (DensityUtil.getScreenHeight() * 0.53125));
        guideView.setLayoutParams(params);
        final View overlookButton = view.findViewById(ThemeManager.getSkin().getResId("overlook"));
        overlookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchFactory.start(getContext(),ProtectHistoryFragment.class);
                dismiss();
            }
        });
        final View addFriendButton = view.findViewById(ThemeManager.getSkin().getResId("add_heart_friend"));
        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not when the dialog is built, so logging in
                // while the dialog is open is honoured.
                if(UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                    startActivity(new Intent(HeartConnectGuideFragment.this.getActivity(), SubmitHeartConnectActivity.class));
                }else{
                    UserAuthenticationProvider.getUserAuthentication().requestLogin();
                }
                // Dismiss runs on both branches, so the guide closes whether the activity starts
                // or a login is requested.
                dismiss();
            }
        });
    }
    public void showGuide(FragmentManager manager) {
        show(manager,"HeartConnectGuideFragment");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment in a transaction committed with state loss allowed, so showing it
        // after the host has saved its state does not throw, but the add may be lost if the host
        // is later restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    final class GuidePagerAdapter extends PagerAdapter {
        /**
         * The ids are resolved through the skin when the adapter is constructed in onViewCreated;
         * their order sets the page order, and the array length sets getCount.
         */
        private int[] drawableIds = new int[] {
                ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable,"hc_bg_guide_first"),
                ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable,"hc_bg_guide_second"),
                ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable,"hc_bg_guide_third") };

        @Override
        public int getCount() {
            return drawableIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison is enough because instantiateItem returns the page view itself
            // as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new full-size ImageView stretched with FIT_XY. It is attached to the
            // container here and detached again in destroyItem, so pages are not reused.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(drawableIds[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
