package com.soldabex.safe.sdk.internal;

/*
 * 数据库文件升级监听事件
 *
 */
public interface UpgradeListener {


	/**
	 * 获取数据库文件升级所依赖的数据库文件对象信息
	 * 
	 * @return 数据库信息
	 */
	DatabaseConfig getConfig();


	/**
	 * 当数据库文件升级时调用此入口
	 * 
	 * @param db 数据库操作接口
	 * @param oldVersion 数据库旧版本号
	 * @param newVersion 数据库新版本号
	 */
	void onUpgrade(Database2 db, int oldVersion, int newVersion);
}
