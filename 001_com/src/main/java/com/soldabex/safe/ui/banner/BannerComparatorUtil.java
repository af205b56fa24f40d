package com.soldabex.safe.ui.banner;

import java.util.Comparator;

/** Orders banners by their sort number, smallest first. */
public final class BannerComparatorUtil {
    private BannerComparatorUtil() {
    }

    public static final Comparator<BannerEntity> mainImageComparator = new Comparator<BannerEntity>() {
        @Override
        public int compare(BannerEntity first, BannerEntity second) {
            return first.sortNum < second.sortNum ? -1 : (first.sortNum == second.sortNum ? 0 : 1);
        }
    };
}
