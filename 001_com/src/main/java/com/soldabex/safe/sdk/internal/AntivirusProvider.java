/*
 * Looks up the object registered as "antivirus" in ServiceRegistry and hands it out as an
 * AntivirusManager, along with its scan configuration.
 */
package com.soldabex.safe.sdk.internal;

/**
 * An {@link AntivirusProvider} provides
 * {@link AntivirusManager} access objects.
 */
public final class AntivirusProvider {

    /**
     * Returns an {@link AntivirusManager} object for the application.
     * @return an {@link AntivirusManager} object
     */
    public static AntivirusManager getAntivirus() {
        // A null lookup result passes through the cast; an object of another type makes it throw
        // ClassCastException.
        return (AntivirusManager) ServiceRegistry.find("antivirus");
    }

    private static ScanSettings getScanSettings() {
        return getAntivirus().getConfig();
    }
}
