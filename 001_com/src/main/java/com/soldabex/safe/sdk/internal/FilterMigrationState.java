package com.soldabex.safe.sdk.internal;

/**
 * The black and white list migrations that TcProtectModule2 registers on start, kept so that stop
 * removes the same instances.
 */
public final class FilterMigrationState {

    public LegacyFilterMigration blackMigration;
    public LegacyFilterMigration whiteMigration;

    private FilterMigrationState() {
    }

    public static final class SingletonHolder {
        private static final FilterMigrationState INSTANCE = new FilterMigrationState();

        private SingletonHolder() {
        }

        public static FilterMigrationState getInstance() {
            return INSTANCE;
        }
    }
}
