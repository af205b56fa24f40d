package com.soldabex.safe.sdk.internal;

/**
 * Copies a bundled asset (a database) into place when it is missing or out of date, on the
 * caller's thread, so the file can be used as soon as syncAssets returns.
 */
public final class AssetInstaller {

    /**
     * One bundled asset: whether it must be copied, the copy, and what follows a good copy.
     */
    public interface AssetCallback {
        String getAssetKey();

        boolean needsCopy();

        /** @return true when the copy was made and checked */
        boolean copyAssets();

        void markCompleted();
    }

    private AssetInstaller() {
    }

    /**
     * @return true when the asset is in place (up to date, or copied now)
     */
    public static synchronized boolean syncAssets(AssetCallback callback) {
        if (callback == null) {
            return false;
        }
        if (!callback.needsCopy()) {
            return true;
        }
        if (callback.copyAssets()) {
            callback.markCompleted();
            return true;
        }
        return false;
    }
}
