package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's data migrations. Modules register theirs while they run; migrate() (run once per app
 * version at start) takes each registered migration through its steps: start, prepare, migrate,
 * finish, and rollback when a step throws.
 */
public final class Database {

    /**
     * One data migration. Each step does nothing unless the migration gives it.
     */
    public interface Migration {

        default void onStart() {
        }

        default void prepare() {
        }

        default void onPrepare() {
        }

        default void migrate() {
        }

        default void onMigrate() {
        }

        default void onFinish() {
        }

        default void rollback() {
        }
    }

    private static final Database INSTANCE = new Database();

    private final List<Migration> migrations = new ArrayList<>();

    private Database() {
    }

    public static Database getInstance() {
        return INSTANCE;
    }

    public void addMigration(Migration migration) {
        if (migration != null) {
            synchronized (migrations) {
                if (!migrations.contains(migration)) {
                    migrations.add(migration);
                }
            }
        }
    }

    public void removeMigration(Migration migration) {
        synchronized (migrations) {
            migrations.remove(migration);
        }
    }

    public void add(Migration migration) {
        addMigration(migration);
    }

    public void register(Migration migration) {
        addMigration(migration);
    }

    public void addListener(Migration migration) {
        addMigration(migration);
    }

    public void remove(Migration migration) {
        removeMigration(migration);
    }

    public void unregister(Migration migration) {
        removeMigration(migration);
    }

    public void migrate() {
        List<Migration> list;
        synchronized (migrations) {
            list = new ArrayList<>(migrations);
        }
        for (Migration migration : list) {
            try {
                migration.onStart();
                migration.prepare();
                migration.onPrepare();
                migration.migrate();
                migration.onMigrate();
                migration.onFinish();
            } catch (RuntimeException e) {
                Logger2.error("Database", "migration failed", e);
                migration.rollback();
            }
        }
    }
}
