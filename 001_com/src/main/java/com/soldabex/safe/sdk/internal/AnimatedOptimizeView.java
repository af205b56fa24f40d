/*
 * Drives the animated variant of the optimize screen. init binds views that the skin resolves by
 * name, wires an OptimizeAdapter into the scan list and takes the up icon's frame animation; every
 * later callback reads those fields, so init has to run first. Starting the scan plays the frame
 * animation. Cleaning collapses the list into loading headers and locks the clean button.
 * Finishing unlocks the button and asks UserSignManager for sign details, and that reply comes
 * back through signHandler, which shows a dialog on the top activity or a toast.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.module.optimize.utils.UserSignEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public class AnimatedOptimizeView extends OptimizeViewBase {

    /** One-click clean button. */
    private Button cleanButton;
    /** The recycler view's data adapter. */
    private OptimizeAdapter adapter;
    /** Icon up animation */
    private AnimationDrawable animation;
    /** the icon of optimize scanning result */
    private ImageView upIcon;
    /** the text of total cleaned file */
    private TextView cleanedText;
    /** the text show the type of cleaned file which is cleaning */
    private TextView proText;
    /**
     * Handle sign up message
     */
    private WeakHandler<AnimatedOptimizeView> signHandler = new WeakHandler<AnimatedOptimizeView>(this) {
        // Handles only what 8 and expects msg.obj to be a non-null UserSignEntity; any other code
        // reaches the empty default after the base handling in super.onMessage.
        @Override
        public void onMessage(AnimatedOptimizeView activity, Message msg) {
            super.onMessage(activity, msg);
            switch (msg.what) {
                case 8:
                    UserSignEntity entity = (UserSignEntity) msg.obj;
                    UserSignManager manager = UserSignManager.getInstance();
                    int score = entity.getScore();
                    int total = entity.getSum();
                    int sort = entity.getSort();
                    // A score of 0 shows nothing, whatever the type: a reply with score 0 and type
                    // 1 opens no dialog.
                    if (score == 0) {
                        return;
                    }
                    // Type 1 shows a dialog with two buttons, type 0 a short toast, and any other
                    // type nothing.
                    switch (entity.getType()) {
                        case 1:
                            // The dialog needs an activity window, so it is attached to the
                            // current top activity; when the stack has none, the reply is dropped.
                            Activity activity1 = ActivityStack.getInstance().getTopActivity();
                            if (activity1 != null) {
                                MaterialDialog dialog = new MaterialDialog(activity1);
                                dialog.setTitle(ThemeManager.getSkin().getStringByName("Tips"));
                                // The message formats three values in this order: the score, then
                                // the entity's sum, then its sort.
                                dialog.setMessage(ThemeManager.getSkin().formatString("get_score_for_user", score, total, sort));
                                // Each button gets its own ReportDialogListener, built from the
                                // same manager and dialog with a null third argument.
                                dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("point_rank"),
                                        new ReportDialogListener(manager, dialog, null));
                                dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("miss_call_remark_prompt_off"),
                                        new ReportDialogListener(manager, dialog, null));
                                dialog.show();
                            }
                            break;
                        case 0:
                            // The toast uses the SDK context instead of an activity, so it can
                            // appear even when no activity is on top.
                            Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin()
                                    .formatString("get_score_for_user_activity_score", score), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
            }
        }

        private void handleSignMessage(AnimatedOptimizeView activity, Message msg) {
            super.onMessage(activity, msg);
            switch (msg.what) {
                case 8:
                    UserSignEntity entity = (UserSignEntity) msg.obj;
                    UserSignManager manager = UserSignManager.getInstance();
                    int score = entity.getScore();
                    int total = entity.getSum();
                    int sort = entity.getSort();
                    if (score == 0) {
                        return;
                    }
                    switch (entity.getType()) {
                        case 1:
                            Activity activity1 = ActivityStack.getInstance().getTopActivity();
                            if (activity1 != null) {
                                MaterialDialog dialog = new MaterialDialog(activity1);
                                dialog.setTitle(ThemeManager.getSkin().getStringByName("Tips"));
                                dialog.setMessage(ThemeManager.getSkin().formatString("get_score_for_user", score, total, sort));
                                dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("point_rank"),
                                        new ReportDialogListener(manager, dialog, null));
                                dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("miss_call_remark_prompt_off"),
                                        new ReportDialogListener(manager, dialog, null));
                                dialog.show();
                            }
                            break;
                        case 0:
                            Toast.makeText(SdkEnvironment.getContext(), ThemeManager.getSkin().formatString("get_score_for_user_activity_score",
                                    score), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
            }
        }
    };

    @Override
    public final int getLayoutId() {
        // The layout is resolved by name through the current skin, not through a compile-time
        // resource id.
        return ThemeManager.getSkin().getLayoutResId("op_main_layout");
    }

    @Override
    public final void init(WeakHandler handler, ScanResultLists scanResult) {
        // Views are looked up by skin resource name; the recycler view stays a local because
        // nothing later needs it.
        RecyclerView rvScanItem = (RecyclerView) findView("op_scan_item_rv");
        cleanButton = (Button) findView("op_clean_one_click_btn");
        cleanedText = (TextView) findView("cleaned");
        upIcon = (ImageView) findView("up_icon_iv");
        proText = (TextView) findView("tv_pro");
        adapter = new OptimizeAdapter(handler, scanResult);
        rvScanItem.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvScanItem.setHasFixedSize(true);
        rvScanItem.setAdapter(adapter);
        rvScanItem.addItemDecoration(new OptimizeItemDecoration());
        // The up icon's drawable must be an AnimationDrawable or this cast fails; it is kept so
        // startScanAnim, resetToIdle and destroy can start and stop it.
        animation = (AnimationDrawable) upIcon.getDrawable();
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Stops the animation only if it is running; the field comes from init, so destroy assumes
        // init ran.
        if (animation.isRunning()) animation.stop();
    }

    @Override
    public final void updateItemState(int cleanType, int headerState) {
        // Passes straight to the adapter, which ignores category 3 when memory boost is off.
        adapter.setItemState(cleanType, headerState);
    }

    @Override
    public final void updateProgress(long scannedSize, String lastScanned) {
        // A null name keeps the previous text; this view does not show the scanned size.
        if (lastScanned != null) {
            proText.setText(lastScanned);
        }
    }

    @Override
    public final void startScanAnim() {
        animation.start();
    }

    @Override
    public final void startCleanAnim() {
        // State 0 gives every header the spinning loading icon, and rebuilding the list drops any
        // expanded sub items before cleaning starts.
        adapter.resetStates(0);
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_clearing"));
        // The button stays disabled until onCleanFinished enables it again.
        cleanButton.setEnabled(false);
    }

    @Override
    public final void showScanResult() {
        // State 2 folds every header with a down arrow so categories can be expanded to inspect
        // results; the progress text and the clean button are then hidden.
        adapter.resetStates(2);
        cleanedText.setVisibility(View.VISIBLE);
        cleanedText.setText("刚刚清理过，您的手机很干净!");
        proText.setVisibility(View.GONE);
        cleanButton.setVisibility(View.GONE);
    }

    @Override
    public final void showNiceState() {
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_device_nice"));
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks ActivityStack to finish activities of the hosting activity's class.
                ActivityStack.getInstance().finishActivityOfClass(getActivity().getClass());
            }
        });
    }

    @Override
    public final void resetToIdle() {
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_clear_one_click"));
        // Unlike destroy, this stops the animation without checking whether it is running.
        animation.stop();
    }

    @Override
    public final void onCleanFinished(long cleanSize) {
        cleanButton.setText(ThemeManager.getSkin().getStringByName("op_clean_finished"));
        // Re-enables the button that startCleanAnim disabled. The sign request that follows
        // reports back to signHandler, whose onMessage turns the reply into a dialog or a toast.
        cleanButton.setEnabled(true);
        // 请求用户签到详情
        UserSignManager.getInstance().requestUserSign(signHandler, null);
    }
}
