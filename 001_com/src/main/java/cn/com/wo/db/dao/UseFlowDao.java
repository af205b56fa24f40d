/*
 * Records used traffic per date in flow_used for the current user, whose number is read from
 * DataPreferences on every call. addItem and addItems insert rows, and deleteItem prunes older
 * dates. getAllItems returns every row for the user, and getZuiJinItems returns up to 30 rows
 * ordered by date. Changing the stored number changes which rows every method sees.
 */
package cn.com.wo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.DBContext;
import cn.com.wo.db.DBHelper;
import cn.com.wo.flow.LiuLiangQuXianEntity;

import java.util.ArrayList;
import java.util.List;

/***
 * 已用流量数据库
 * 
 */
public class UseFlowDao {

	/***
	 * 单条添加 (插入数据)
	 * 
	 * @param data
	 */
	public void addItem(Context context, LiuLiangQuXianEntity data) {
		// Rows are tagged with the number stored at insert time, so reads find them only while
		// that same number is current.
		String name = DataPreferences.getInstance(context).getUSER_NUMBER();
		
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		ContentValues values = new ContentValues();

		values.put(DBContext.FlowUsedData.USE_DATE, data.getDetailenddate());
		values.put(DBContext.FlowUsedData.USE_FLOW, data.getUsedflow());
		values.put(DBContext.FlowUsedData.USE_NAME, name);
		

		sqLiteDatabase.insert(DBContext.FlowUsedData.TABLE_NAME, null, values);

	}

	/**
	 * 批量添加流量数据
	 * 
	 * @param list
	 */
	public void addItems(Context context, List<LiuLiangQuXianEntity> list) {
		// The values object is reused across rows and cleared after each insert, and the user
		// number is read once for the whole batch. A null list throws.
		ContentValues values = new ContentValues();
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		String name = DataPreferences.getInstance(context).getUSER_NUMBER();
		
		for (LiuLiangQuXianEntity data : list) {
			values.put(DBContext.FlowUsedData.USE_DATE, data.getDetailenddate());
			values.put(DBContext.FlowUsedData.USE_FLOW, data.getUsedflow());
			values.put(DBContext.FlowUsedData.USE_NAME, name);

			sqLiteDatabase.insert(DBContext.FlowUsedData.TABLE_NAME, null, values);

			values.clear();
		}
	}

	public void deleteItem(Context context, String date) {
		String name = DataPreferences.getInstance(context).getUSER_NUMBER();
		
		// Removes only this user's rows whose use_date compares less than date under SQLite
		// ordering. The date argument must therefore use the stored format for the cut to fall in
		// the right place. Rows equal to date are kept.
		String sql = "delete from " + DBContext.FlowUsedData.TABLE_NAME + " where "
				+ DBContext.FlowUsedData.USE_NAME + " =? and "
				+ DBContext.FlowUsedData.USE_DATE + " < ?";

		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
        sqLiteDatabase.execSQL(sql, new Object[] { String.valueOf(name), String.valueOf(date) });
	}

	/***
	 * 从数据库中获取数据
	 * 
	 * @return
	 */
	public List<LiuLiangQuXianEntity> getAllItems(Context context) {
		List<LiuLiangQuXianEntity> list = null;
		
		String name = DataPreferences.getInstance(context).getUSER_NUMBER();

		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		String sql = "select * from "
				+ DBContext.FlowUsedData.TABLE_NAME + " where "
				+ DBContext.FlowUsedData.USE_NAME + " =?";

		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(name) });

		if (cursor != null) {
			list = new ArrayList<LiuLiangQuXianEntity>();
			// When no rows match, the loop is skipped and an empty list is returned, not null.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				String detailenddate = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.FlowUsedData.USE_DATE));

				String usedflow = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.FlowUsedData.USE_FLOW));

				// Only the date and the used amount are carried back into the entity.
				LiuLiangQuXianEntity data = new LiuLiangQuXianEntity();
				data.setDetailenddate(detailenddate);
				data.setUsedflow(usedflow);

				list.add(data);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return list;
	}
	
	/**
	 * 从流量数据库中按日期升序获取最多30条数据
	 * @param context
	 * @return
	 */
	public List<LiuLiangQuXianEntity> getZuiJinItems(Context context) {
			List<LiuLiangQuXianEntity> list = null;
			
			String name = DataPreferences.getInstance(context).getUSER_NUMBER();

			SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
			// Ascending order with LIMIT 30 keeps the 30 rows with the smallest use_date values
			// for this user. With fewer rows, all of them are returned.
			String sql = "select distinct* from "
					+ DBContext.FlowUsedData.TABLE_NAME + " where "
					+ DBContext.FlowUsedData.USE_NAME + " =?"
					+ " order by " + DBContext.FlowUsedData.USE_DATE + " asc" 
							+ " LIMIT 30";

			Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(name) });

			if (cursor != null) {
				list = new ArrayList<LiuLiangQuXianEntity>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					long id = cursor.getLong(0);
					String detailenddate = cursor.getString(cursor
							.getColumnIndexOrThrow(DBContext.FlowUsedData.USE_DATE));

					String usedflow = cursor.getString(cursor
							.getColumnIndexOrThrow(DBContext.FlowUsedData.USE_FLOW));

					LiuLiangQuXianEntity data = new LiuLiangQuXianEntity();
					data.setDetailenddate(detailenddate);
					data.setUsedflow(usedflow);

					list.add(data);
					cursor.moveToNext();
				}
				cursor.close();
			}

			return list;
		}

}
