/*
 * Ties the report feature into the module lifecycle. onCreate registers a ReportDataSource with
 * ServiceRegistry. onStart subscribes a call receiver on the EventBus and registers a database
 * upgrade listener and a legacy migration, and onStop unsubscribes the receiver. launch maps a
 * launch_flag extra to one of three fragments, and startReportActivity opens the number-marking
 * screen for a given number.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.soldabex.safe.ui.activity.LaunchFactory;

public class ReportModule implements SdkModule {

    private CallReceiverSubscriber reportListener;

    @Override
    public final String getName() {
        return "report";
    }

    @Override
    public final void onCreate() {
        ServiceRegistry.register(new ReportDataSource());
    }

    @Override
    public final void onStart() {
        reportListener = new CallReceiverSubscriber();
        EventBus.getInstance().register(reportListener);

        UpgradeRegistry.getInstance().register(new ReportDbUpgradeListener());

        Database.getInstance().addMigration(new LegacyDbMigrator());
    }

    @Override
    public final void onStop() {
        EventBus.getInstance().unregister(reportListener);
        // onStop relies on onStart having run first, since reportListener is only assigned there.
        reportListener = null;
    }

    @Override
    public final void launch(Context context, @NonNull Intent intent) {
        // Flags other than 23, 29 and 27, including the -1 default when the extra is absent, open
        // nothing.
        int flag = intent.getIntExtra("launch_flag", -1);

        if (flag == 23) {
            UserPerceptionProvider.setLevel(901);
            LaunchFactory.start(context, HistoryTabFragment.class);
        } else if (flag == 29) {
            UserPerceptionProvider.setLevel(901);
            LaunchFactory.start(context, ReportTabFragment.class);
        } else if (flag == 27) {
            LaunchFactory.start(context, OneKeyReportFragment.class);
        }
    }

    public static void startReportActivity(final String number) {
        UserPerceptionProvider.setLevel(906);
        LaunchFactory.start(SdkEnvironment.getContext(), new LaunchFactory.Creator() {
            @Override
            public final Intent create() {
                Bundle extras = new Bundle();
                extras.putString("target_number", number);
                extras.putBoolean("is_work_here", true);
                extras.putBoolean("need_to_add_to_contact", true);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the SDK's stored
                // context, which need not be an Activity.
                return LaunchFactory.create(ReportMarkNumberFragment.class, extras,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        });
    }
}
