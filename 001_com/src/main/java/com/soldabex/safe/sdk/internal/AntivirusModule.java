/*
 * Antivirus SDK module. onCreate registers an AntivirusScanner with ServiceRegistry. onStart
 * builds the five objects held in the fields and registers each one with its registry, and onStop
 * hands those same instances back to unregister, so onStart must run before onStop. launch acts
 * only when the intent's launch_flag is 0: it records a tracking event and two preference stamps,
 * then opens one of two scan screens.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.soldabex.safe.ui.activity.LaunchFactory;

public class AntivirusModule implements SdkModule {

    /**
     * Set in onStart and cleared in onStop, so each of these fields is non-null only between those
     * two calls.
     */
    private IgnoreListLoader dbUpdateListener;
    private ScanTableMigration scanTableMigration;
    private PackageChangeReceiver packageChangeReceiver;
    private VirusNotifyReceiver cloudScanListener;
    private VirusScanProvider scanCompletionListener;

    public AntivirusModule() {
    }

    @Override
    public final String getName() {
        return "antivirus";
    }

    @Override
    public final void onCreate() {
        ServiceRegistry.register(new AntivirusScanner());
    }

    @Override
    public final void onStart() {
        scanTableMigration = new ScanTableMigration();
        UpgradeRegistry.getInstance().register(scanTableMigration);

        packageChangeReceiver = new PackageChangeReceiver();
        ReceiverRegistry.SingletonHolder.getInstance().registerInternal(packageChangeReceiver, false);

        VirusReceiverRegistry.register();

        cloudScanListener = new VirusNotifyReceiver();
        IntentHandlerRegistry.getInstance().register(cloudScanListener);

        dbUpdateListener = new IgnoreListLoader();
        Database.getInstance().register(dbUpdateListener);

        // The instance returned by getDefault is not used, and executeImmediately is called
        // statically.
        TaskManager.getDefault();
        // Runs VirusDbManager.getDbPath() inside an AsyncLoader that returns null, so only the
        // side effects of that call matter.
        TaskManager.executeImmediately(new AsyncLoader() {
            @Override
            public final Object execute() {
                VirusDbManager.getDbPath();
                return null;
            }
        });

        scanCompletionListener = new VirusScanProvider();
        AntivirusProvider.getAntivirus().addListener(scanCompletionListener);
    }

    @Override
    public final void onStop() {
        // Each unregister call receives the instance stored by onStart, so this expects onStart to
        // have run first.
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(packageChangeReceiver, false);
        UpgradeRegistry.getInstance().unregister(scanTableMigration);
        VirusReceiverRegistry.unregister();
        IntentHandlerRegistry.getInstance().unregister(cloudScanListener);
        Database.getInstance().unregister(this.dbUpdateListener);
        // Clearing each field after unregistering leaves this module holding no reference to the
        // detached objects.
        this.dbUpdateListener = null;
        AntivirusProvider.getAntivirus().removeListener(this.scanCompletionListener);
        this.scanCompletionListener = null;
        this.cloudScanListener = null;
        this.scanTableMigration = null;
        this.packageChangeReceiver = null;
    }

    @Override
    public final void launch(final Context context, @NonNull Intent intent) {
        // A missing extra reads as -1, so only an explicit 0 opens a screen, and any other value
        // does nothing.
        int launchFlag = intent.getIntExtra("launch_flag", -1);
        if (launchFlag == 0) {
            EventTracker.track(EventCodes.eventCode1203);
            // Marks the scan status flag and stamps the last antivirus time before the screen
            // opens, so getDaysSinceLastAntivirusTime counts days from this launch.
            AvPreferences.getInstance().markVirusStatus();
            AvPreferences.getInstance().stampLastAntivirusTime();

            // When the key provider matches primary key "06", the main antivirus fragment opens;
            // every other key opens the virus scan fragment directly.
            if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
                LaunchFactory.start(context, new LaunchFactory.Creator() {
                    @Override
                    public final Intent create() {
                        return LaunchFactory.create(AntivirusMainFragment.class);
                    }
                });
            } else {
                // 启动查毒界面
                LaunchFactory.start(context, new LaunchFactory.Creator() {
                    @Override
                    public final Intent create() {
                        return LaunchFactory.create(VirusScanFragment.class);
                    }
                });
            }

        }
    }
}
