/*
 * Scan screen that runs an antivirus scan of the "type" given in its arguments, with a
 * VirusScanFragment3 view delegate and a VirusScanPresenter binder. onViewCreated binds views by
 * skin name and starts an endless scan-line animation. It places a VirusScanningFragment in
 * "av_container", registers a CloudProtectCommand with MessageDispatcher and starts scanAll. The
 * command and the progress listener both wrap one ScanMessageHandler2 that holds this fragment.
 * The action button acts on its current text: cancel the scan, close the screen, or remove the
 * threats found. onDestroy undoes this setup: it stops the binder, unregisters the command and
 * clears ThreatListManager.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class VirusScanFragment2
        extends MainFragment {

    @Override
    public DataBinder getDataBinder() {
        return createScanBinder();
    }

    @Override
    protected Class<VirusScanFragment3> getViewDelegateClass() {
        return VirusScanFragment3.class;
    }

    @Override
    public int toolbarBackgroundColor() {
        return super.toolbarBackgroundColor();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set to true here and back to false in onDestroy; read from outside through isAttached.
        attached = true;
    }

    @Override
    public Drawable getContentViewBackground() {
        if(ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        } else {
            return null;
        }
    }

    private static VirusScanPresenter createScanBinder() {
        return new VirusScanPresenter();
    }

    public boolean attached;

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // AntivirusMainFragment sends 1 for a fast scan and 2 for a full scan; if the key is
        // missing, Bundle.getInt returns 0.
        int type = bundle.getInt("type");

        // These casts hold because createScanBinder and getViewDelegateClass fix the binder and
        // delegate types.
        VirusScanPresenter binder = (VirusScanPresenter) mBinder;
        VirusScanFragment3 delegate = (VirusScanFragment3) mViewDelegate;
        delegate.apkLogoView = (ImageView) delegate.findView(ThemeManager.getSkin().getResId("scaning_apk_logo"));
        delegate.progressText = (TextView) delegate.findView(ThemeManager.getSkin().getResId("upprogress_text"));
        delegate.scanLineView = (ImageView) delegate.findView(ThemeManager.getSkin().getResId("virus_scanning_line"));
        delegate.actionButton = (Button) delegate.findView(ThemeManager.getSkin().getResId("av_action_btn"));
        delegate.progressLayout = (FrameLayout) delegate.findView(ThemeManager.getSkin().getResId("scanning_progress"));
        delegate.finishedLayout = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("scan_finished_layout"));
        delegate.dangerLayout = (FrameLayout) delegate.findView(ThemeManager.getSkin().getResId("scan_finish_show_danger"));
        delegate.normalLayout = (FrameLayout) delegate.findView(ThemeManager.getSkin().getResId("scan_finish_show_normal"));
        // There are two animation styles: a vertical bounce when the skin package is the host
        // app's own package, and a horizontal sweep when it is a separate skin package.
        if(ThemeManager.getSkin().getPackageName().equals(SdkEnvironment.getContext().getPackageName())) {
            float density = new DisplayMetrics().density;
            // The travel is four times the "animation" dimension. For example, 10px gives Y from
            // 40 to -40 over 800 ms, and a repeat count of -1 (Animation.INFINITE) loops it.
            float offset = (float) (ThemeManager.getSkin().getDimension("animation") * 4.0);
            delegate.scanAnimation = new TranslateAnimation(0.0F, 0.0F, offset, -offset);
            delegate.scanAnimation.setDuration(800L);
            delegate.scanAnimation.setFillAfter(true);
            delegate.scanAnimation.setFillBefore(true);
            delegate.scanAnimation.setRepeatCount(-1);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            delegate.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int lineWidth = ThemeManager.getSkin().getDrawable("security_scan_scaning_line").getIntrinsicWidth();
            // The line starts and ends fully off screen, one line-width past each edge. For a
            // width of 1080 and a line of 60 it moves from -60 to 1140 over 1000 ms. Repeat mode 2
            // (Animation.REVERSE) sweeps it back each cycle.
            delegate.scanAnimation = new TranslateAnimation(-lineWidth, widthPixels + lineWidth, 0.0F, 0.0F);
            delegate.scanAnimation.setDuration(1000L);
            delegate.scanAnimation.setRepeatCount(-1);
            delegate.scanAnimation.setRepeatMode(2);
        }
        delegate.scanLineView.startAnimation(delegate.scanAnimation);
        FragmentManager fragmentManager = delegate.activity.getSupportFragmentManager();
        // The tag equals VirusScanningFragment.TAG. An existing instance, for example one restored
        // by the FragmentManager, is reused, and only otherwise is a new one created and kept on
        // the delegate. commitAllowingStateLoss lets the commit go through even after state is
        // saved, at the risk of losing the transaction on restore.
        Fragment fragment = fragmentManager.findFragmentByTag("VirusMainScanningFragment");
        if(fragment != null) {
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getResId("av_container"), fragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        } else {
            delegate.scanFragment = VirusScanningFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getResId("av_container"), delegate.scanFragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        }
        // One handler is shared by the cloud command and the progress listener, so both paths
        // report back to this same fragment.
        ScanMessageHandler2 handler = new ScanMessageHandler2(this);
        binder.scanListener = new CloudProtectCommand(handler);
        // This registration is paired with the unregister call in onDestroy, which also nulls
        // scanListener.
        MessageDispatcher.Holder.getInstance().register(binder.scanListener);
        // The task is kept on the binder so that stop, called from the cancel branch and from
        // onDestroy, can act on it.
        binder.scanTask = AntivirusProvider.getAntivirus().scanAll(type, new ScanProgressListener2(handler));
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        final int actionId = ThemeManager.getSkin().getResId("av_action_btn");
        ((VirusScanFragment3) mViewDelegate).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(actionId == id) {
                    VirusScanFragment3 cancelDelegate = (VirusScanFragment3) mViewDelegate;
                    // The button's role comes from comparing its text with skin strings in turn:
                    // "av_cancel_scanning" stops the scan, "av_btn_ok" finishes the activity and
                    // "av_btn_clear" removes threats. A null skin string skips its branch.
                    String cancelText = ThemeManager.getSkin().getStringByName("av_cancel_scanning");
                    if(cancelText != null && cancelText.equals(cancelDelegate.actionButton.getText())) {
                        ((VirusScanPresenter) mBinder).stop();
                        UserPerceptionProvider.setLevel(1201);
                    } else {
                        VirusScanFragment3 okDelegate = (VirusScanFragment3) mViewDelegate;
                        String okText = ThemeManager.getSkin().getStringByName("av_btn_ok");
                        if(okText != null && okText.equals(okDelegate.actionButton.getText())) {
                            getActivity().finish();
                        } else {
                            VirusScanFragment3 clearDelegate = (VirusScanFragment3) mViewDelegate;
                            String clearText = ThemeManager.getSkin().getStringByName("av_btn_clear");
                            if(clearText != null && clearText.equals(clearDelegate.actionButton.getText())) {
                                UserPerceptionProvider.setLevel(1204);
                                VirusScanPresenter binder = (VirusScanPresenter) mBinder;
                                VirusScanFragment3 delegate = (VirusScanFragment3) mViewDelegate;
                                // threats is a new list holding references from the virus and
                                // dangerous lists, so the clear at the end leaves the manager's
                                // own lists untouched.
                                ThreatListManager manager = ThreatListManager.getInstance();
                                List<VirusAppEntity> trojanList = manager.getVirusList();
                                List<VirusAppEntity> softList = manager.getDangerousList();
                                List<VirusAppEntity> threats = new ArrayList<>();
                                threats.addAll(trojanList);
                                threats.addAll(softList);
                                // When the key does not match "01", the pseudo list is added
                                // before removal. When it does match, the pseudo list is left out
                                // and a report dialog for the suspect list follows removal.
                                if(!ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
                                    threats.addAll(manager.getPseudoList());
                                    // If showNextWarning returns true, the handler returns before
                                    // removeThreats, so nothing is removed on this tap.
                                    if(VirusScanPresenter.showNextWarning(delegate, threats)) {
                                        return;
                                    }
                                    VirusScanPresenter.removeThreats(threats);
                                } else {
                                    if(VirusScanPresenter.showNextWarning(delegate, threats)) {
                                        return;
                                    }
                                    VirusScanPresenter.removeThreats(threats);
                                    binder.showReportDialog(delegate, manager.getSuspectList());
                                }
                                threats.clear();
                            }
                        }
                    }
                }
            }
        }, new int[]{actionId});
        VirusScanFragment3 delegate = (VirusScanFragment3) mViewDelegate;
        // A tapped result row opens VirusResultFragment with "current_item" set to the row
        // position, the same key VirusResultCloudFragment.openCategory uses.
        final ResultItemListener listener = new ResultItemListener() {
            @Override
            public void onItemClick(final int position) {
                LaunchFactory.start(getActivity(), new LaunchFactory.Creator() {
                    @Override
                    public Intent create() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("current_item", position);
                        return LaunchFactory.create(VirusResultFragment.class, bundle);
                    }
                });
            }
        };
        // The result list is created here only if absent, and the listener is written straight to
        // its public field.
        if(delegate.resultFragment == null) {
            delegate.resultFragment = VirusResultListFragment.newInstance();
        }
        delegate.resultFragment.listener = listener;
    }



    @Override
    public String toolbarTitle() {
        return "安全扫描";
    }

    /**
     * Kept from onToolbarCreate; until then setToolbarBackgroundColor does nothing.
     */
    private ToolBar toolbar;

    @Override
    public void onToolbarCreate(ToolBar toolbar) {
        this.toolbar = toolbar;
    }

    /** Recolours the toolbar after a scan result. */
    public final void setToolbarBackgroundColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public final VirusScanFragment3 getViewDelegate() {
        return (VirusScanFragment3) mViewDelegate;
    }

    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void onDestroy() {
        // The attached flag is cleared first. The delegate is then marked destroyed and its
        // activity and child fragment references are dropped. After that the scan is stopped, the
        // cloud listener is unregistered and clearAll is called on the shared ThreatListManager.
        attached = false;
        VirusScanPresenter binder = (VirusScanPresenter) mBinder;
        VirusScanFragment3 delegate = (VirusScanFragment3) mViewDelegate;
        if(delegate != null) {
            delegate.destroyed = true;
            delegate.activity = null;
            delegate.scanFragment = null;
            delegate.resultFragment = null;
        }
        binder.stop();
        if(binder.scanListener != null) {
            MessageDispatcher.Holder.getInstance().unregister(binder.scanListener);
            binder.scanListener = null;
        }
        ThreatListManager.getInstance().clearAll();
        super.onDestroy();
    }

}
