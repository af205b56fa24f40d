/*
 * Antivirus home screen that pairs a SecurityScanFragment view delegate with an EmptyDataBinder
 * and opens the other antivirus screens. onViewCreated looks up the full-scan button, fast-scan
 * button, log button and last-scan-time text by skin resource name and stores them on the
 * delegate. onResume then fills the time text, so it depends on onViewCreated having run first.
 * bindEventListener sends taps on the three buttons to VirusScanFragment2 (with "type" 2 or 1) or
 * to LogFragment. The toolbar menu icon opens SecuritySettingFragment.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

/**
 * {@link android.support.v4.app.Fragment} 主界面.<br/>
 */
public class AntivirusMainFragment extends MainFragment {
    public static final String MODULE_ID = "antivirus";

    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    protected Class<SecurityScanFragment> getViewDelegateClass() {
        return SecurityScanFragment.class;
    }


    private boolean isAttached() {
        return attached;
    }

    @Override
    public Drawable getContentViewBackground() {
        // A background drawable is returned only when the key provider matches "06"; in every
        // other case this returns null.
        if(ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        } else {
            return null;
        }
    }

    private static EmptyDataBinder createBinder() {
        return new EmptyDataBinder();
    }

    /**
     * Set to true in onAttach and read through isAttached; nothing in this class sets it back to
     * false.
     */
    private boolean attached;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because getViewDelegateClass names SecurityScanFragment, so mViewDelegate
        // is built as that type.
        SecurityScanFragment delegate = (SecurityScanFragment) mViewDelegate;
        // Views are found by skin resource name rather than by fixed ids. bindEventListener
        // compares tapped ids against the same names, so a renamed resource must be changed in
        // both places.
        delegate.allScanButton = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("btn_all_antivirus"));
        delegate.fastScanButton = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("btn_fast_antivirus"));
        delegate.logButton = (ImageView) delegate.findView(ThemeManager.getSkin().getResId("log_btn"));
        delegate.scanTimeText = (TextView) delegate.findView(ThemeManager.getSkin().getResId("virus_scan_time_hour"));
    }

    @Override
    public void onResume() {
        super.onResume();
        SecurityScanFragment delegate = (SecurityScanFragment) mViewDelegate;
        // scanTimeText was assigned in onViewCreated, which the fragment lifecycle runs before
        // onResume. The text is recomputed on every resume, so it stays current after returning
        // from a scan.
        delegate.scanTimeText.setText(delegate.formatLastScanTime());
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // The id array passed with the listener chooses which views get it, so only the three
        // listed buttons ever reach onClick. The proxy captured here is what onClick uses to match
        // those ids.
        final SkinProxy proxy = ThemeManager.getSkin();
        ((SecurityScanFragment) mViewDelegate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                // "type" is read by VirusScanFragment2.onViewCreated and passed to scanAll: the
                // full-scan button sends 2 and the fast-scan button sends 1.
                if(proxy.getResId("btn_all_antivirus") == id) {
                    // The Creator defers building the Intent until LaunchFactory asks for it; the
                    // Bundle rides along as the target fragment's arguments.
                    LaunchFactory.start(getActivity(), new LaunchFactory.Creator() {
                        @Override
                        public Intent create() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",2);
                            return LaunchFactory.create(
                                    VirusScanFragment2.class, bundle);
                        }
                    });
                } else if(proxy.getResId("btn_fast_antivirus") == id) {
                    LaunchFactory.start(getActivity(), new LaunchFactory.Creator() {
                        @Override
                        public Intent create() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",1);
                            return LaunchFactory.create(
                                    VirusScanFragment2.class, bundle);
                        }
                    });
                } else if(proxy.getResId("log_btn") == id) {
                    UserPerceptionProvider.setLevel(1211);
                    LaunchFactory.start(getActivity(), LogFragment.class);
                }
            }
        }, new int[]{ThemeManager.getSkin().getResId("btn_all_antivirus"),ThemeManager.getSkin().getResId("btn_fast_antivirus"),ThemeManager.getSkin().getResId("log_btn")});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean toolbarMenuVisible() {
        return true;
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("av_title");
    }

    @Override
    public void toolbarMenuClick() {
        UserPerceptionProvider.setLevel(1208);
        LaunchFactory.start(getActivity(), SecuritySettingFragment.class);
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("common_ic_settings");
    }

}
