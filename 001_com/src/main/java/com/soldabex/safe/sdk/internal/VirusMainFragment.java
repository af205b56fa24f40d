/*
 * Runs the virus-scan screen: a top panel with circular and horizontal progress, a tips label and
 * an action button, above a container whose child fragment is swapped between the scanning log,
 * the result list and a cloud result. setContext must come before initViews, because the deferred
 * layout step and every fragment transaction use the captured activity. initViews waits until the
 * main view is measured, then sizes the top panel and adds the scanning fragment. Callers drive
 * progress through resetProgress and updateProgress, finish with showResult, and read the button
 * label back through the is...State checks to decide what a click means. release clears the
 * references and sets a flag that turns the progress and result methods into no-ops.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.ui.CircleProgressBarForVirus;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.Serializable;

/**
 * 病毒查杀的主界面
 * 负责三个视图的显示
 * 还需要传递结果给上层
 */
public class VirusMainFragment extends BaseFragment2 {

    /**
     * Captured in setContext and used for fragment transactions and the immersive color; release
     * sets it to null.
     */
    public BaseActivity activity;

    public RelativeLayout topLayout;
    public ProgressBar progressBar;
    public CircleProgressBarForVirus progressCircle;

    public Button actionButton;
    public TextView tipsText;

    /**
     * 第一个和第二个显示的界面
     */
    public VirusScanningFragment scanningFragment;
    /**
     * Created on first need by either setResultCallback or showResultFragment, so a listener
     * attached before the list is shown ends up on the instance that is displayed.
     */
    public VirusResultListFragment resultFragment;

    /**
     * 标记是否已释放引用
     */
    public boolean released;

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayout("av_main_layout");
    }

    @Override
    public final void setContext(Context context) {
        super.setContext(context);
        activity = (BaseActivity) context;
    }

    public final void initViews() {
        // Cleared here so a fragment initialized again after release accepts progress updates.
        released = false;

        actionButton = (Button) findView(ThemeManager.getSkin().getId("av_action_btn"));
        tipsText = (TextView) findView(ThemeManager.getSkin().getId("av_tips_tv"));

        progressCircle = (CircleProgressBarForVirus) findView(ThemeManager.getSkin().getId("av_progress_circle"));
        // Both progress widgets span 0 to 100, so the single percentage passed to updateProgress
        // drives both of them.
        progressCircle.setMaxProgress(100);
        topLayout = (RelativeLayout) findView(ThemeManager.getSkin().getId("av_top_layout"));

        progressBar = (ProgressBar) findView(ThemeManager.getSkin().getId("av_progress_horizontal"));
        progressBar.setMax(100);

        // 1.设置顶部的高度
        final View view = findView(ThemeManager.getSkin().getId("main_view"));
        // Posted so it runs after layout, when getMeasuredHeight returns the real height instead
        // of 0.
        view.post(new Runnable() {
            @Override
            public void run() {

                int mainViewHeight = view.getMeasuredHeight();
                int toolBarHeight = ThemeManager.getSkin().getDimen("common_toolbar_height");
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();

                // 顶部高度取除去工具栏后高度的0.618
                params.height = (int) ((mainViewHeight - toolBarHeight) * 0.618);

                // For example, a 1000 px main view with a 112 px toolbar gives (1000 - 112) *
                // 0.618 = 548.78, which the int cast truncates to 548. The scanning fragment is
                // added only after this resize.
                topLayout.setLayoutParams(params);
                topLayout.requestLayout();

                // 2.添加初始Fragment
                showScanningFragment();
            }
        });
    }

    /**
     * Creates the result fragment if needed so the listener can be attached before
     * showResultFragment displays it.
     */
    public final void setResultCallback(ResultItemListener listener) {
        if (resultFragment == null) {
            resultFragment = VirusResultListFragment.newInstance();
        }
        resultFragment.listener = listener;
    }

    // region 切换Fragment的代码

    final void showScanningFragment() {
        // Reuses any fragment already registered under the tag instead of adding a second scanning
        // view. In that branch the scanningFragment field is left as it was, and updateProgress
        // forwards log entries only to that field.
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("VirusMainScanningFragment");
        //是否上一次显示的fragment
        if (fragment != null) {
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, but the change may then be lost if that state is restored.
            manager.beginTransaction()
                    .replace(ThemeManager.getSkin().getId("av_container"), fragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        } else {
            //初始化的fragment
            scanningFragment = VirusScanningFragment.newInstance();
            manager.beginTransaction()
                    .replace(ThemeManager.getSkin().getId("av_container"), scanningFragment, "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        }
    }
    // endregion

    // region 扫描界面的显示

    /**
     * 显示tips文字
     *
     * @param text 可以是加载文字，也可以是扫描结果文字
     */
    public final void setTipsText(String text) {
        tipsText.setText(text);
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Sets the flag checked by resetProgress, updateProgress and showResult before clearing the
     * activity and child-fragment references.
     */
    public final void release() {
        released = true;
        activity = null;
        scanningFragment = null;
        resultFragment = null;
    }

    /**
     * Returns both bars to 0 and shows the preparing text, ready for a new scan.
     */
    public final void resetProgress() {
        if (released) {
            return;
        }
        progressCircle.setProgressNotInUiThread(0);
        progressBar.setProgress(0);
        setTipsText(ThemeManager.getSkin().getString("av_preparing"));
    }

    /**
     * 更新扫描进度，还包括对{@link VirusScanningFragment}的更新在里面
     *
     * @param item     扫描到的item
     * @param progress item对对应的扫描进度
     */
    public final void updateProgress(ProgressItem item, int progress) {
        if (released) {
            return;
        }
        // The bars are updated directly, but the label text is posted to the view's queue so it is
        // set on the UI thread.
        progressCircle.setProgressNotInUiThread(progress);
        progressBar.setProgress(progress);
        // Formatted before posting so the runnable holds only the final string, built from the
        // item's appName.
        final String tips = ThemeManager.getSkin().format("av_scanning", item.appName);
        tipsText.post(new Runnable() {
            @Override
            public void run() {
                setTipsText(tips);
            }
        });

        // 在下一层处理界面的显示问题
        if (scanningFragment != null) {
            // Each scanned item is appended to the scanning log while that fragment reference
            // exists.
            scanningFragment.appendLogEntry(item);
        }
    }

    /**
     * @param resultFlag 结果的状态
     * @return 显示结果的颜色
     */
    public final int showResult(int resultFlag) {
        // After release this returns white without touching any views, so callers still get a
        // color to apply.
        if (released) {
            return Color.WHITE;
        }
        int colorRes; // 返回给调用者处理颜色更改

        // Forces both bars to 100 whatever the last reported progress was.
        progressCircle.setProgressNotInUiThread(100);
        progressBar.setProgress(100);

        // 0 表示扫描结果安全
        if (resultFlag == 0) {
            actionButton.setText(ThemeManager.getSkin().getString("av_btn_ok"));
            tipsText.setText(ThemeManager.getSkin().getString("av_tips_safe"));
        } else {
            // Any nonzero flag shows the clear label and the danger tips; only the color step
            // below tells 1 apart from 2.
            actionButton.setText(ThemeManager.getSkin().getString("av_btn_clear"));
            tipsText.setText(ThemeManager.getSkin().getString("av_tips_danger"));
        }

        colorRes = applyResultColor(resultFlag);
        return colorRes;
    }

    public final boolean isCancelState() {
        String cancelText = ThemeManager.getSkin().getString("av_cancel_scanning");
        // The button label doubles as the screen state. Each check compares it with a skin string
        // and returns false when that string is missing.
        return cancelText != null && cancelText.equals(actionButton.getText());
    }

    public final boolean isOkState() {
        String okText = ThemeManager.getSkin().getString("av_btn_ok");
        return okText != null && okText.equals(actionButton.getText());
    }

    public final boolean isClearState() {
        String clearText = ThemeManager.getSkin().getString("av_btn_clear");
        return clearText != null && clearText.equals(actionButton.getText());
    }

    // 显示结果的不同状态下的颜色, 包含背景色和bar色
    private int applyResultColor(int resultFlag) {
        int colorRes;
        // 1 maps to yellow, 2 to the danger color, and anything else, including 0, to blue. The
        // same color is applied to the top panel and the activity's immersive color.
        if (resultFlag == 1) {
            colorRes = ThemeManager.getSkin().getColor("common_yellow");
        } else if (resultFlag == 2) {
            colorRes = ThemeManager.getSkin().getColor("av_bg_danger");
        } else {
            colorRes = ThemeManager.getSkin().getColor("common_blue");
        }
        // 1.设置背景
        topLayout.setBackgroundColor(colorRes);
        // 2.设置状态颜色
        activity.setImmerseColor(colorRes);
        return colorRes;
    }

    // endregion

    // region 云查杀、举报等对话框或Activity的显示
    public final void showCloudScanDialog(final OnClickListener listener) {
        // The positive button dismisses the dialog before invoking the listener; the negative
        // button only dismisses, so the listener runs only on confirmation.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle(ThemeManager.getSkin().getString("av_open_cloud_scan_tips_title"));
        mMaterialDialog.setMessage(ThemeManager.getSkin().getString("av_open_cloud_scan_tips"));
        mMaterialDialog.setPositiveButton(ThemeManager.getSkin()
                .getString("common_material_dialog_button_positive"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        mMaterialDialog.setNegativeButton(ThemeManager.getSkin()
                .getString("common_material_dialog_button_negative"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 显示举报界面
     */
    public final void showReportPage(VirusAppEntity appEntity) {
        // Casts the fragment's context to Activity, so the host must be an Activity.
        ReportLauncher.launch((Activity) getContext(), appEntity);
    }

    /**
     * 显示举报对话框
     */
    public final void showReportDialog(final VirusAppEntity appEntity,
                                       final OnClickListener listener, final OnClickListener clearListener) {
        // Positive-button flow: with no network it shows a toast and leaves the dialog open. On a
        // non-Wi-Fi connection it asks again in a second dialog, and continuing there dismisses
        // both dialogs and calls listener. On Wi-Fi it dismisses and calls listener directly. The
        // negative button dismisses and calls clearListener.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle(ThemeManager.getSkin().getString("av_btn_clear"));
        // Reads appName right away, so a null appEntity throws here, before any dialog appears.
        mMaterialDialog.setMessage(ThemeManager.getSkin().format("av_main_report_content", appEntity.appName));
        mMaterialDialog.setPositiveButton(ThemeManager.getSkin()
                .getString("av_report_ok"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Network.isAvailable(getContext())) {
                    String msgText = ThemeManager.getSkin().getString("network_is_not_available");
                    ToastUtil.ToastManager
                            .getInstance()
                            .show(msgText);
                    // Returns without dismissing, so the user can retry from the same dialog once
                    // connected.
                    return;
                }
                boolean notWifi = Network.isNotWifi(getContext());
                //如果不是Wifi，弹框提醒
                if (notWifi) {
                    final MaterialDialog wifiDialog = new MaterialDialog(getContext());
                    wifiDialog.setTitle(ThemeManager.getSkin().getString("av_report_no_wifi_tips_title"));
                    wifiDialog.setMessage(ThemeManager.getSkin().getString("av_report_no_wifi_tips_content"));
                    wifiDialog.setPositiveButton(ThemeManager.getSkin()
                            .getString("av_report_no_wifi_tips_continue"), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifiDialog.dismiss();
                            mMaterialDialog.dismiss();
                            if (listener != null) {
                                listener.onClick(v);
                            }
                        }
                    });

                    wifiDialog.setNegativeButton(ThemeManager.getSkin()
                            .getString("av_report_no_wifi_tips_not"), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining closes only the warning and leaves the report dialog open.
                            wifiDialog.dismiss();
                        }
                    });
                    wifiDialog.show();
                } else {
                    mMaterialDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            }
        });

        mMaterialDialog.setNegativeButton(ThemeManager.getSkin()
                .getString("av_main_report_clear"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (clearListener != null) {
                    clearListener.onClick(v);
                }
            }
        });
        mMaterialDialog.show();
    }
    // endregion

    // region 显示第二个Fragment的代码
    public final void showResultFragment() {
        // Reloads the items before the replace so the list is fresh whether or not it is already
        // attached.
        if (resultFragment == null) {
            resultFragment = VirusResultListFragment.newInstance();
        }
        resultFragment.reloadItems(); // 刷新列表数据
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(ThemeManager.getSkin().getId("av_container"),
                        resultFragment, "VirusMainResultFragment")
                .commitAllowingStateLoss();
    }
    // endregion

    public final void showCloudResult(Object cloudProtectInfoId, Object cloudList) {
        // Builds a new cloud fragment on every call. Both arguments are cast to Serializable, so a
        // non-serializable object throws ClassCastException here.
        VirusResultCloudFragment fragment = new VirusResultCloudFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        // Add Arguments
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloud_protect", (Serializable) cloudProtectInfoId);
        bundle.putSerializable("cloud_protect_list", (Serializable) cloudList);
        fragment.setArguments(bundle);
        manager.beginTransaction()
                .replace(ThemeManager.getSkin().getId("av_container"), fragment,
                        "VirusMainResultCloudFragment").commitAllowingStateLoss();
    }

    /**
     * Refreshes the cloud fragment if one is registered under its tag, otherwise reloads the
     * result list. If neither is found, nothing happens. The tags match those used in
     * showCloudResult and showResultFragment.
     */
    public final void refreshCloudResult() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("VirusMainResultCloudFragment");
        //是否上一次显示的fragment
        if (fragment != null && fragment instanceof VirusResultCloudFragment) {
            ((VirusResultCloudFragment) fragment).refreshView();
        } else {
            fragment = manager.findFragmentByTag("VirusMainResultFragment");
            if (fragment != null && fragment instanceof VirusResultListFragment) {
                ((VirusResultListFragment) fragment).reloadItems();
            }
        }
    }
}
