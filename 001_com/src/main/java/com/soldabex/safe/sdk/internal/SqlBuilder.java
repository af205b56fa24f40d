package com.soldabex.safe.sdk.internal;

/**
 * 提供SQL语句创建的类
 * 
 *
 */
@SuppressWarnings("rawtypes")
public final class SqlBuilder<Dao extends BaseDao> {

	public StringBuilder sql;

	/**
	 * <code>SqlBuilder</code> 构造方法
	 * 
	 * @param dao 数据访问对象
	 * @param columns 需要查询的列
	 */
	public SqlBuilder(Dao dao, String... columns) {
		// The query starts as "select ... from table"; with no columns it becomes "select * from
		// table".
		sql = new StringBuilder(2048);
		sql.append("select ");
		if (columns != null && columns.length > 0) {
			sql.append(columns[0]);
			for (int i = 1; i < columns.length; i++) {
				sql.append(", ").append(columns[i]);
			}
		} else {
			sql.append("*");
		}

		sql.append(" from ").append(dao.getTableName());
	}

	/**
	 * 从表中查询所有的数据
	 * 
	 * @param dao 数据访问对象
	 * @return <code>SqlBuilder</code>
	 */
	public static <Dao extends BaseDao> SqlBuilder from(Dao dao) {
		return new SqlBuilder(dao);
	}

	/**
	 * 从表中查询指定类指定参数的数据
	 * 
	 * @param dao 数据访问对象
	 * @param columns 需要查询的列
	 * @return <code>SqlBuilder</code>
	 */
	public static <Dao extends BaseDao> SqlBuilder select(Dao dao, String... columns) {
		return new SqlBuilder(dao, columns);
	}

	/**
	 * An open parenthesis added here is never closed by this method; closeParen must follow.
	 */
	private SqlBuilder where(String column, String action, long value, boolean open) {
		sql.append(" where ");
		if (open) {
			sql.append("(");
		}

		sql.append(column);
		sql.append(" ").append(action);
		// Numbers are written straight into the SQL, for example value 5 gives "col > 5".
		sql.append(" ").append(value);

		return this;
	}

	/**
	 * 创建带有where子句的语句
	 * 
	 * @param column 数据库表中的列名
	 * @param action 动作
	 * @param value 数据库表列值
	 * @return <code>SqlBuilder</code>
	 */
	public SqlBuilder where(String column, String action, long value) {
		// Calling a where method twice writes "where" twice; use and/or for further conditions.
		sql.append(" where ");

		sql.append(column);
		sql.append(" ").append(action);
		sql.append(" ").append(value);

		return this;
	}

	private SqlBuilder where(String column, String action, String value, boolean open) {
		sql.append(" where ");
		if (open) {
			sql.append("(");
		}
		sql.append(column);
		sql.append(" ").append(action);
		sql.append(" ");
		appendLiteral(value);

		return this;
	}

	/**
	 * 创建带有where子句的语句
	 * 
	 * @param column 数据库表中的列字符
	 * @param action 动作
	 * @param value 数据库表中的列字符串数据
	 * @return <code>SqlBuilder</code>
	 */
	public SqlBuilder whereString(String column, String action, String value) {
		sql.append(" where ");
		sql.append(column);
		sql.append(" ").append(action);
		sql.append(" ");
		appendLiteral(value);

		return this;
	}

	/**
	 * 追加or条件
	 * 
	 * @param column 数据库表中的列字符
	 * @param action 动作
	 * @param value 数据库表中的列字符串数据
	 * @return <code>SqlBuilder</code>
	 */
	private SqlBuilder orWhereString(String column, String action, String value) {
		sql.append(" or ").append(column);
		sql.append(" ").append(action).append(" ");
		appendLiteral(value);

		return this;
	}

	private SqlBuilder orWhere(String column, String action, long value) {
		sql.append(" or ").append(column);
		sql.append(" ").append(action).append(" ").append(value);

		return this;
	}

	/**
	 * 创建and数据库语句
	 * 
	 * @param column 数据库表中的列名称
	 * @param action 动作
	 * @param value 列值
	 * @return <code>SqlBuilder</code>
	 */
	public SqlBuilder and(String column, String action, long value) {
		sql.append(" and ").append(column);
		sql.append(" ").append(action).append(" ").append(value);

		return this;
	}

	/**
	 * 创建and数据库语句
	 * 
	 * @param column 数据库表中的列名称
	 * @param action 动作
	 * @param value 列值
	 * @return <code>SqlBuilder</code>
	 */
	public SqlBuilder andString(String column, String action, String value) {
		sql.append(" and ").append(column);
		// Two spaces come before the action; SQL ignores the extra one.
		sql.append("  ").append(action).append(" ");
		appendLiteral(value);

		return this;
	}

	private void appendLiteral(String value) {
		// A single quote is doubled and the value wrapped in quotes, so O'Neil becomes 'O''Neil'.
		// A null value becomes 'null'.
		sql.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
	}

	private SqlBuilder groupBy(String... columns) {
		if (columns == null || columns.length == 0) {
			return this;
		}

		sql.append(" group by ").append(columns[0]);
		for (int i = 1; i < columns.length; i++) {
			sql.append(", ").append(columns[i]);
		}

		return this;
	}

	private SqlBuilder orderByAsc(String... columns) {
		return orderBy(false, columns);
	}

    /**
     * 创建带有排序子句的语句
     * @param desc 是否降序
     * @param columns 需要排序的列名称
     * @return <code>SqlBuilder</code>
     */
	public SqlBuilder orderBy(boolean desc, String... columns) {
		if (columns == null || columns.length == 0) {
			return this;
		}

		sql.append(" order by ").append(columns[0]);
		for (int i = 1; i < columns.length; i++) {
			sql.append(", ").append(columns[i]);
		}
		// One direction applies to all the listed columns.
		if (desc) {
            sql.append(" desc");
        } else {
            sql.append(" asc");
        }

		return this;
	}

	private SqlBuilder limit(int value) {
		sql.append(" limit ").append(value);

		return this;
	}

	private SqlBuilder openParen() {
		sql.append(" (");

		return this;
	}

	private SqlBuilder closeParen() {
		sql.append(") ");

		return this;
	}

	/**
	 * 创建SQL语句
	 * @return sql语句
	 */
	public String build() {
		return sql.toString();
	}
}
