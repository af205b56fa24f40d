package com.soldabex.safe.sdk.internal;

/**
 * The antivirus service as the registry hands it out: starts scans through the registered
 * handlers, gives the scan settings, and refreshes its virus library ({@link Refreshable}).
 */
public interface AntivirusManager extends Refreshable {

    CleanHandle scanAll(int scanType, TaskListener listener);

    CleanHandle scanPackage(String packageName, TaskListener listener);

    CleanHandle scanDefault(TaskListener listener);

    void cancel();

    void addListener(RequestHandler listener);

    void removeListener(RequestHandler listener);

    ScanSettings getConfig();
}
