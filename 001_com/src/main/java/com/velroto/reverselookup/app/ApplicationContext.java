package com.velroto.reverselookup.app;

import android.content.Context;

import com.velroto.reverselookup.dao.LookupDatabase;
import com.velroto.reverselookup.dao.CustomDao;
import com.velroto.reverselookup.dao.TelephoneDao;
import com.velroto.reverselookup.dao.IncomingDao;
import com.velroto.reverselookup.dao.MarkDao;
import com.velroto.reverselookup.dao.TagDao;

/**
 * Process-wide holder for the stores; every field stays null until init runs, so callers must call
 * init first.
 */
public class ApplicationContext {

    /**
     * The nested holder class is loaded only on the first getInstance call, which creates the
     * single instance lazily without locking.
     */
    private static class ApplicationContextHolder {
        private static final ApplicationContext instance = new ApplicationContext();
    }

    public TagDao tagDao; // mark names
    public IncomingDao numberCache; // the number cache
    public MarkDao markDao; // the user's marks on numbers
    public TelephoneDao telephoneDao; // other numbers of recognised businesses
    public CustomDao customDao; // extra services of recognised businesses
    public LookupDatabase database; // the database the stores share


    public static ApplicationContext getInstance() {
        return ApplicationContextHolder.instance;
    }

    /**
     * 根据当前context的application context初始化各存储对象
     */
    public final synchronized void init(final Context context) {
        // Using the application context keeps the stores from holding on to the Activity or
        // Service that was passed in.
        database = new LookupDatabase(context.getApplicationContext());
        numberCache = new IncomingDao(database);
        markDao = new MarkDao(database);
        telephoneDao = new TelephoneDao(database);
        tagDao = new TagDao(database);
        customDao = new CustomDao(database);
    }
}
