package com.soldabex.safe.sdk.internal;

/**
 * 数据库相关配置；请参照 <code>DatabaseConfigs</code>
 *
 */
public interface DatabaseConfig {

	/**
	 * 数据库名称
	 * 
	 * @return 值
	 */
	String getName();

	/**
	 * 获取数据库的版本号
	 * 
	 * @return 值
	 */
	int getVersion();

	/**
	 * 如果数据库存储在SD卡，获取SD卡里面的文件路径
	 * 
	 * @return 值
	 */
	String getSDCardPath();

	/**
	 * 判断数据库是否存储在SD卡
	 * 
	 * @return 值
	 */
	boolean isSDCard();

	/**
	 * 判断数据库是否是从assets资源文件中加载
	 * 
	 * @return 值
	 */
	boolean isFromAsset();

	/**
	 * 获取assets中数据库文件夹路径
	 * 
	 * @return 值
	 */
	String getAssetPath();

	/**
	 * 获取assets中数据库文件MD5信息
	 * 
	 * @return 值
	 */
	String getAssetMD5();

	/**
	 * 判断数据库是否只读
	 * 
	 * @return 值
	 */
	boolean isReadOnly();
}
