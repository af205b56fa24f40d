/*
 * Holds one legacy migration each for the black and white filter lists, registering both with
 * Database in init and unregistering and nulling them in release.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;

/**
 * 黑白名单
 */

public final class FilterLists {

    public LegacyFilterMigration whiteMigration;

    public LegacyFilterMigration blackMigration;

    public static final class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once and
         * thread-safely.
         */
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
     * Calling init twice replaces the fields without unregistering the earlier migrations.
     */
    public final void init() {
        blackMigration = new LegacyFilterMigration(FilterListConst.Type.Black);
        Database.getInstance().register(blackMigration);
        whiteMigration = new LegacyFilterMigration(FilterListConst.Type.White);
        Database.getInstance().register(whiteMigration);
    }

    public final void release() {
        Database.getInstance().unregister(blackMigration);
        blackMigration = null;

        Database.getInstance().unregister(whiteMigration);
        whiteMigration = null;
    }
}
