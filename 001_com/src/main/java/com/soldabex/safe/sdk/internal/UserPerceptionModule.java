/*
 * Wires the user perception feature into the SDK lifecycle. onCreate installs the crash handler
 * and registers the service callback. onStart registers a settings migration, adds activity and
 * fragment listeners to shared dispatchers, preloads string assets, and registers the statistics
 * recorders and the connectivity receiver. onStop removes the listeners, recorders and receiver
 * that onStart added, and launch opens the feedback screen for one flag value.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.ArrayList;

public class UserPerceptionModule implements SdkModule {

    private ActivityTracker activityTracker;
    private FragmentLifecycleLogger flushListener;

    @Override
    public final String getName() {
        return "user_perception";
    }

    @Override
    public final void onCreate() {
        // install runs before the callback is registered, so the handler the callback returns is
        // already installed.
        CrashCatcher.install(SdkEnvironment.getContext());
        ServiceRegistry.register(new UserPerceptionCallback());
    }

    @Override
    public final void onStart() {
        // The migration removes old keys from the statistics settings stores; rollback does
        // nothing.
        Database.getInstance().addMigration(new Database.Migration() {
            @Override
            public final void migrate() {
                SettingsStore prefs = SettingsStore.getInstance("statistics");
                prefs.remove("time_upload_v2");
                prefs = SettingsStore.getInstance("statistics_help");
                prefs.remove("hotpot_start_time");
                prefs.remove("hotpot_end_time");
            }

            @Override
            public final void rollback() {
            }
        });
        this.activityTracker = new ActivityTracker();
        ActivityStack contextHolder = ActivityStack.getInstance();
        ActivityTracker tracker = this.activityTracker;
        // The shared instance is locked while its listener list is created on first use and the
        // tracker is added.
        synchronized (contextHolder) {
            if (contextHolder.listeners == null) {
                contextHolder.listeners = new ArrayList<>();
            }
            contextHolder.listeners.add(tracker);
        }
        this.flushListener = new FragmentLifecycleLogger();
        FragmentDispatcher dispatcher = FragmentDispatcher.getInstance();
        FragmentLifecycleLogger logger = this.flushListener;
        // Same pattern for fragment lifecycle listeners.
        synchronized (dispatcher) {
            if (dispatcher.listeners == null) {
                dispatcher.listeners = new ArrayList<>();
            }
            dispatcher.listeners.add(logger);
        }
        // Preloads the string table that setLevel looks up.
        AssetStringTable.preload();
        this.appRecorder = new StatisticsCollector();
        this.pageRecorder = new HourlyEventRecorder();
        this.lifecycleListener = new ConnectivityReceiver();
        // The connectivity receiver goes to the receiver registry, and both recorders go to the
        // message dispatcher.
        ReceiverRegistry.SingletonHolder.getInstance().register(this.lifecycleListener);
        MessageDispatcher.Holder.getInstance().register(this.appRecorder);
        MessageDispatcher.Holder.getInstance().register(this.pageRecorder);
    }

    @Override
    public final void onStop() {
        // Removes the tracker that onStart added; the list is left alone if it was never created.
        ActivityStack contextHolder = ActivityStack.getInstance();
        ActivityTracker tracker = this.activityTracker;
        synchronized (contextHolder) {
            if (contextHolder.listeners != null) {
                contextHolder.listeners.remove(tracker);
            }
        }
        FragmentDispatcher dispatcher = FragmentDispatcher.getInstance();
        FragmentLifecycleLogger logger = this.flushListener;
        synchronized (dispatcher) {
            if (dispatcher.listeners != null) {
                dispatcher.listeners.remove(logger);
            }
        }
        MessageDispatcher.Holder.getInstance().unregister(this.appRecorder);
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(this.lifecycleListener, true);
        MessageDispatcher.Holder.getInstance().unregister(this.pageRecorder);
        this.appRecorder = null;
    }

    private StatisticsCollector appRecorder;
    private HourlyEventRecorder pageRecorder;
    private ConnectivityReceiver lifecycleListener;

    @Override
    public final void launch(Context context, @NonNull Intent intent) {
        // A missing extra reads as -1, so only an intent carrying exactly 1312 opens
        // FeedbackFragment.
        if (intent.getIntExtra("launch_flag", -1) == 1312) {
            LaunchFactory.start(context, FeedbackFragment.class);
        }
    }
}
