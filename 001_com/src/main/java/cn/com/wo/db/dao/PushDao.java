/*
 * Stores push messages in the push_message table through the writable database from DBHelper.
 * addItem inserts a message stamped with the current time and flag 0 (unread), and updateItem sets
 * flag 1 for a pshID. deleteItem removes rows by pshID, and getAllItems returns every row as a
 * MessageItem with unread ones first. Updates and deletes match every row carrying the given
 * pshID.
 */
package cn.com.wo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.wo.db.DBContext;
import cn.com.wo.db.DBHelper;
import cn.com.wo.db.domain.MessageItem;
import cn.com.wo.util.LogUtil;
import cn.com.wo.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PushDao {
	
	
	public void addItem(Context context, String apk, String con, String lnk, String msgTyp, String picPath, 
			String pshID, String ttl, String moreInf) {
		LogUtil.DZYJTTPUSH("插入数据库：start");
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		ContentValues values = new ContentValues();

		values.put(DBContext.PushMessage.APK, apk);
		values.put(DBContext.PushMessage.CON, con);
		values.put(DBContext.PushMessage.LNK, lnk);
		values.put(DBContext.PushMessage.MSGTYP, msgTyp);
		values.put(DBContext.PushMessage.PICPATH, picPath);
		values.put(DBContext.PushMessage.PSHID, pshID);
		values.put(DBContext.PushMessage.TTL, ttl);
		values.put(DBContext.PushMessage.MOREINF, moreInf);
		
		// The insert time is stored as local-time text in the pattern below, not as milliseconds.
		String date = TimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		values.put(DBContext.PushMessage.DATE, date);
		
		// New messages always start unread. updateItem later sets 1, and getAllItems sorts on this
		// value.
		int flag = 0;   // 0，未读
		values.put(DBContext.PushMessage.FLAG, flag);

		sqLiteDatabase.insert(DBContext.PushMessage.TABLE_NAME, null, values);
		LogUtil.DZYJTTPUSH("插入数据库：ok");
	}
	
	
	
	public void deleteItem(Context context, String pshID) {
		String sql = "delete from " + DBContext.PushMessage.TABLE_NAME + " where " 
			+ DBContext.PushMessage.PSHID + " =?";

		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
        // The id is bound as a parameter rather than concatenated into the SQL, and every row
        // carrying this pshID is deleted.
        sqLiteDatabase.execSQL(sql, new Object[] { String.valueOf(pshID) });
	}
	
	
	
	/**
	 * 利用pshID来更新数据库，标记为已读
	 * @param context
	 * @param pshID
	 */
	public void updateItem(Context context, String pshID) {
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
		ContentValues values = new ContentValues();

		// Marks the message read. Every row with this pshID is updated, and a pshID with no row
		// changes nothing.
		values.put(DBContext.PushMessage.FLAG, 1);
		sqLiteDatabase.update(DBContext.PushMessage.TABLE_NAME, values,
				DBContext.PushMessage.PSHID + "=?",
				new String[] { String.valueOf(pshID) });
	}
	
	
	
	/***
	 * 从数据库中获取数据
	 * 
	 * @return
	 */
	public List<MessageItem> getAllItems(Context context) {
		List<MessageItem> list = null;

		LogUtil.DZYJTTPUSH("getAllItems");
		SQLiteDatabase sqLiteDatabase = DBHelper.getWriteDatabase(context);
        // flag asc puts unread (0) before read (1), and within each group the rows are ordered by
        // pshID descending.
        String sql = "select * from "
                + DBContext.PushMessage.TABLE_NAME + " order by " + DBContext.PushMessage.FLAG + " asc " 
                + " , " + DBContext.PushMessage.PSHID + " desc";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        
        if (cursor != null) {
        	LogUtil.DZYJTTPUSH("(cursor != null)" + (cursor != null));

            list = new ArrayList<MessageItem>();
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list, not null, is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	
            	String apk = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.APK));
            	String con = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.CON));
            	String lnk = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.LNK));
            	String msgTyp = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.MSGTYP));
            	String picPath = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.PICPATH));
            	String pshID = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.PSHID));
            	String ttl = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.TTL));
            	String moreInf = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.MOREINF));
            	String date = cursor.getString(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.DATE));
            	// flag is read with getInt, matching the integer that addItem and updateItem
            	// store.
            	int flag = cursor.getInt(cursor
						.getColumnIndexOrThrow(DBContext.PushMessage.FLAG));
            	
            	
            	MessageItem item = new MessageItem();
            	item.setApk(apk);
            	item.setCon(con);
            	item.setLnk(lnk);
            	item.setMsgTyp(msgTyp);
            	item.setPicPath(picPath);
            	item.setPshID(pshID);
            	item.setTtl(ttl);
            	// The moreInf column is carried into the item's version field.
            	item.setVersion(moreInf);
            	item.setDate(date);
            	item.setFlag(flag);
            	
            	list.add(item);
            	
                cursor.moveToNext();
            }
            cursor.close();
        }

		return list;
	}

}
