/*
 * Connects the optimize feature to the SDK module lifecycle. onCreate registers the OptimizeModule
 * service. onStart creates and registers the package-removed receiver, the boot, progress,
 * ROM-check and home-check event subscribers, and the score item. It also installs the optimize
 * database asset through TaskManager.executeImmediately and registers a callback that picks the
 * optimize page class. onStop unregisters each of those and clears its field. launch opens the
 * main optimize screen only for launch_flag 0.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.Map;

public class OptimizeModule2 implements SdkModule {
    private PackageRemovedReceiver scanTask;
    private BootUpTask bootUpTask;
    private OptimizeProgressTask optimizeTask;
    private RomCheckTask romTask;
    private OptimizeCheckTask optimizeStartTask;
    private MobileOptScoreItem optimizeListener;

    @Override
    public final String getName() {
        return "optimize";
    }

    @Override
    public final void onCreate() {
        ServiceRegistry.register(OptimizeModule.getInstance());
    }

    @Override
    public final void onStart() {
        scanTask = new PackageRemovedReceiver();
        ReceiverRegistry.SingletonHolder.getInstance().registerInternal(scanTask, false);
        bootUpTask = new BootUpTask();
        EventBus.InstanceHolder.getInstance().register(bootUpTask);
        optimizeTask = new OptimizeProgressTask();
        EventBus.InstanceHolder.getInstance().register(optimizeTask);
        romTask = new RomCheckTask();
        EventBus.InstanceHolder.getInstance().register(romTask);

        optimizeListener = new MobileOptScoreItem();
        ScoreManager scoreManager = ScoreManager.Holder.getInstance();
        MobileOptScoreItem scoreItem = this.optimizeListener;
        if (scoreItem != null && !scoreManager.scoreItems.contains(scoreItem)) {
            scoreManager.scoreItems.add(scoreItem);
        }
        optimizeStartTask = new OptimizeCheckTask();
        EventBus.InstanceHolder.getInstance().register(optimizeStartTask);
        TaskManager.getDefault();
        // The database asset is installed inside a Task rather than inline in onStart.
        TaskManager.executeImmediately(new Task() {
            @Override
            protected final Object execute() {
                DbAssetLoader.install(DbConfig.OPTIMIZE);
                return null;
            }
        });
        PageRegistry.register(new PageRegistry.Callback() {
            @Override
            public final void onCollect(Map<String, Class<? extends Model>> pageHolder) {
                registerClasses(pageHolder);
            }
        });
    }

    /**
     * Registers a view class under OptimizeViewProxy's name: AnimatedOptimizeView when the key
     * provider matches primary key "06", WaveOptimizeView otherwise. Each collection writes the
     * same map key again.
     */
    public static void registerClasses(Map<String, Class<? extends Model>> pageClasses) {
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            pageClasses.put(OptimizeViewProxy.class.getName(), AnimatedOptimizeView.class);
        } else {
            pageClasses.put(OptimizeViewProxy.class.getName(), WaveOptimizeView.class);
        }
    }

    @Override
    public final void onStop() {
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(scanTask, false);
        scanTask = null;
        EventBus.InstanceHolder.getInstance().unregister(bootUpTask);
        bootUpTask = null;
        EventBus.InstanceHolder.getInstance().unregister(optimizeTask);
        optimizeTask = null;
        EventBus.InstanceHolder.getInstance().unregister(romTask);
        romTask = null;
        ScoreManager scoreManager = ScoreManager.Holder.getInstance();
        MobileOptScoreItem scoreItem = this.optimizeListener;
        // The null check covers onStop being called when no score item was created.
        if (scoreItem != null) {
            scoreManager.scoreItems.remove(scoreItem);
        }
        optimizeListener = null;
        EventBus.InstanceHolder.getInstance().unregister(optimizeStartTask);
        optimizeStartTask = null;
    }

    @Override
    public final void launch(Context context, @NonNull Intent intent) {
        // A missing extra defaults to -1, so only an explicit 0 sets perception level 101 and
        // opens OptimizeMainFragment; any other value does nothing.
        if (intent.getIntExtra("launch_flag", -1) == 0) {
            UserPerceptionProvider.setLevel(101);
            LaunchFactory.start(context, OptimizeMainFragment.class);
        }
    }
}
