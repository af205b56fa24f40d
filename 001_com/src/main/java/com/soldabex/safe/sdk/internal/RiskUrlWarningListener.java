/*
 * A RiskyUrlHandler that reacts to each risky URL in three steps. It posts a surf-log UI update
 * event, adds the "tp_surf_guard" shortcut on the home navigator and, when
 * BuildFlags.surfWarningEnabled is set, shows a dialog with the record's description. activate and
 * deactivate do nothing.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public final class RiskUrlWarningListener implements RiskyUrlHandler {
    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final void activate() {
    }

    @Override
    public final void deactivate() {
    }

    @Override
    public final void handleRiskyUrl(RiskyUrlEntity url) {
        EventMessage msg = new EventMessage("event_name_update_surf_log_ui");
        EventBus.InstanceHolder.getInstance().post(msg);

        HomeLocator.getHomeModule().getHomeNavigator().addShortcut("tp_surf_guard");

        String message = url.desc;
        // The flag is checked here and again inside showWarningDialog, so clearing it skips only
        // the dialog and not the event or the shortcut.
        if (BuildFlags.surfWarningEnabled) {
            showWarningDialog(message);
        }
    }

    private void showWarningDialog(String message) {
        if (BuildFlags.surfWarningEnabled) {
            // The dialog is built on the SDK-wide context rather than an activity; showOnSystemUI
            // is applied before show.
            final MaterialDialog dialog = new MaterialDialog(SdkEnvironment.getContext());
            dialog.setTitle(
                    ThemeManager.getSkin().getString("common_warn_title"));
            dialog.setMessage(message);
            dialog.setNegativeButton(
                    ThemeManager.getSkin().getString("common_material_dialog_button_close"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.showOnSystemUI();
            dialog.show();
        }
    }
}
