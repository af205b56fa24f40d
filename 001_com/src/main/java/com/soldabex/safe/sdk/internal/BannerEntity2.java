/*
 * Holds the data for one banner: a type, an image address, a click address, a public sort order
 * and a fallback drawable id. The fallback id is looked up from the active skin when each instance
 * is built.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.DrawableRes;

import com.soldabex.safe.theme.skin.SkinProxy;

public final class BannerEntity2 {
    private int type;
    private String imageUrl;
    private String clickUrl;
    public int sortOrder;
    /**
     * Resolved by name from ThemeManager's current skin as each instance is created, so a later
     * skin change leaves existing instances with the id found at creation time.
     */
    @DrawableRes
    private int defaultImageRes = ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable, "common_bg_banner_default");

    private int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    private String getImageUrl() {
        return imageUrl;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String getClickUrl() {
        return clickUrl;
    }

    private void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    private int getDefaultImageRes() {
        return defaultImageRes;
    }

    private void setDefaultImageRes(@DrawableRes int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    @Override
    public String toString() {
        // Prints only the type and the two addresses; sortOrder and the default drawable id are
        // left out.
        return "BannerEntity{" +
                "type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }
}
