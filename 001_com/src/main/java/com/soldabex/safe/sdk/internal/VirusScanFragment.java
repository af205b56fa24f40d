/*
 * Runs the full virus scan screen. On view creation it finds the skin views, registers a scan
 * event handler and starts a scan whose progress and events go to ScanMessageHandler. Taps on the
 * action button go to ActionClickListener, and result rows open the result page through
 * ResultItemCallback. onDestroy undoes this in order: it releases the view delegate's references,
 * stops the scan, unregisters the handler, clears ThreatListManager and posts "op_virus_destroy".
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldabex.safe.ui.CircleProgressBarForVirus;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

public class VirusScanFragment extends MainFragment {
    /**
     * True from onAttach until onDestroy starts; it is not reset when the fragment detaches.
     */
    public boolean attached;

    public static final String CATEGORY = "antivirus";

    @Override
    public DataBinder getDataBinder() {
        return new ScanResultPresenter();
    }

    public final boolean isAttached() {
        return attached;
    }

    @Override
    protected Class<VirusMainFragment> getViewDelegateClass() {
        return VirusMainFragment.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        attached = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScanResultPresenter dataBinder = (ScanResultPresenter) mBinder;
        VirusMainFragment viewDelegate = (VirusMainFragment) mViewDelegate;

        // released is reset here because onDestroy sets it true.
        viewDelegate.released = false;
        viewDelegate.actionButton = (Button) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_action_btn"));
        viewDelegate.tipsText = (TextView) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_tips_tv"));
        viewDelegate.progressCircle = (CircleProgressBarForVirus) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_progress_circle"));
        viewDelegate.progressCircle.setMaxProgress(100);
        viewDelegate.topLayout = (RelativeLayout) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_top_layout"));
        viewDelegate.progressBar = (ProgressBar) viewDelegate.findView(viewDelegate.getSkinProxy().getResId("av_progress_horizontal"));
        viewDelegate.progressBar.setMax(100);
        View mainView = viewDelegate.findView(viewDelegate.getSkinProxy().getResId("main_view"));
        // View.post queues the runnable on the view's message queue, so it runs after this method
        // returns.
        mainView.post(new MainViewPostRunnable(viewDelegate, mainView));
        ScanMessageHandler scanMessageListener = new ScanMessageHandler(this);
        // The handler is kept on the presenter so onDestroy can unregister it.
        dataBinder.scanner = new CloudProtectEventHandler(scanMessageListener);
        MessageDispatcher.InstanceHolder.getInstance().register(dataBinder.scanner);
        // Mode 2 is used when SD card scanning is enabled, otherwise mode 1; scanAll's return
        // value is kept on the presenter as dialog.
        int scanMode = AvPreferences.getInstance().isScanSdCardEnabled() ? 2 : 1;
        dataBinder.dialog = AntivirusProvider.getAntivirus().scanAll(scanMode, new ScanProgressListener(scanMessageListener));
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        final int action = ThemeManager.getSkin().getResId("av_action_btn");
        ((ClickBindable) (VirusMainFragment) mViewDelegate).bindClick(new ActionClickListener(this, action), new int[]{action});

        VirusMainFragment viewDelegate = (VirusMainFragment) mViewDelegate;
        ResultItemCallback callback = new ResultItemCallback(this);
        // The result list fragment is created once and reused, but its listener is replaced on
        // every binding.
        if (viewDelegate.resultFragment == null) {
            viewDelegate.resultFragment = VirusResultListFragment.newInstance();
        }
        viewDelegate.resultFragment.listener = callback;

    }

    @Override
    public void onDestroy() {
        attached = false;
        ScanResultPresenter dataBinder = (ScanResultPresenter) mBinder;
        VirusMainFragment viewDelegate = (VirusMainFragment) mViewDelegate;
        if (viewDelegate != null) {
            // released is set so code that checks it can tell this screen has gone.
            viewDelegate.released = true;
            viewDelegate.scanningFragment = null;
            viewDelegate.activity = null;
            viewDelegate.resultFragment = null;
        }
        // The scan is stopped before its handler is unregistered and the threat lists are cleared.
        dataBinder.stopScan();
        if (dataBinder.scanner != null) {
            MessageDispatcher.InstanceHolder.getInstance().unregister(dataBinder.scanner);
            dataBinder.scanner = null;
        }
        ThreatListManager.getInstance().clearAll();

        // CODE: 5
        EventMessage message = new EventMessage("op_virus_destroy");
        // The message carries the single argument 5.
        message.args = new Object[] {
                5
        };
        MessageDispatcher.InstanceHolder.getInstance().post(message);

        // super.onDestroy runs last, after the presenter and delegate have been used.
        super.onDestroy();
    }

    private ToolBar toolbar;

    @Override
    public void onToolbarCreate(ToolBar toolbar) {
        this.toolbar = toolbar;
    }

    /** Recolours the toolbar after a scan result. */
    public final void setToolbarBackgroundColor(int color) {
        // Does nothing until onToolbarCreate has stored a toolbar.
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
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
        // CODE: 1208
        EventTracker.setLevel(1208);
        // The toolbar menu opens the security settings page.
        LaunchFactory.start(getActivity(), SecuritySettingFragment.class);
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("common_ic_settings");
    }
}
