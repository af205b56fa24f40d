package com.soldabex.safe.ui.banner;

import android.support.annotation.DrawableRes;

import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;

/**
 * One banner: its image, what a click does (type 1 opens clickUrl as a page, type 2 starts the
 * activity class named by clickUrl) and its sort number. The default image is looked up from the
 * current skin when the object is created.
 */
public class BannerEntity {
    private int type;
    private String imageUrl;
    private String clickUrl;
    public int sortNum;
    @DrawableRes
    private int defaultImageRes = ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable, "common_bg_banner_default");

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(@DrawableRes int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    @Override
    public String toString() {
        return "BannerEntity{" +
                "type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", sortNum=" + sortNum +
                '}';
    }
}
