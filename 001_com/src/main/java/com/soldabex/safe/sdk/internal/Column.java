package com.soldabex.safe.sdk.internal;

/**
 * 此类用于定义列属性的相关配置。
 *
 */
public final class Column {

	/** 定义表的id列名称 */
	public static final String ID_COLUMN = "_id";

	/** 定义列为整形类型 */
	public static final String INTEGER_TYPE = "INTEGER";

	/** 定义列为可变长字符串类型 */
	public static final String VARCHAR_TYPE = "VARCHAR";

	/** 定义列为浮点类型 */
	public static final String DOUBLE_TYPE = "DOUBLE";

	/** 定义列为日期类型 */
	public static final String DATE_TYPE = "DATE";

	/**
	 * Used as a column type string in the same way as the documented types above.
	 */
	public static final String FLOAT_TYPE = "FLOAT";

	public static final String LONG_TYPE = "LONG";

	/** 定义列为文本类型 */
	public static final String TEXT_TYPE = "TEXT";
	
	/**
	 * Used as a column type string for binary data.
	 */
	public static final String BLOB_TYPE = "BLOB"; 

	/** 定义列为非空类型 */
	public static final String NOT_NULL = " NOT NULL";

	/** 定义列为唯一类型 */
	public static final String UNIQUE = " UNIQUE";

	/** 定义列为主键类型 */
	public static final String PRIMARY_KEY = " PRIMARY KEY";

	/**
	 * 列的名称
	 */
	String name;

	/**
	 * 列的类型
	 */
	String type;

	/**
	 * Leaves the name and type null until they are set.
	 */
	public Column() {

	}

	/**
	 * <code>Column</code> 构造函数
	 * 
	 * @param name
	 *            列名
	 * @param type
	 *            列类型
	 */
	public Column(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * 获取列名
	 * 
	 * @return 值
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置列名
	 * 
	 * @param name
	 *            列名
	 */
	private void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取列类型
	 * 
	 * @return 值
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置列类型
	 * 
	 * @param type
	 *            类型
	 */
	private void setType(String type) {
		this.type = type;
	}
}
