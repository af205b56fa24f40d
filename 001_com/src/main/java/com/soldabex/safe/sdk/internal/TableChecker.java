/*
 * Checks whether a table of the given name exists by counting the matching rows in sqlite_master.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表配置相关实现
 *
 */
public final class TableChecker {

    /**
     * 判断指定数据中指定的数据库表是否存在
     * @param db 数据库操作接口对象
     * @param tableName 数据表名称
     * @return <code> true </code> 存在
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exists = false;

        // A null database or an empty name returns false without running a query.
        if (EmptyChecker.isNull(db) || EmptyChecker.isEmpty(tableName)) {
            return exists;
        }

        try {
            String sql = "select count(*) as CNT from sqlite_master where type ='table' and name =?";

            // The name is bound as a query argument; exists becomes true only when the count is
            // above zero, and any exception leaves it false.
            Cursor cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    cursor.close();

                    exists = count > 0;
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

}
