package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A Registry (Singleton) which is responsible for managing lifecycle of {@link SdkModule}s
 */
public final class ModuleRegistry3 {

    /**
     * Every access synchronizes on this list.
     */
    public final List<SdkModule> modules = new ArrayList<>(20);

    private ModuleRegistry3() {

    }

    /**
     * Registers a module
     *
     * @param module module to register
     */
    public void register(SdkModule module) {
        if (!EmptyChecks.isNull(module)) {
            synchronized (modules) {
                // Null modules and modules already present (by equals) are ignored.
                if (!modules.contains(module)) {
                    modules.add(module);
                }
            }
        }
    }

    /**
     * Unregisters the given module
     *
     * @param module module to unregister
     */
    private void unregister(SdkModule module) {
        if (!EmptyChecks.isNull(module)) {
            synchronized (modules) {
                modules.remove(module);
            }
        }
    }

    /**
     * Finds a module by name
     *
     * @param name name of the module
     * @return the found module
     */
    public SdkModule findModule(String name) {
        // An empty name returns null. The first match in list order wins.
        if (!EmptyChecks.isEmpty(name)) {
            synchronized (modules) {
                for (SdkModule module : modules) {
                    if (name.equals(module.getName())) {
                        return module;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Launches the module represented by the given name
     *
     * @param name         name of the module
     * @param launchIntent the intent to be passed to module launcher
     */
    public void launchModule(Context context, String name, @NonNull Intent launchIntent) {
        SdkModule module = findModule(name);
        // An unknown name does nothing.
        if (module != null) {
            module.launch(context, launchIntent);
        }
    }

    /**
     * Returns true if the registry contains a module represented by the given name, false otherwise
     *
     * @param name the name of the module
     * @return true if contains; false otherwise
     */
    private boolean hasModule(String name) {
        return findModule(name) != null;
    }

    /**
     * Creates all modules
     */
    public void createAll() {
        synchronized (modules) {
            // Sorts by descending priority; modules that are not prioritized count as 0. The sort
            // is stable, so equal priorities keep their registration order.
            Collections.sort(modules, new Comparator<SdkModule>() {
                @Override
                public int compare(SdkModule pp1, SdkModule pp2) {
                    return comparePriority(pp1, pp2);
                }
            });
            for (SdkModule module : modules) {
                try {
                    // A failing onCreate is printed and the remaining modules still run.
                    module.onCreate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int comparePriority(SdkModule pp1, SdkModule pp2) {
        int pri1 = 0, pri2 = 0;
        if (pp1 instanceof PrioritizedModule) {
            pri1 = ((PrioritizedModule) pp1).getPriority();
        }
        if (pp2 instanceof PrioritizedModule) {
            pri2 = ((PrioritizedModule) pp2).getPriority();
        }
        // Example: priorities 5 and 2 give 2 - 5 = -3, so the priority-5 module sorts first.
        return (pri2 - pri1);
    }

    /**
     * Starts all modules
     */
    public void startAll() {
        synchronized (modules) {
            for (SdkModule module : modules) {
                try {
                    module.onStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops all modules
     */
    public void stopAll() {
        synchronized (modules) {
            // Runs in the list order last set by createAll.
            for (SdkModule module : modules) {
                module.onStop();
            }
        }
    }

    public static ModuleRegistry3 getInstance() {
        return RegistryHolder.getInstance();
    }

    public static final class RegistryHolder {
        private static ModuleRegistry3 instance = new ModuleRegistry3();

        public static ModuleRegistry3 getInstance() {
            return instance;
        }

        private RegistryHolder() {

        }
    }

    public static final class Holder {
        private Holder() {
        }

        public static ModuleRegistry3 getInstance() {
            return RegistryHolder.getInstance();
        }
    }
}
