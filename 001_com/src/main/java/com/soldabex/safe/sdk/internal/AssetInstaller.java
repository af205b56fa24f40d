package com.soldabex.safe.sdk.internal;

/**
 * The virus library's name for {@link AssetSync}: copies a bundled asset into place when it is
 * missing or out of date, on the caller's thread.
 */
public final class AssetInstaller {

    /** One bundled asset, as {@link AssetSync.AssetCallback}. */
    public interface AssetCallback extends AssetSync.AssetCallback {
    }

    private AssetInstaller() {
    }

    /**
     * @return true when the asset is in place (up to date, or copied now)
     */
    public static boolean syncAssets(AssetCallback callback) {
        return AssetSync.syncAssets(callback);
    }
}
