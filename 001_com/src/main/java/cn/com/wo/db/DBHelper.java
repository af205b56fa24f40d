package cn.com.wo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.wo.domain.SaveMessage;
import cn.com.wo.http.domain.PushBean;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: the push_message, flow_used and shanping tables that the DAOs write with
 * SQL (columns in DBContext's nested classes), and the PushBean and SaveMessage tables kept through
 * ORMLite.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "wo.db";
	private static final int DATABASE_VERSION = 1;

	private static DBHelper instance;

	private Dao<PushBean, Integer> pushBeanDao;
	private Dao<SaveMessage, Integer> saveMessageDao;

	private final Context appContext;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context;
	}

	/** The helper of the application's database; one for each application context. */
	public static synchronized DBHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new DBHelper(app);
		}
		return instance;
	}

	/** The shared database, open for writing. */
	public static SQLiteDatabase getWriteDatabase(Context context) {
		return getInstance(context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DBContext.PushMessage.TABLE_NAME + " ("
				+ DBContext.PushMessage._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBContext.PushMessage.APK + " TEXT, "
				+ DBContext.PushMessage.CON + " TEXT, "
				+ DBContext.PushMessage.LNK + " TEXT, "
				+ DBContext.PushMessage.MSGTYP + " TEXT, "
				+ DBContext.PushMessage.PICPATH + " TEXT, "
				+ DBContext.PushMessage.PSHID + " TEXT, "
				+ DBContext.PushMessage.TTL + " TEXT, "
				+ DBContext.PushMessage.MOREINF + " TEXT, "
				+ DBContext.PushMessage.DATE + " TEXT, "
				+ DBContext.PushMessage.FLAG + " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DBContext.FlowUsedData.TABLE_NAME + " ("
				+ DBContext.FlowUsedData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBContext.FlowUsedData.USE_DATE + " TEXT, "
				+ DBContext.FlowUsedData.USE_FLOW + " TEXT, "
				+ DBContext.FlowUsedData.USE_NAME + " TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DBContext.ShanPingData.TABLE_NAME + " ("
				+ DBContext.ShanPingData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBContext.ShanPingData.SP_FLAG + " INTEGER, "
				+ DBContext.ShanPingData.SP_ID + " TEXT, "
				+ DBContext.ShanPingData.SP_LNK + " TEXT, "
				+ DBContext.ShanPingData.SP_URL + " TEXT)");
		try {
			TableUtils.createTableIfNotExists(connectionSource, PushBean.class);
			TableUtils.createTableIfNotExists(connectionSource, SaveMessage.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public synchronized Dao<PushBean, Integer> getPushBeanDao() throws SQLException {
		if (pushBeanDao == null) {
			pushBeanDao = getDao(PushBean.class);
		}
		return pushBeanDao;
	}

	public synchronized Dao<SaveMessage, Integer> getSaveMessageDao() throws SQLException {
		if (saveMessageDao == null) {
			saveMessageDao = getDao(SaveMessage.class);
		}
		return saveMessageDao;
	}
}
