/*
 * Opens and caches one SQLite-backed Database2 per DatabaseConfig. obtain() builds a helper under
 * a global lock, sets its config, and acquires a reference so that the database is opened through
 * openDatabase(). It then applies any version upgrade, releases the reference and stores the
 * helper in INSTANCES. openDatabase() picks the file from the config: a directory on the SD card,
 * a file installed from assets, or the app's private database directory.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作实例化类
 *
 */
public final class DatabaseHelper extends SqliteDatabase {

	private DatabaseConfig config;

    /** 此类的线程锁对象 */
	private static final Object LOCK = new Object();
	/**
	 * 缓存过的数据库实例，按数据库配置区分
	 */
	private static final Map<DatabaseConfig, DatabaseHelper> INSTANCES = new HashMap<DatabaseConfig, DatabaseHelper>(5);

	/**
	 * <code>DatabaseHelper</code>的构造函数
	 */
	private DatabaseHelper() {
		super();
	}

	@Override
	protected synchronized SQLiteDatabase openDatabase() {
		// Each open call gets a fresh counter, so the retry limit applies to every open
		// separately.
		return openWithRetry(new AtomicInteger(0));
	}

	private SQLiteDatabase openWithRetry(AtomicInteger count) {
		SQLiteDatabase database = null;

		try {
			if (config.isSDCard()) {
				File path = new File(config.getSDCardPath());
				if (path.exists() || path.mkdirs()) {
					final File file = new File(path, config.getName());

					DatabaseErrorHandler handler = new DatabaseErrorHandler() {
						public void onCorruption(SQLiteDatabase db) {
							if (file.delete()) {
								// On corruption the file is deleted, and acquireReference() is
								// called only if that delete succeeded.
								acquireReference();
							}
						}
					};
					database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null, handler);
				}
			} else if (config.isFromAsset()) {
				DbAssetLoader.install(config);

				File db = DbAssetLoader.databaseFile(config);
				// OPEN_READWRITE opens the database read-write without creating it, so the installed
				// file must already be present.
				int flag = config.isReadOnly() ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE;

				database = SQLiteDatabase.openDatabase(db.getPath(), null, flag);
			} else {
				Context ctx = SdkEnvironment.getContext();
				database = ctx.openOrCreateDatabase(config.getName(), Context.MODE_PRIVATE, null);
			}
		} catch (Throwable e) {
			// 内存不足时重试，最多尝试三次
			if (e instanceof OutOfMemoryError) {
				// Worked count: the first OutOfMemoryError raises it to 1 and retries, the second
				// to 2 and retries, the third to 3 and returns null, so there are at most three
				// attempts.
				if (count.addAndGet(1) != 3) {
					CallbackDispatcher.Holder.get().dispatch();
					return openWithRetry(count);
				}
			} else {
				// Other failures are only printed, and the method then returns null.
				e.printStackTrace();
			}
		}

		return database;
	}

	private SQLiteDatabase openAssetDatabase() {
		DbAssetLoader.install(config);

		File db = DbAssetLoader.databaseFile(config);
		int flag = config.isReadOnly() ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE;

		return SQLiteDatabase.openDatabase(db.getPath(), null, flag);
	}

	private SQLiteDatabase openSdCardDatabase() {
		SQLiteDatabase database = null;
		File path = new File(config.getSDCardPath());

		if (path.exists() || path.mkdirs()) {
			final File file = new File(path, config.getName());
			database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null, new DatabaseErrorHandler() {

				public void onCorruption(SQLiteDatabase db) {
					if (file.delete()) {
						acquireReference();
					}
				}
			});
		}

		return database;
	}

	/**
	 * 获取数据库操作对象
	 * 
	 * @param config 包含数据库的基本信息
	 * @return <code>Database2</code>
	 */
    public static Database2 obtain(DatabaseConfig config) {
		return openOrCreate(config);
	}

    private static DatabaseHelper openOrCreate(DatabaseConfig config) {
        synchronized (LOCK) {
            DatabaseHelper helper = INSTANCES.get(config);

            if (helper == null) {
                helper = new DatabaseHelper();
                // config must be set before acquireReference(), because the open reads it.
                helper.config = config;
                helper.acquireReference();

                if (!config.isReadOnly()) {
                    // SQLite reports version 0 for a database whose version was never set.
                    // Example: stored 0 and config 3 sets 3 with no listener call; stored 2 and
                    // config 3 notifies listeners with 2 and 3, then sets 3; stored 3 or higher
                    // changes nothing.
                    int oldVersion = helper.database.getVersion();
                    int newVersion = config.getVersion();
                    if (newVersion > oldVersion) {
                        if (oldVersion != 0) {
                            UpgradeRegistry.getInstance().notifyUpgrade(helper, config, oldVersion, newVersion);
                        }
                        helper.database.setVersion(newVersion);
                    }
                }
                // Balances the acquireReference() above before the helper is cached.
                helper.releaseReference();
                INSTANCES.put(config, helper);
            }
            return helper;
        }
    }
}
