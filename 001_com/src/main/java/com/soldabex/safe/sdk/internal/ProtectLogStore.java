/*
 * Keeps protection log entries in a per-user database table through the BaseDao base class, with
 * one shared instance serving every caller. putEntityValues maps each ProtectLogEntity field to
 * one of 22 named columns for inserts, and parseEntity maps a cursor row back to an entity. The
 * BaseDao hooks decide which columns go into inserts, filters and updates. Each query or delete
 * takes the database from DatabaseHelper, acquires a reference, makes sure its table exists, runs
 * its SQL and releases the reference in a finally block. Exceptions are printed and swallowed, so
 * callers get zero, an empty list, a blank entity or null instead. The fallback methods read and
 * delete in a fixed table named from the prefix rather than the per-user table.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private and the class is final, so callers reach the store only through
 * getInstance.
 */
public final class ProtectLogStore extends BaseDao {
	/**
	 * Public so other code can build the same table names; the fallback methods append the literal
	 * "null" to it.
	 */
	public static final String protectLogTablePrefix = "protect_log_";
	private static final String reserve2Column = "reserve2";
	private static final String reserve1Column = "reserve1";
	private static final String usedFloatColumn = "used_float";
	private static final String netSafePackageNameColumn = "net_safe_packageName";
	private static final String netTypeColumn = "net_type";
	private static final String urlTypeColumn = "url_type";
	private static final String urlColumn = "url";
	private static final String callDurationColumn = "call_duration";
	private static final String locationLatColumn = "location_lat";
	private static final String locationLogColumn = "location_log";
	private static final String pushNumbersColumn = "push_numbers";
	private static final String createTimeColumn = "create_time";
	private static final String smsBodyColumn = "sms_body";
	private static final String recorderPathColumn = "recorder_path";
	private static final String addressColumn = "address";
	private static final String connectNumberColumn = "connect_number";
	private static final String operatorTypeColumn = "operator_type";
	private static final String dateColumn = "date";
	private static final String swindleNumberColumn = "swindle_number";
	private static final String contentColumn = "content";
	private static final String protectTypeColumn = "protect_type";
	public static final String pushIdColumn = "push_id";

	/**
	 * Shared by every caller of the singleton. Once setTableName stores a non-empty name, all
	 * later reads and writes target that table until it is set back to empty, when getTableName
	 * returns to the per-user name.
	 */
	public String tableName = "";

	
	private ProtectLogStore() {

	}

	/**
	 * The JVM creates instance once, when the holder class is first initialised, so the store is
	 * built lazily on the first getInstance call.
	 */
	public static final class SingletonHolder {
		private static final ProtectLogStore instance = new ProtectLogStore();

		private SingletonHolder() {
		}

		public static ProtectLogStore getInstance() {
			return instance;
		}
	}

	public static ProtectLogStore getInstance() {
		return SingletonHolder.getInstance();
	}

	/**
	 * BaseDao's generic reads call this hook, so they produce ProtectLogEntity objects through the
	 * same mapping the queries here use.
	 */
	@Override
	public Object fromCursor(Cursor cursor) {
		return parseEntity(cursor);
	}

	@Override
	public final DatabaseConfig getConfig() {
		return getDefaultConfig();
	}

	@Override
	public void ensureTable() {
		try {
			// Assigns the inherited database field rather than a local variable, so this state is
			// shared with ensureTableNamed and with any other base-class code that uses the field.
			database = DatabaseHelper.obtain(getDefaultConfig());
			database.acquireReference();
			// The table is created only when it does not exist. Failures are printed and
			// swallowed, and the shared database field is closed either way.
			if (!database.tableExists(getTableName())) {
				List<Column> columndefs = new ArrayList<Column>();
				defineColumns(columndefs);
				database.createTable(getTableName(), columndefs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase(database);
		}
	}


	private void createTableIfMissing() {
		if (!database.tableExists(getTableName())) {
			List<Column> columndefs = new ArrayList<Column>();
			defineColumns(columndefs);
			database.createTable(getTableName(), columndefs);
		}
	}

	/**
	 * Every method in the class opens DbConfig.DEFAULT, so the per-user tables and the fallback
	 * table all live in the same database.
	 */
	private static DbConfig getDefaultConfig() {
		return DbConfig.DEFAULT;
	}

	// One table per user unless a table name was set explicitly
	@Override
	public String getTableName() {
		// For example, a user id of "42" gives "protect_log_42". A null user id concatenates as
		// "null", which gives the same name the fallback methods use.
		return TextUtils.isEmpty(tableName) ? protectLogTablePrefix+ UserAuthenticationProvider.getUserAuthentication()
			.getUserId() : tableName;
	}
	
	/**
	 * Declares the full schema for newly created tables. An existing table gets push_id only
	 * through addColumns.
	 */
	@Override
	public void defineColumns(List columndefs) {
		columndefs.add(new Column(protectTypeColumn, "INTEGER"));
		columndefs.add(new Column(swindleNumberColumn, "VARCHAR"));
		columndefs.add(new Column(contentColumn, "VARCHAR"));
		columndefs.add(new Column(dateColumn, "LONG"));
		columndefs.add(new Column(operatorTypeColumn, "INTEGER"));
		columndefs.add(new Column(connectNumberColumn, "VARCHAR"));
		columndefs.add(new Column(addressColumn, "VARCHAR"));
		columndefs.add(new Column(recorderPathColumn, "VARCHAR"));
		columndefs.add(new Column(smsBodyColumn, "VARCHAR"));
		columndefs.add(new Column(createTimeColumn, "LONG"));
		columndefs.add(new Column(callDurationColumn, "LONG"));
		columndefs.add(new Column(locationLogColumn, "VARCHAR"));
		columndefs.add(new Column(locationLatColumn, "VARCHAR"));
		columndefs.add(new Column(pushNumbersColumn, "VARCHAR"));
		columndefs.add(new Column(urlColumn, "VARCHAR"));
		columndefs.add(new Column(urlTypeColumn, "VARCHAR"));
		columndefs.add(new Column(netTypeColumn, "VARCHAR"));
		columndefs.add(new Column(netSafePackageNameColumn, "VARCHAR"));
		columndefs.add(new Column(usedFloatColumn, "FLOAT"));
		columndefs.add(new Column(reserve1Column, "VARCHAR"));
		columndefs.add(new Column(reserve2Column, "VARCHAR"));
		columndefs.add(new Column(pushIdColumn, "VARCHAR"));
	}

	/**
	 * item.protectType must be non-null, because getType() is called on it. _id is not written, so
	 * an insert never sets the key from the entity.
	 */
	private static void putEntityValues(ContentValues values,
			ProtectLogEntity item) {
		values.put(protectTypeColumn, item.protectType.getType());
		values.put(contentColumn, item.content);
		values.put(dateColumn, item.date);
		values.put(swindleNumberColumn, item.swindle_number);
		values.put(operatorTypeColumn, item.operatorType);
		values.put(connectNumberColumn, item.connect_number);
		values.put(addressColumn, item.address);
		values.put(recorderPathColumn, item.recorderPath);
		values.put(smsBodyColumn, item.smsBody);
		values.put(createTimeColumn, item.create_time);
		values.put(locationLogColumn, item.loaction_log);
		values.put(locationLatColumn, item.loaction_lat);
		values.put(callDurationColumn, item.call_time);
		values.put(pushNumbersColumn, item.pushNumbers);
		values.put(urlColumn, item.url);
		values.put(urlTypeColumn, item.urlType);
		values.put(netTypeColumn, item.netType);
		values.put(netSafePackageNameColumn, item.netsafe_packageName);
		values.put(usedFloatColumn, item.usedFloat);
		values.put(reserve1Column, item.reserve1);
		values.put(reserve2Column, item.reserve2);
		values.put(pushIdColumn, item.pushId);
	}

	private static void putEntityIdAndDate(ContentValues values,
			ProtectLogEntity item) {
		// Only _id and date are written here, for callers of writeFilterValues in BaseDao.
		values.put("_id", item._id);
		values.put(dateColumn, item.date);
	}

	/**
	 * Columns are looked up by name, so their physical order in the table does not matter. The
	 * cursor must already be positioned on a row.
	 */
	private static ProtectLogEntity parseEntity(Cursor cursor) {
		ProtectLogEntity result = new ProtectLogEntity();
		result._id = cursor.getInt(cursor.getColumnIndex("_id"));
		result.connect_number = cursor.getString(cursor
				.getColumnIndex(connectNumberColumn));
		result.content = cursor.getString(cursor
				.getColumnIndex(contentColumn));
		result.date = cursor.getLong(cursor.getColumnIndex(dateColumn));

		result.operatorType = cursor.getInt(cursor
				.getColumnIndex(operatorTypeColumn));
		// The stored integer is turned back into the enum, the reverse of getType() in
		// putEntityValues.
		result.protectType = ProtectType.getValue(cursor.getInt(cursor
				.getColumnIndex(protectTypeColumn)));
		result.swindle_number = cursor.getString(cursor
				.getColumnIndex(swindleNumberColumn));
		result.address = cursor.getString(cursor
				.getColumnIndex(addressColumn));
		result.recorderPath = cursor.getString(cursor
				.getColumnIndex(recorderPathColumn));
		result.smsBody = cursor.getString(cursor
				.getColumnIndex(smsBodyColumn));
		result.create_time = cursor.getLong(cursor
				.getColumnIndex(createTimeColumn));
		result.call_time = cursor.getLong(cursor
				.getColumnIndex(callDurationColumn));
		result.loaction_log = cursor.getDouble(cursor
				.getColumnIndex(locationLogColumn));
		result.loaction_lat = cursor.getDouble(cursor
				.getColumnIndex(locationLatColumn));
		
		result.pushNumbers = cursor.getString(cursor
				.getColumnIndex(pushNumbersColumn));
		result.url = cursor.getString(cursor
				.getColumnIndex(urlColumn));
		result.urlType = cursor.getString(cursor
				.getColumnIndex(urlTypeColumn));
		
		result.netType = cursor.getString(cursor
				.getColumnIndex(netTypeColumn));
		result.netsafe_packageName = cursor.getString(cursor
				.getColumnIndex(netSafePackageNameColumn));
		result.usedFloat = cursor.getFloat(cursor
				.getColumnIndex(usedFloatColumn));
		result.reserve1 = cursor.getString(cursor
				.getColumnIndex(reserve1Column));
		result.reserve2 = cursor.getString(cursor
				.getColumnIndex(reserve2Column));
		result.pushId = cursor.getString(cursor
				.getColumnIndex(pushIdColumn));
		return result;
	}

	/**
	 * Removes every row whose connect_number equals number in the current table, whatever its
	 * protect_type or operator_type.
	 */
	public void deleteByConnectNumber(String number) {
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			// Runs after the reference is taken, so a missing table is created before the delete
			// instead of making it fail.
			ensureTable();
			db.deleteRows(getTableName(), connectNumberColumn,
					new String[] { number });
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
	}
	public void deleteSafeAddressByNumber(String number) {
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			// Only SAFEADDRESS rows for that number are removed; other types logged against the
			// same number remain.
			db.execSql(
					"delete from " + getTableName() + " where " + connectNumberColumn
							+ "  =  ?  and " + protectTypeColumn + " = ?",
					new String[] {
							number,
							String.valueOf(ProtectType.SAFEADDRESS.getType()) });
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
	}

	/**
	 * Limited to rows with operator_type 0, so rows of the same type with any other operator value
	 * are kept.
	 */
	protected void deleteByProtectType(final ProtectType type) {
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			db.execSql(
					"delete from " + getTableName() + " where "
							+ operatorTypeColumn + "  =  ?  and "
							+ protectTypeColumn + " = ?",
					new String[] { "0", String.valueOf(type.getType()) });
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
	}

	/**
	 * Counts rows of the type with operator_type 0 whose date is strictly after time, by selecting
	 * them and taking the cursor's row count. With time 100, a row dated 100 is not counted but
	 * one dated 101 is.
	 */
	protected int countSince(ProtectType type, long time) {
		int result = 0;
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		Cursor cursor = null;
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ protectTypeColumn + " = ? and " + operatorTypeColumn
					+ " =  ?  and  " + dateColumn + " > ? ";
			cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()), "0", String.valueOf(time) });
			if (cursor == null)
				return result;
			result = cursor.getCount();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.releaseReference();
		}
	}

	/**
	 * Both bounds are inclusive: with start 100 and end 200, rows dated exactly 100 and 200 are
	 * both counted. Only operator_type 0 rows are considered.
	 */
	protected int countBetween(ProtectType type, long start, long end) {
		int result = 0;
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		Cursor cursor = null;
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ protectTypeColumn + " = ? and " + operatorTypeColumn
					+ " =  ?  and  " + dateColumn + " >= ? and  " + dateColumn
					+ "<=  ? ";
			cursor = db.rawQuery(sql,
					new String[] { String.valueOf(type.getType()), "0",
							String.valueOf(start), String.valueOf(end) });
			if (cursor == null)
				return result;
			result = cursor.getCount();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.releaseReference();
		}
	}

	/**
	 * The SQL takes rows matching the key's connect_number or having operator_type 0, newest
	 * first, and pages them with offset and rowCount. The Java loop then drops some rows, so a
	 * page can hold fewer than rowCount entries. For example, if 5 of 20 fetched rows fail the
	 * check, 15 are returned.
	 */
	public List<ProtectLogEntity> queryPageWhere(String where_key,
			int offset, int rowCount) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			Cursor cursor = db.query(getTableName(), " where "
					+ connectNumberColumn + " = ? or " + operatorTypeColumn
					+ " =  ? ", new String[] { where_key, "0" }, dateColumn
					+ "  desc", offset, rowCount);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					// operator_type 0 rows are kept only when their pushNumbers text contains the
					// key as a substring. Any other row reached the result through the
					// connect_number match and is kept as is.
					if (item.operatorType == 0) {
						if (!TextUtils.isEmpty(item.pushNumbers)
								&& item.pushNumbers.contains(where_key)) {
							result.add(item);
						}
					} else {
						result.add(item);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Applies the same connect_number or operator_type 0 selection and pushNumbers substring check
	 * as queryPageWhere, over the whole table without paging.
	 */
	private List<ProtectLogEntity> queryAllByNumber(String number) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ connectNumberColumn + " = ? or " + operatorTypeColumn
					+ " =  ?  order by " + dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] { number, "0" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					if (item.operatorType == 0) {
						if (!TextUtils.isEmpty(item.pushNumbers)
								&& item.pushNumbers.contains(number)) {
							result.add(item);
						}
					} else {
						result.add(item);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Returns all operator_type 0 rows except SPAMSMS ones, newest first.
	 */
	public List<ProtectLogEntity> queryNonSpamLogs() {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ operatorTypeColumn + " = ? and " + protectTypeColumn
					+ " != ?  order by " + dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					"0",
					String.valueOf(ProtectType.SPAMSMS.getType()) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * When no row matches or an exception occurs, the result is a freshly constructed entity
	 * rather than null, so callers cannot use a null check to detect absence.
	 */
	public ProtectLogEntity findLatestNonSpamLog() {
		ProtectLogEntity result = new ProtectLogEntity();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ operatorTypeColumn + " = ? and " + protectTypeColumn
					+ " != ?  order by " + dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					"0",
					String.valueOf(ProtectType.SPAMSMS.getType()) });
			if (cursor != null) {
				// Because of the descending date order, the first row is the most recent match.
				if (cursor.moveToFirst()) {
					ProtectLogEntity item = parseEntity(cursor);
					result = (item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Like findLatestNonSpamLog, this returns a new empty entity when the number has no rows. Here
	 * only connect_number is filtered, with no type or operator condition.
	 */
	public ProtectLogEntity findLatestByNumber(String number) {
		ProtectLogEntity result = new ProtectLogEntity();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ connectNumberColumn + " = ?  " + " order by "
					+ dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] { number });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ProtectLogEntity item = parseEntity(cursor);
					result = (item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * The date range is inclusive at both ends, and the caller chooses the operator_type instead
	 * of the fixed 0 used elsewhere.
	 */
	public List<ProtectLogEntity> queryByTypeAndDateRange(ProtectType type,
			int operator, long start, long end) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ protectTypeColumn + " = ? and " + dateColumn + " >= ? and "
					+ dateColumn + " <= ? and " + operatorTypeColumn
					+ " = ?    order by " + dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()), String.valueOf(start),
					String.valueOf(end), String.valueOf(operator) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Filters only by type and operator, without dates, and sorts newest first.
	 */
	private List<ProtectLogEntity> queryByTypeAndOperator(ProtectType type,int operator) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ protectTypeColumn + " = ? and "
					+ operatorTypeColumn + " = ?    order by "
					+ dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()),String.valueOf(operator)});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Uses date >= time, so unlike countSince it includes rows dated exactly at time. The operator
	 * is fixed to 0.
	 */
	private List<ProtectLogEntity> queryByTypeSince(ProtectType type, long time) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ protectTypeColumn + " = ? and " + dateColumn
					+ " >= ? and " + operatorTypeColumn + " = ?    order by "
					+ dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()), String.valueOf(time), "0" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Matches swindle_number exactly within the type, restricted to operator_type 0, newest first.
	 */
	private List<ProtectLogEntity> queryByTypeAndSwindle(ProtectType type,
			String swindle) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTable();
			String sql = "select * from " + getTableName() + " where "
					+ protectTypeColumn + " = ? and " + swindleNumberColumn
					+ " = ? and " + operatorTypeColumn + " = ?    order by "
					+ dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()), swindle, "0" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Same query as queryByTypeAndSwindle, but against the fixed fallback table, so the current
	 * user id and tableName have no effect on it.
	 */
	private List<ProtectLogEntity> queryByTypeAndSwindleFallback(
			ProtectType type, String swindle) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			// ensureTableNamed creates this table when it is missing, so the select does not fail
			// on a fresh database.
			String fallback_table = protectLogTablePrefix + "null";
			ensureTableNamed(fallback_table);
			String sql = "select * from " + fallback_table + " where "
					+ protectTypeColumn + " = ? and " + swindleNumberColumn
					+ " = ? and " + operatorTypeColumn + " = ?    order by "
					+ dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()), swindle, "0" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Fallback-table counterpart of queryByTypeSince, with the same inclusive date bound and
	 * operator_type 0.
	 */
	private List<ProtectLogEntity> queryByTypeSinceFallback(ProtectType type,
			long time) {
		List<ProtectLogEntity> result = new ArrayList<ProtectLogEntity>();
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			String fallback_table = protectLogTablePrefix + "null";
			ensureTableNamed(fallback_table);
			String sql = "select * from " + fallback_table + " where "
					+ protectTypeColumn + " = ? and " + dateColumn
					+ " >= ? and " + operatorTypeColumn + " = ?    order by "
					+ dateColumn + "  desc";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(type.getType()), String.valueOf(time), "0" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProtectLogEntity item = parseEntity(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Works on the fallback table and matches only by date. Every row there with the same date
	 * value is removed, not just the row of item, and item's _id is ignored.
	 */
	public void deleteByDate(ProtectLogEntity item) {
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			String fallback_table = protectLogTablePrefix + "null";
			ensureTableNamed(fallback_table);
			db.deleteRows(fallback_table, dateColumn,
					new String[] { String.valueOf(item.date) });
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
	}

	/**
	 * Returns null when no row has the push id. If several rows match, the last row the cursor
	 * yields is returned.
	 */
	public ProtectLogEntity findByPushId(String pushId) {
		ProtectLogEntity result = null;
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTableNamed(getTableName());
			String sql = "select * from " + getTableName() + " where "
					+ pushIdColumn + " = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { pushId });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = parseEntity(cursor);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Same pattern as findByPushId, keyed on connect_number: null when absent, last cursor row
	 * when repeated.
	 */
	public ProtectLogEntity findByConnectNumber(String connectNumber) {
		ProtectLogEntity result = null;
		Database2 db = DatabaseHelper.obtain(getDefaultConfig());
		db.acquireReference();
		try {
			ensureTableNamed(getTableName());
			String sql = "select * from " + getTableName() + " where "
					+ connectNumberColumn + " = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { connectNumber });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = parseEntity(cursor);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.releaseReference();
		}
		return result;
	}

	/**
	 * Works like ensureTable but for an explicit name. It also assigns the shared database field
	 * and closes it in finally.
	 */
	private void ensureTableNamed(String tableName) {
		try {
			database = DatabaseHelper.obtain(getDefaultConfig());
			database.acquireReference();
			if (!database.tableExists(tableName)) {
				List<Column> columndefs = new ArrayList<Column>();
				defineColumns(columndefs);
				database.createTable(tableName, columndefs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase(database);
		}

	}

	/**
	 * Feeds writeUpdateValues, so an update through BaseDao changes only recorder_path.
	 */
	private static void putEntityRecorderPath(ContentValues values,
			ProtectLogEntity item) {
		values.put(recorderPathColumn, item.recorderPath);
	}

	/**
	 * Inserts write the full column set from putEntityValues.
	 */
	@Override
	public void writeInsertValues(ContentValues values, Object entity) {
		putEntityValues(values, (ProtectLogEntity) entity);

	}

	/**
	 * BaseDao's filter uses putEntityIdAndDate, so rows are matched on _id together with date.
	 */
	@Override
	public void writeFilterValues(ContentValues values, Object entity) {
		putEntityIdAndDate(values, (ProtectLogEntity) entity);

	}

	/**
	 * Updates carry recorder_path alone; every other field of the entity is left unchanged in the
	 * row.
	 */
	@Override
	public void writeUpdateValues(ContentValues values, Object entity) {
		putEntityRecorderPath(values, (ProtectLogEntity) entity);

	}

	/**
	 * Removes rows by primary key through the inherited deleteRows, which takes the entity, a
	 * column name and the matching values.
	 */
	public void deleteById(ProtectLogEntity item) {
		deleteRows(item, "_id", new String[] { String.valueOf(item._id) });

	}

	/**
	 * Appends push_id as TEXT after whatever columns the base class adds for the step from
	 * oldVersion to newVersion. defineColumns declares the same column as VARCHAR for new tables.
	 */
	@Override
	public void addColumns(List newColumns, int oldVersion, int newVersion) {
		super.addColumns(newColumns, oldVersion, newVersion);
		newColumns.add(new Column(pushIdColumn, "TEXT"));
	}

	/**
	 * Changes the table for every user of the singleton, because the instance is shared; passing
	 * an empty string restores the per-user name.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
