package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;

/**
 * 黑白名单
 */

public final class FilterLists {

    public LegacyFilterMigration whiteList;

    public LegacyFilterMigration blackList;

    /**
     * The single instance is built when the holder class first loads.
     */
    public static final class InstanceHolder {
        private static FilterLists instance = new FilterLists();

        private InstanceHolder() {
        }

        public static FilterLists getInstance() {
            return instance;
        }
    }

    public static FilterLists getInstance() {
        return InstanceHolder.getInstance();
    }

    private FilterLists() {
    }

    /**
     * Both lists are null until this runs. Each is registered with Database right after it is
     * created.
     */
    public final void init() {
        blackList = new LegacyFilterMigration(FilterListConst.Type.Black);
        Database.getInstance().register(blackList);
        whiteList = new LegacyFilterMigration(FilterListConst.Type.White);
        Database.getInstance().register(whiteList);
    }

    /**
     * Unregisters and nulls both lists. init() can build fresh ones afterwards.
     */
    public final void release() {
        Database.getInstance().unregister(blackList);
        blackList = null;

        Database.getInstance().unregister(whiteList);
        whiteList = null;
    }
}
