package cn.com.wo.db;

import android.provider.BaseColumns;

/**
 * Column names for the shanping table.
 */
public final class DBContext$ShanPingData implements BaseColumns {

        // To prevent someone from accidentally instantiating the contract class,
        // make the constructor private.
        private DBContext$ShanPingData() {}

        /* Defines the table contents */
        public static final String TABLE_NAME = "shanping";
        
        /**
         * Written from a boolean but never read back by ShanPingDao.
         */
        public static final String SP_FLAG = "sp_flag";      //是否打开
        public static final String SP_ID = "sp_id";    //闪屏Id
        public static final String SP_LNK = "sp_lnk";

        public static final String SP_URL = "sp_url";
    }
