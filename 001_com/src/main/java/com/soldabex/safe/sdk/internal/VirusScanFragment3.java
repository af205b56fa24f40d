/*
 * Drives the virus-scan screen. setContext stores the host as a BaseActivity, which initViews, the
 * fragment swaps and the colour changes all depend on. initViews binds the skin views, starts the
 * scan-line animation and places the scanning fragment in "av_container". During a scan,
 * onScanProgress updates the percentage and the scanning log, applyResultStyle switches to the
 * finished layout coloured by result, and the show and refresh methods swap or update the result
 * fragments in that same container. destroy sets a flag that the progress, preparing and
 * result-style methods check before doing anything.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.Serializable;

public class VirusScanFragment3 extends BaseFragment2 {

    /**
     * Set only by destroy; onScanProgress, applyResultStyle and showPreparingTip return without
     * acting once it is true.
     */
    public boolean destroyed;
    public ImageView apkLogoView;
    public TextView progressText;
    public ImageView scanLineView;
    /**
     * Assigned only when a new scanning fragment is created. If an existing fragment with the tag
     * is reused, this stays null and onScanProgress adds no log entries.
     */
    public VirusScanningFragment scanFragment;
    /**
     * Created lazily by setResultListener or showResultFragment, so a listener set before showing
     * stays on the instance that is later shown.
     */
    public VirusResultListFragment resultFragment;
    public Button actionButton;
    /**
     * Assigned in setContext and cleared by destroy; most methods below dereference it without a
     * null check.
     */
    public BaseActivity activity;
    public FrameLayout progressLayout;
    public LinearLayout finishedLayout;
    public FrameLayout dangerLayout;
    public FrameLayout normalLayout;

    /**
     * Holds whichever animation was built last. applyResultStyle cancels it, so initViews must
     * have run first.
     */
    public TranslateAnimation scanAnimation = null;

    @Override
    protected final int getLayoutId() {
        return ThemeManager.getSkin().getLayoutRes("security_scan_process_layout");
    }

    /**
     * setContext must run first, because this reads the activity's window manager and fragment
     * manager.
     */
    public final void initViews() {
        apkLogoView = (ImageView) findView(ThemeManager.getSkin().getIdRes("scaning_apk_logo"));
        progressText = (TextView) findView(ThemeManager.getSkin().getIdRes("upprogress_text"));
        scanLineView = (ImageView) findView(ThemeManager.getSkin().getIdRes("virus_scanning_line"));
        actionButton = (Button) findView(ThemeManager.getSkin().getIdRes("av_action_btn"));
        progressLayout = (FrameLayout) findView(ThemeManager.getSkin().getIdRes("scanning_progress"));
        finishedLayout = (LinearLayout) findView(ThemeManager.getSkin().getIdRes("scan_finished_layout"));
        dangerLayout = (FrameLayout) findView(ThemeManager.getSkin().getIdRes("scan_finish_show_danger"));
        normalLayout = (FrameLayout) findView(ThemeManager.getSkin().getIdRes("scan_finish_show_normal"));

        // When the skin comes from a package other than the SDK context's, the line sweeps
        // horizontally across the screen; otherwise it moves vertically.
        if (!ThemeManager.getSkin().getPackageName().equals(SdkEnvironment.getContext().getPackageName())) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int moveWidth = dm.widthPixels;
            int lineHeight = ThemeManager.getSkin().getDrawable("security_scan_scaning_line").getIntrinsicWidth();
            // The line starts one drawable width past the left edge and ends one width past the
            // right edge, so it fully enters and leaves the view. For example, a 1080 px screen
            // and a 40 px drawable move it from -40 to 1120, reversing every 1000 ms without end.
            scanAnimation = new TranslateAnimation(-lineHeight, moveWidth + lineHeight, 0, 0);
            scanAnimation.setDuration(1000);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setRepeatMode(Animation.REVERSE);

        } else {
            float scale = new DisplayMetrics().density;
            // The vertical travel is four times the "animation" dimension each way. A dimension of
            // 10 moves the line from 40 to -40 over 800 ms, restarting each cycle, with the fill
            // flags holding the end positions.
            float moveHeight = (float) (ThemeManager.getSkin().getDimen("animation") * 4.0);
            scanAnimation = new TranslateAnimation(0, 0, moveHeight, -moveHeight);
            scanAnimation.setDuration(800);
            scanAnimation.setFillAfter(true);
            scanAnimation.setFillBefore(true);
            scanAnimation.setRepeatCount(Animation.INFINITE);
        }

        scanLineView.startAnimation(scanAnimation);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("VirusMainScanningFragment");

        // An existing fragment under the tag is put back rather than duplicated, so at most one
        // scanning fragment is added under that tag per call.
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap happen even after the activity has saved its
            // state, at the cost of losing the change if that state is restored.
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getIdRes("av_container"), fragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        } else {
            scanFragment = VirusScanningFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getIdRes("av_container"), scanFragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void setContext(Context context) {
        super.setContext(context);
        // The cast requires a BaseActivity; any other context throws ClassCastException here.
        activity = (BaseActivity) context;
    }

    public static void warmUp() {

    }

    public final void setResultListener(ResultItemListener listener) {
        if (resultFragment == null) {
            resultFragment = VirusResultListFragment.newInstance();
        }
        resultFragment.listener = listener;
    }

    /**
     * Repeats the fragment placement at the end of initViews without touching views or the
     * animation.
     */
    private void showScanFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("VirusMainScanningFragment");

        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getIdRes("av_container"), fragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        } else {
            scanFragment = VirusScanningFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getIdRes("av_container"), scanFragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only sets the flag and drops references; the views, the running animation and the attached
     * fragments are left as they are.
     */
    public final void destroy() {
        destroyed = true;
        activity = null;
        scanFragment = null;
        resultFragment = null;
    }

    public final void showPreparingTip() {
        if (!destroyed) {
            String preparing = ThemeManager.getSkin().getString("av_preparing");
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void createScanAnimation() {
        // Builds the same horizontal sweep as the first branch of initViews and replaces
        // scanAnimation without starting it.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int moveWidth = dm.widthPixels;
        int lineHeight = ThemeManager.getSkin().getDrawable("security_scan_scaning_line").getIntrinsicWidth();
        scanAnimation = new TranslateAnimation(-lineHeight, moveWidth + lineHeight, 0, 0);
        scanAnimation.setDuration(1000);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Builds the same vertical movement as the second branch of initViews and replaces
     * scanAnimation without starting it.
     */
    private void createCloudAnimation() {
        float scale = new DisplayMetrics().density;
        float moveHeight = (float) (ThemeManager.getSkin().getDimen("animation") * 4.0);
        scanAnimation = new TranslateAnimation(0, 0, moveHeight, -moveHeight);
        scanAnimation.setDuration(800);
        scanAnimation.setFillAfter(true);
        scanAnimation.setFillBefore(true);
        scanAnimation.setRepeatCount(Animation.INFINITE);
    }

    public final void onScanProgress(ProgressItem item, int progress) {
        if (!destroyed) {
            // The progress shows as an integer percentage after a fixed prefix, for example 42
            // followed by a percent sign.
            progressText.setText("已扫描：" + progress + "%");

            String scanning = ThemeManager.getSkin().getStringFormatted("av_scanning", new Object[]{item.appName});

            // Log entries reach the scanning fragment only when this instance created it.
            if (scanFragment != null) {
                scanFragment.appendLogEntry(item);
            }
        }
    }

    public final void applyResultStyle(int check, VirusScanFragment2 fragment) {
        if (!destroyed) {
            // The scan line is stopped before the finished layout is shown; this fails if
            // initViews never built an animation.
            scanAnimation.cancel();
            // 1 selects the warning yellow and 2 the danger colour. Any other value uses the
            // toolbar colour, with the status bar taking its own colour. The fragment argument is
            // dereferenced, so it must not be null.
            if (check == 1) {
                int warning = ThemeManager.getSkin().getColor("common_yellow");
                finishedLayout.setBackgroundColor(warning);
                activity.setImmerseColor(warning);
                fragment.setToolbarBackgroundColor(warning);
            } else if (check == 2) {
                int danger = ThemeManager.getSkin().getColor("av_bg_danger");
                activity.setImmerseColor(danger);
                finishedLayout.setBackgroundColor(danger);
                fragment.setToolbarBackgroundColor(danger);
            } else {
                int audit = ThemeManager.getSkin().getColor("common_toolbar_color");
                activity.setImmerseColor(ThemeManager.getSkin().getColor("common_status_bar_color"));
                finishedLayout.setBackgroundColor(audit);
                fragment.setToolbarBackgroundColor(audit);

            }

            // Only 0 counts as safe. Values 1, 2 and any others show the clear button and the
            // danger tips, so 3 gets the default colours together with the danger layout.
            if (check == 0) {
                String ok = ThemeManager.getSkin().getString("av_btn_ok");
                actionButton.setText(ok);

                String safe = ThemeManager.getSkin().getString("av_tips_safe");
                progressText.setText(safe);

                progressLayout.setVisibility(View.GONE);

                finishedLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.VISIBLE);
                dangerLayout.setVisibility(View.GONE);
            } else {
                String clear = ThemeManager.getSkin().getString("av_btn_clear");
                actionButton.setText(clear);

                String danger = ThemeManager.getSkin().getString("av_tips_danger");
                progressText.setText(danger);

                progressLayout.setVisibility(View.GONE);

                finishedLayout.setVisibility(View.VISIBLE);
                dangerLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These checks compare the button's label with skin strings, so the label records the state:
     * "av_btn_ok" after a clean result and "av_btn_clear" after a flagged one. Each one needs
     * actionButton bound by initViews.
     */
    public final boolean isCancelScanning() {
        String cancelScanning = ThemeManager.getSkin().getString("av_cancel_scanning");
        return cancelScanning != null && cancelScanning.equals(actionButton.getText());
    }

    public final boolean isOkButton() {
        String okButton = ThemeManager.getSkin().getString("av_btn_ok");
        return okButton != null && okButton.equals(actionButton.getText());
    }

    public final boolean isClearButton() {
        String clearButton = ThemeManager.getSkin().getString("av_btn_clear");
        return clearButton != null && clearButton.equals(actionButton.getText());
    }


    @SuppressWarnings("deprecation")
    private void applyColor(int check, VirusScanFragment2 fragment) {
        if (check == 1) {
            int warning = ThemeManager.getSkin().getColor("common_yellow");
            finishedLayout.setBackgroundColor(warning);
            activity.setImmerseColor(warning);
            fragment.setToolbarBackgroundColor(warning);
        } else if (check == 2) {
            int danger = ThemeManager.getSkin().getColor("av_bg_danger");
            activity.setImmerseColor(danger);
            finishedLayout.setBackgroundColor(danger);
            fragment.setToolbarBackgroundColor(danger);
        } else {
            int audit = ThemeManager.getSkin().getColor("common_toolbar_color");
            activity.setImmerseColor(ThemeManager.getSkin().getColor("common_status_bar_color"));
            finishedLayout.setBackgroundColor(audit);
            fragment.setToolbarBackgroundColor(audit);
        }
    }

    public final void showCloudScanDialog(final View.OnClickListener listener) {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(ThemeManager.getSkin().getString("av_open_cloud_scan_tips_title"));
        dialog.setMessage(ThemeManager.getSkin().getString("av_open_cloud_scan_tips"));
        // The positive button dismisses the dialog before forwarding to the caller's listener; the
        // negative button only dismisses it.
        dialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void showReport(final VirusAppEntity appEntity) {
        // The context is cast to Activity for ReportLauncher.
        ReportLauncher.launch((Activity) getContext(), appEntity);
    }

    public final void showReportDialog(final VirusAppEntity appEntity, final View.OnClickListener reportListener, final View.OnClickListener cleanListener)  {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(ThemeManager.getSkin().getString("av_btn_clear"));
        // The app name from appEntity is formatted into the message, so appEntity must not be
        // null.
        dialog.setMessage(ThemeManager.getSkin().getStringFormatted("av_main_report_content", new Object[]{appEntity.appName}));
        dialog.setPositiveButton(ThemeManager.getSkin().getString("av_report_ok"), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Without a network the dialog stays open and only a toast is shown, so the user
                // can retry.
                if (!Network.isAvailable(getContext())) {
                    String toast = ThemeManager.getSkin().getString("network_is_not_available");
                    ToastUtil.show(toast);
                    return;
                }

                // On mobile data a second dialog asks for confirmation. Continuing closes both
                // dialogs and then reports, while declining closes only the second and leaves the
                // report dialog open.
                if (Network.isMobileConnected(getContext())) {
                    final MaterialDialog materialDialog = new MaterialDialog(getContext());
                    materialDialog.setTitle(ThemeManager.getSkin().getString("av_report_no_wifi_tips_title"));
                    materialDialog.setMessage(ThemeManager.getSkin().getString("av_report_no_wifi_tips_content"));
                    materialDialog.setPositiveButton(ThemeManager.getSkin().getString("av_report_no_wifi_tips_continue"), new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            materialDialog.dismiss();
                            dialog.dismiss();

                            if (reportListener != null) {
                                reportListener.onClick(v);
                            }
                        }
                    });
                    materialDialog.setNegativeButton(ThemeManager.getSkin().getString("av_report_no_wifi_tips_not"), new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            materialDialog.dismiss();
                        }
                    });
                    materialDialog.show();
                } else {
                    // On a non-mobile connection the report goes through right away.
                    dialog.dismiss();

                    if (reportListener != null) {
                        reportListener.onClick(v);
                    }
                }
            }
        });
        dialog.setNegativeButton(ThemeManager.getSkin().getString("av_main_report_clear"), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The clean button always closes the dialog and then calls cleanListener if one
                // was given.
                dialog.dismiss();
                if (cleanListener != null) {
                    cleanListener.onClick(v);
                }
            }
        });
        dialog.show();
    }

    public final void showResultFragment() {
        if (resultFragment == null) {
            resultFragment = VirusResultListFragment.newInstance();
        }
        // The items are reloaded before the swap, so the list shows current data whether the
        // fragment is new or reused.
        resultFragment.reloadItems();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(ThemeManager.getSkin().getIdRes("av_container"), resultFragment, "VirusMainResultFragment")
                .commitAllowingStateLoss();
    }

    public final void showCloudResult(Object entity, Object history) {
        // Each call creates a new fragment. entity and history are cast to Serializable, so other
        // types throw ClassCastException before anything is shown.
        VirusResultCloudFragment fragment = new VirusResultCloudFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putSerializable("cloud_protect", (Serializable) entity);
        args.putSerializable("cloud_protect_list", (Serializable) history);
        fragment.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(ThemeManager.getSkin().getIdRes("av_container"), fragment, "VirusMainResultCloudFragment")
                .commitAllowingStateLoss();
    }

    public final void refreshResult() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("VirusMainResultCloudFragment");

        // The cloud result fragment takes priority. The list fragment is reloaded only when no
        // cloud fragment is attached, and if neither is found nothing happens.
        if (fragment != null && (fragment instanceof VirusResultCloudFragment)) {
            ((VirusResultCloudFragment) fragment).refreshView();
        } else {
            fragment = fragmentManager.findFragmentByTag("VirusMainResultFragment");
            if (fragment != null && (fragment instanceof VirusResultListFragment)) {
                ((VirusResultListFragment) fragment).reloadItems();
            }
        }
    }
}
