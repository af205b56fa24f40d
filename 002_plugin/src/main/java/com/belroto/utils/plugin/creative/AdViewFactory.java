/*
 * Chooses the singleton renderer for an ad from its creative type and ad type. It also supplies
 * two shared helpers for the renderers. One gives image options that skip both caches, used for
 * logos. The other builds the logo ImageView, sized from 30dp and placed by RelativeLayout rules
 * against an anchor view or the parent.
 */
package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.utils.DisplayUtils;
import com.belroto.utils.plugin.image.core.DisplayImageOptions;
import com.belroto.utils.plugin.image.core.DisplayImageOptionsBuilder;
import com.belroto.utils.plugin.image.core.cache.MemoryCache;
import com.belroto.utils.plugin.net.AdBean;

/**
 * 这是一个广告生产工厂类，生产的是Render，后者拿着Render就生产创意<br>
 * 根据广告的创意类型和广告类型来判断该使用哪个Render，然后返回该Render
 */
public class AdViewFactory {

    /**
     * Creative types 1 and 2 branch again on ad type, while 3 and 4 each map to one renderer. Any
     * other creative type returns null, so callers must check. For example, creative 2 with ad
     * type 5 falls to CreativeType2DefaultCreator.
     */
    public static AdRenderer selectRenderer(AdBean mAdUnit) {
        AdRenderer dAdCreator;
        switch (mAdUnit.getAdCreativeType()) {
            case 1:
                switch (mAdUnit.getAdType()) {
                    case 2:
                        dAdCreator = ImageAdCreator.getInstance();
                        break;
                    case 5:
                        dAdCreator = ImageAdType5Creator.getInstance();
                        break;
                    default:
                        dAdCreator = DefaultImageAdCreator.getInstance();
                        break;
                }
                break;
            case 2:
                switch (mAdUnit.getAdType()) {
                    case 1:
                        dAdCreator = CreativeType2AdType1Creator.getInstance();
                        break;
                    case 2:
                        dAdCreator = CreativeType2AdType2Creator.getInstance();
                        break;
                    default:
                        dAdCreator = CreativeType2DefaultCreator.getInstance();
                        break;
                }
                break;
            case 3:
                dAdCreator = CreativeType3AdCreator.getInstance();
                break;
            case 4:
                dAdCreator = WebAdCreator.getInstance();
                break;
            default:
                dAdCreator = null;
                break;
        }
        return dAdCreator;
    }

    /**
     * A new options object is built on every call, with both memory and disk caching turned off.
     */
    public static DisplayImageOptions createImageOptions() {
        return new DisplayImageOptionsBuilder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false) // 内存缓存
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .memoryCache(new MemoryCache(600)).build();
    }

    /**
     * The logo width is 30dp, scaled by RatioW unless RatioW is exactly 0.0, and the height wraps
     * content. For example, RatioW 1.5 with dp2px(30) = 90 gives 135 px. An align id of 0 means
     * align to the parent's edge. Otherwise the logo aligns to that view's edge.
     */
    public static ImageView createCornerImageView(Context mContext, double RatioW, int rightAlignId, int bottomAlignId,
            int margin) {
        ImageView logoImg = new ImageView(mContext);
        int logoSize;
        if (0.0 == RatioW) {
            logoSize = DisplayUtils.dp2px(30.0F);
        } else {
            logoSize = (int) (RatioW * DisplayUtils.dp2px(30.0F));
        }
        RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(logoSize,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (rightAlignId == 0) {
            lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, rightAlignId);
        }

        if (bottomAlignId == 0) {
            lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // A margin of -1 becomes -6dp, which pushes the logo 6dp past the anchor's bottom
            // edge. The margin applies only when aligning to a view.
            margin = margin == -1 ? -DisplayUtils.dp2px(6.0F) : margin;
            lLayoutParams.bottomMargin = margin;
            lLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomAlignId);
        }
        logoImg.setLayoutParams(lLayoutParams);
        return logoImg;
    }

}
