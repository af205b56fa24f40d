/*
 * Static entry point that passes a DatabaseConfig to DatabaseHelper.obtain, which returns the
 * helper cached for that config or builds one.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

/**
 * 数据库相关动作的工厂模式实现
 * 
 *
 */
public final class DatabaseFactory {

	/**
	 * 构造函数
	 */
	private DatabaseFactory() { }

	/**
	 * 创建数据库操作对象
	 * 
	 * @param config <code>DatabaseConfig</code>
	 * @return <code>Database2</code>
	 */
	@SuppressWarnings("unchecked")
	public static Database2 create(@NonNull DatabaseConfig config) {
		return DatabaseHelper.obtain(config);
	}

}
