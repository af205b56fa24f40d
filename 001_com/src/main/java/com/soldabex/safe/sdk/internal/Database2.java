package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 数据库操作接口
 *
 */
public interface Database2 {

    /**
     * 检查指定表名称的数据库是否存在
     * @param tableName 表名称
     * @return <code>true</code> 存在
     */
    boolean tableExists(String tableName);

    /**
     * 执行指定的SQL语句
     * @param sql SQL语句
     * @param bindArgs 执行SQL的参数，可以为空
     * @return <code>true</code> 执行成功
     */
    boolean execSql(String sql, Object[] bindArgs);

    /**
     * 打开数据库(若未打开)并增加一次引用计数
     */
    void acquireReference();

    /**
     * 设置当前的事务是成功的,这一动作应当能够在一个打开的事务内部执行之前调用
     */
    void setTransactionSuccessful();

    /**
     * 减少一次引用计数,计数归零时关闭数据库
     */
    void releaseReference();

    /**
     * 结束当前的事务,提交所有的改变
     */
    void endTransactionSafely();

    /**
     * 创建数据表
     * @param tableName 预创建数据表的名称
     * @param columns 数据表的列结构数据
     * @return <code>true</code> 创建成功
     */
    boolean createTable(String tableName, List<Column> columns);

    /**
     * 删除数据表
     * @param tableName 预删除的数据表名称
     * @return <code>true</code> 删除成功
     */
    boolean dropTable(String tableName);

    /**
     * 检查数据(表)对象是否是open状态
     * @return <code>true</code> 是open状态
     */
    boolean isOpen();

    /**
     * 执行指定的SQL语句
     * @param sql SQL语句
     * @return <code>true</code> 执行成功
     */
    boolean execSql(String sql);

    /**
     * 返回数据表的记录数
     * @param tableName 表名称
     * @return count 记录条数
     */
    long count(String tableName);

    /**
     * 开始一个数据库事务
     */
    void beginTransaction();

    /**
     * 从表中获取全部数据,按指定的排序返回
     * @param table 表名称
     * @param orderBy 排序字段
     * @return <code> Cursor</code> 值
     */
    Cursor queryAllOrdered(String table, String orderBy);

    /**
     * 删除表中的全部数据
     * @param table 表名称
     * @return <code>true</code> 操作成功
     */
    boolean deleteAll(String table);

    /**
     * Gives direct access to the underlying SQLite handle, bypassing the helpers here.
     */
    public SQLiteDatabase getSQLiteDatabase();

    /**
     * 执行原始SQL查询
     * @param sql SQL语句
     * @param selectionArgs 参数
     * @return <code>Cursor</code> 数据集合
     */
    Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * 更新数据表
     * @param table 表名称
     * @param updateColumn 更新列字段和数据
     * @param whereClause where 子句
     * @param whereArgs where 条件对应的参数
     * @return <code>true</code> 操作成功
     */
    boolean update(String table, ContentValues updateColumn, String whereClause, String[] whereArgs);

    /**
     * 判断表中是否存在指定字段等于给定值的数据
     * @param table 表名称
     * @param columnName 字段名称
     * @param values 字段的值
     * @return <code>true</code> 存在
     */
    boolean containsValue(String table, String columnName, String[] values);

    /**
     * 在表中插入或者替换一条数据
     * @param table 表名称
     * @param columns 需要插入的列字段数据
     * @return <code>true</code> 操作成功
     */
    boolean replace(String table, ContentValues columns);

    /**
     * 向表中插入一条指定字段的数据
     * @param table 表名称
     * @param columns 需要插入的列字段数据
     * @return <code>true</code> 操作成功
     */
    boolean insert(String table, ContentValues columns);

    /**
     * 删除表中各字段都等于给定值的数据
     * @param table 表名称
     * @param columns 需要匹配的列字段数据
     * @return <code>true</code> 操作成功
     */
    boolean deleteMatching(String table, ContentValues columns);

    /**
     * 判断指定的表的建表语句中是否含有该字段名
     * @param table 表名称
     * @param columnName 字段名称
     * @return <code>true</code> 含有
     */
    boolean hasColumn(String table, String columnName);

    /**
     * 从数据表中查询相关的数据
     * @param table 表名称
     * @param selection 查询条件
     * @param selectionArgs 参数
     * @param orderBy 排序字段
     * @param startRow 起始行数
     * @param maxRows 最大行数
     * @return <code>Cursor</code> 数据集合
     */
    Cursor query(String table, String selection, String[] selectionArgs, String orderBy, int startRow, int maxRows);

    /**
     * 从数据表中查询相关的数据,加入了having标签
     * @param table 表名称
     * @param columns 查询的列
     * @param selection 查询条件
     * @param selectionArgs 参数
     * @param groupBy 组
     * @param having 条件
     * @param orderBy 排序字段
     * @return <code>Cursor</code> 数据集合
     */
    Cursor queryWithClauses(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * 从表中移除指定的行
     * @param table 表名称
     * @param whereClause where 子句
     * @param whereArgs where 条件对应的参数
     * @return <code>true</code> 操作成功
     */
    boolean deleteRows(String table, String whereClause, String[] whereArgs);


    /** Opens (counts) one reference to the database, as acquireReference does. */
    void open();

    /** Every row of {@code table}, in {@code orderBy} order. */
    Cursor queryAll(String table, String orderBy);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
}
