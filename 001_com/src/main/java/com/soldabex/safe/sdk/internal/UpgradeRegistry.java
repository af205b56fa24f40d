/*
 * Holds one process-wide list of UpgradeListeners and forwards a version upgrade to those whose
 * config equals the upgraded database's config; DatabaseHelper calls notifyUpgrade while it holds
 * a reference to the newly opened database.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库升级触发对象
 * 
 *
 */
public final class UpgradeRegistry {

	private static UpgradeRegistry INSTANCE = new UpgradeRegistry();

	List<UpgradeListener> listeners;

	/**
	 * 构造函数
	 */
	private UpgradeRegistry() {
		listeners = new ArrayList<UpgradeListener>(6);
	}

	public static UpgradeRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * 注册升级动作的监听事件
	 * 
	 * @param listener 升级监听
	 */
	public void register(UpgradeListener listener) {
		if (listener == null) {
			return;
		}

		synchronized (this) {
			// Null listeners are ignored, and a listener already present by equals() is not added
			// twice.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * 取消注册升级动作的监听事件
	 * 
	 * @param listener 升级监听
	 */
	public synchronized void unregister(UpgradeListener listener) {
		listeners.remove(listener);
	}

	private synchronized void clear() {
		listeners.clear();
	}

	/**
	 * 删除指定<code>DatabaseConfig</code>对象的监听升级事件
	 * 
	 * @param config 数据库配置对象
	 */
	private synchronized void removeListenersFor(DatabaseConfig config) {
		if (config == null) {
			return;
		}

		Iterator<UpgradeListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			if (config.equals(iter.next().getConfig())) {
				iter.remove();
			}
		}
	}

	/**
	 * 通知所有的升级监听来处理升级动作
	 * @param db 数据库实现类对象
	 * @param config 配置对象
	 * @param oldVersion 需要升级的旧版版本号
	 * @param newVersion 新版的版本号
	 */
	public void notifyUpgrade(Database2 db, DatabaseConfig config, int oldVersion, int newVersion) {
		// Listeners are copied to an array first, so one that unregisters inside onUpgrade does
		// not disturb the loop; matching listeners run in registration order.
		UpgradeListener[] all = new UpgradeListener[listeners.size()];
		listeners.toArray(all);

		for (UpgradeListener l : all) {
			if (config.equals(l.getConfig())) {
				l.onUpgrade(db, oldVersion, newVersion);
			}
		}
	}
}
