/*
 * Reacts to each sifted SMS by refreshing the spam log screen, adding the SMS sifter shortcut and
 * starting the notification task, and for pseudo SMS it may also open a dialog. handleSiftedSms
 * always runs the three refresh steps first. Only when TelecomProtectConfig.smsEnabled is on and
 * the block reason is Rule.Smart.PSEUDO_SMS does it call showPseudoSmsDialog, which checks the
 * reason again and builds a themed dialog from the entity's address and body. The activate and
 * deactivate hooks do nothing.
 */
package com.soldabex.safe.sdk.internal;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * 默认短信过滤结果回调实现类
 */
public final class DefaultSmsListener implements SiftedSmsHandler {

    @Override
    public String getKey() {
        return "defaultSmsScb";
    }

    @Override
    public void activate() {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void handleSiftedSms(SiftedSmsEntity siftedSmsEntity) {
        // The "update_spam_sms_log_ui" event goes out for every sifted message, whatever its block
        // reason, so the log view refreshes even when no dialog follows.
        EventMessage message = new EventMessage("update_spam_sms_log_ui");
        MessageDispatcher.SingletonHolder.getInstance().post(message);
        HomeLocator.getHomeModule().getHomeNavigator().addShortcut("tp_sms_sifter");
        NotificationProvider.getNotificationService().getNotifier().startNotificationTask();

        // Both conditions must hold; with smsEnabled off a pseudo SMS still updates the log,
        // shortcut and notification but shows no dialog.
        if (TelecomProtectConfig.smsEnabled
                && Rule.Smart.PSEUDO_SMS == siftedSmsEntity.block_reason) {
            showPseudoSmsDialog(siftedSmsEntity);
        }
    }

    /**
     * 弹出伪基站短信弹窗
     */
    private void showPseudoSmsDialog(final SiftedSmsEntity entity) {
        if (Rule.Smart.PSEUDO_SMS == entity.block_reason) {
            // The dialog is built on the application context from SdkEnvironment rather than an
            // activity, and showOnSystemUI is called before show.
            final MaterialDialog dialog = new MaterialDialog(SdkEnvironment.getContext().getApplicationContext());
            dialog.setTitle(entity.block_reason.getReason());
            // Layout, view ids and button text are all looked up by name through ThemeManager's
            // skin. The time field shows the clock time when the dialog opens, not entity.date.
            View root = ThemeManager.getSkin().inflate(ThemeManager.getSkin().getLayout("filter_pseudo_sms_dialog_layout"));

            ((TextView) root.findViewById(ThemeManager.getSkin().getId("number"))).setText(entity.address);
            ((TextView) root.findViewById(ThemeManager.getSkin().getId("time"))).setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss, System.currentTimeMillis()));

            // A scrolling movement method lets a long message body scroll inside the fixed dialog
            // area.
            TextView content = (TextView) root.findViewById(ThemeManager.getSkin().getId("content"));
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            content.setText(entity.body);
            dialog.setContentView(root);
            // The negative button only dismisses the dialog and takes no other action on the
            // message.
            dialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.showOnSystemUI();
            dialog.show();
        }
    }
}
