/*
 * Keeps splash-screen records (id, link, image url, open flag) in the shanping table. addItem and
 * addItems insert rows, and getFirstItem reads the first row the query returns. isContainerItem
 * reports whether an id is stored, and deleteItem removes every row with that id. Callers can
 * check isContainerItem before adding to avoid storing one id twice.
 */
package cn.com.wo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.wo.db.DBContext;
import cn.com.wo.db.DBHelper;
import cn.com.wo.db.domain.ShanPingItem;

import java.util.List;

/***
 * 闪屏数据库管理
 * 
 */
public class ShanPingDao {

	/***
	 * 单条添加
	 * 
	 * @param item
	 */
	public void addItem(Context context, ShanPingItem item) {
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		ContentValues values = new ContentValues();

		// The boolean goes through ContentValues, and SQLite keeps it as 1 or 0.
		values.put(DBContext.ShanPingData.SP_FLAG, item.isFlag());
		values.put(DBContext.ShanPingData.SP_ID, item.getId());
		values.put(DBContext.ShanPingData.SP_LNK, item.getLnk());
		values.put(DBContext.ShanPingData.SP_URL, item.getUrl());

		sqLiteDatabase.insert(DBContext.ShanPingData.TABLE_NAME, null, values);

	}

	/**
	 * 批量添加闪屏数据
	 * 
	 * @param list
	 */
	public void addItems(Context context, List<ShanPingItem> list) {

		// One ContentValues is reused for every row and cleared after each insert, so no value
		// from one item carries over to the next. A null list throws when iterated.
		ContentValues values = new ContentValues();
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		for (ShanPingItem item : list) {
			values.put(DBContext.ShanPingData.SP_FLAG, item.isFlag());
			values.put(DBContext.ShanPingData.SP_ID, item.getId());
			values.put(DBContext.ShanPingData.SP_LNK, item.getLnk());
			values.put(DBContext.ShanPingData.SP_URL, item.getUrl());

			sqLiteDatabase.insert(DBContext.ShanPingData.TABLE_NAME, null,
					values);

			values.clear();
		}
	}
	
	
	
	/**
	 * 获取第一条闪屏数据，不区分sp_flag
	 * @param context
	 * @return
	 */
	public ShanPingItem getFirstItem(Context context) {
		ShanPingItem item = null;
		
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
        // With no order by clause, SQLite decides which row comes first. The sp_flag column is not
        // copied into the returned item.
        String sql = "select * from "
                + DBContext.ShanPingData.TABLE_NAME;
        
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            // An empty table leaves item null, and that null is what the caller gets.
            if (!cursor.isAfterLast()) {
            	
            	String sp_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(DBContext.ShanPingData.SP_ID));
            	
            	String sp_lnk = cursor.getString(cursor
                        .getColumnIndexOrThrow(DBContext.ShanPingData.SP_LNK));
            	
            	String sp_url = cursor.getString(cursor
                        .getColumnIndexOrThrow(DBContext.ShanPingData.SP_URL));
            	
            	item = new ShanPingItem();
            	item.setId(sp_id);
            	item.setLnk(sp_lnk);
            	item.setUrl(sp_url);
            	
            	cursor.moveToNext();
			}
            
            cursor.close();
		}
		
		return item;
	}
	
	

	public void deleteItem(Context context, String id) {
		String sql = "delete from " + DBContext.ShanPingData.TABLE_NAME + " where "
				+ DBContext.ShanPingData.SP_ID + " =?";

		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		sqLiteDatabase.execSQL(sql, new Object[] { String.valueOf(id) });
	}

	/***
	 * 判断是否存储了闪屏id
	 * 
	 * @param id
	 *            String
	 * @return 返回 false ，闪屏数据库中不存在闪屏id;
	 */
	public boolean isContainerItem(Context context, String id) {
		boolean contain = false;
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);

		String sql = "select * from " + DBContext.ShanPingData.TABLE_NAME
				+ " where " + DBContext.ShanPingData.SP_ID + " =?";

		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(id) });
		// A result with columns but no rows gives false, because moveToNext finds no first row.
		// The cursor is closed on both paths.
		if (null != cursor && cursor.getColumnCount() > 0) {
			if (cursor.moveToNext()) {
				contain = true;
			}

			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			contain = false;
		}

		return contain;

	}

}
