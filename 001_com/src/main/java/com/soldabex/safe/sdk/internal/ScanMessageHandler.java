/*
 * Applies scan messages to the virus scan screen, using the same codes as the VirusScanPresenter
 * MSG_ constants plus 32. Each case reads the fragment's view delegate as a VirusMainFragment and
 * changes its progress views, tip text or result fragment. Cases 18 and 25 both colour the toolbar
 * from the ThreatListManager risk level. Case 18 puts a result fragment into the container, and
 * case 25 later finds that fragment by tag and refreshes it.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.Serializable;

/**
 * Updates the virus scan screen from scan progress and result messages.
 */
public final class ScanMessageHandler extends WeakHandler<VirusScanFragment> {

    public ScanMessageHandler(VirusScanFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onMessage(VirusScanFragment fragment, Message msg) {
        // Messages that arrive after the fragment is detached are dropped, so no view or fragment
        // transaction touches a screen that is gone.
        if (!fragment.attached) {
            return;
        }
        switch (msg.what) {
            // 16 (MSG_PREPARING) sets the circle and bar to zero and shows the preparing tip, but
            // only while the delegate is not released.
            case 16: {
                VirusMainFragment delegate = (VirusMainFragment) fragment.mViewDelegate;
                if (!delegate.released) {
                    delegate.progressCircle.setProgressNotInUiThread(0);
                    delegate.progressBar.setProgress(0);
                    delegate.setTipsText(ThemeManager.getSkin().getString("av_preparing"));
                }
                break;
            }
            // 17 (MSG_PROGRESS) carries the percentage in arg1 and the scanned item in obj, and a
            // null item skips the update. For example, arg1 42 with an item named Foo sets both
            // progress views to 42 and the tip to the scanning text formatted with Foo.
            case 17: {
                ProgressItem item = (ProgressItem) msg.obj;
                if (item != null) {
                    VirusMainFragment delegate = (VirusMainFragment) fragment.mViewDelegate;
                    int progress = msg.arg1;
                    if (!delegate.released) {
                        delegate.progressCircle.setProgressNotInUiThread(progress);
                        delegate.progressBar.setProgress(progress);
                        delegate.setTipsText(ThemeManager.getSkin().formatString("av_scanning", new Object[]{item.appName}));
                        // The scanning log fragment may not exist yet, so the entry is appended
                        // only when it is set.
                        if (delegate.scanningFragment != null) {
                            delegate.scanningFragment.appendLogEntry(item);
                        }
                    }
                }
                break;
            }
            // 18 (MSG_SHOW_RESULT) uses the value showResult returns for the current risk level as
            // the toolbar colour. An Object[] payload switches to the cloud result fragment, and
            // any other payload shows the plain result fragment.
            case 18: {
                VirusMainFragment delegate = (VirusMainFragment) fragment.mViewDelegate;
                fragment.setToolbarBackgroundColor(
                        delegate.showResult(ThreatListManager
                                        .getInstance().getRiskLevel()));
                if (msg.obj != null && msg.obj instanceof Object[]) {
                    Object[] obj = (Object[]) msg.obj;
                    VirusMainFragment resultDelegate = (VirusMainFragment) fragment.mViewDelegate;
                    // The payload must hold at least two Serializable elements: the cloud
                    // protection data at index 0 and its list at index 1.
                    Object cloudProtect = obj[0];
                    Object cloudProtectList = obj[1];
                    VirusResultCloudFragment cloudFragment = new VirusResultCloudFragment();
                    FragmentManager fm = resultDelegate.activity.getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cloud_protect", (Serializable) cloudProtect);
                    bundle.putSerializable("cloud_protect_list", (Serializable) cloudProtectList);
                    cloudFragment.setArguments(bundle);
                    // Case 25 looks up this tag to refresh the fragment. commitAllowingStateLoss
                    // lets the swap go through even after the activity has saved its state.
                    fm.beginTransaction()
                            .replace(ThemeManager.getSkin().getResId("av_container"), cloudFragment,
                                    "VirusMainResultCloudFragment")
                            .commitAllowingStateLoss();
                } else {
                    ((VirusMainFragment) fragment.mViewDelegate).showResultFragment();
                }
                break;
            }
            // 19 (MSG_FINISHED) shows result level 0 and paints both the window and the toolbar in
            // the skin's common_blue. It then shows the plain result fragment.
            case 19: {
                ((VirusMainFragment) fragment.mViewDelegate).showResult(0);
                int defProgressColour = ThemeManager.getSkin().getColor("common_blue");
                ((BaseActivity) fragment.getActivity()).setImmerseColor(defProgressColour);
                fragment.setToolbarBackgroundColor(defProgressColour);
                ((VirusMainFragment) fragment.mViewDelegate).showResultFragment();
                break;
            }
            // 21 and 22 only replace the tip text with the strings keyed av_cloud_scan_tips and
            // av_scan_sdcard_tips.
            case 21:
                ((VirusMainFragment) fragment.mViewDelegate).setTipsText(ThemeManager.getSkin()
                        .getString("av_cloud_scan_tips"));
                break;
            case 22:
                ((VirusMainFragment) fragment.mViewDelegate).setTipsText(ThemeManager.getSkin()
                        .getString("av_scan_sdcard_tips"));
                break;
            case 23: {
                // 23 (MSG_ERROR) expects the message text in obj, and a message without obj fails
                // at toString.
                String error = msg.obj.toString();
                ToastUtil.show(error);
                break;
            }
            // 24 (MSG_CLOUD_OPEN_PROMPT) shows a confirm dialog. Only the positive button gets a
            // listener, which stores cloud scanning as enabled. The negative button passes null.
            case 24: {
                VirusMainFragment delegate = (VirusMainFragment) fragment.mViewDelegate;
                View.OnClickListener openListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AvPreferences.getInstance().setCloudScanEnabled(true);
                    }
                };
                MaterialDialog dialog = new MaterialDialog(delegate.getContext());
                dialog.setTitle(ThemeManager.getSkin().getString("av_open_cloud_scan_tips_title"));
                dialog.setMessage(ThemeManager.getSkin().getString("av_open_cloud_scan_tips"));
                dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
                        new ReportDialogListener(delegate, dialog, openListener));
                dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
                        new ReportDialogListener(delegate, dialog, null));
                dialog.show();
                break;
            }
            // 25 (MSG_SHOW_CLOUD_RESULT) follows a removed threat entry. It recomputes the risk
            // colour and then refreshes whichever result screen is present. The cloud result
            // fragment is checked first, and the list fragment under VirusMainResultFragment is
            // the fallback. If neither is present, only the toolbar changes.
            case 25: {
                VirusMainFragment delegate = (VirusMainFragment) fragment.mViewDelegate;
                fragment.setToolbarBackgroundColor(
                        delegate.showResult(ThreatListManager
                                        .getInstance().getRiskLevel()));
                FragmentManager fm = ((VirusMainFragment) fragment.mViewDelegate).activity
                        .getSupportFragmentManager();
                Fragment fragmentByTag = fm.findFragmentByTag("VirusMainResultCloudFragment");
                if (fragmentByTag != null && fragmentByTag instanceof VirusResultCloudFragment) {
                    ((VirusResultCloudFragment)fragmentByTag).refreshView();
                } else {
                    fragmentByTag = fm.findFragmentByTag("VirusMainResultFragment");
                    if (fragmentByTag != null && fragmentByTag instanceof VirusResultListFragment) {
                        ((VirusResultListFragment)fragmentByTag).reloadItems();
                    }
                }
                break;
            }
            // 32 has no named constant in VirusScanPresenter and only sets the tip keyed
            // virus_other_scan_tip.
            case 32:
                ((VirusMainFragment) fragment.mViewDelegate).setTipsText(ThemeManager.getSkin()
                        .getString("virus_other_scan_tip"));
                break;
            // Any other code, including 20 (MSG_RESERVED), is ignored.
            default:
                break;
        }
    }
}
