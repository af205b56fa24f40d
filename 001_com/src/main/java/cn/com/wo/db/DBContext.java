package cn.com.wo.db;

import android.provider.BaseColumns;

/**
 * Holder for the table contracts, one nested class a table.
 */
public class DBContext {

    /**
     * Column names for the flow_used table; _ID comes from BaseColumns.
     */
    public static final class FlowUsedData implements BaseColumns {

            // To prevent someone from accidentally instantiating the contract class,
            // make the constructor private.
            private FlowUsedData() {}

            /* Defines the table contents */
            public static final String TABLE_NAME = "flow_used";

            public static final String USE_DATE = "use_date";      //使用流量时间
            /**
             * The DAO writes and reads this value as a string.
             */
            public static final String USE_FLOW = "use_flow";    //使用流量

            public static final String USE_NAME = "use_name";   //使用者

        }

    /**
     * Column names for the push_message table; the DAO sorts on flag then pshID.
     */
    public static final class PushMessage implements BaseColumns {

            // To prevent someone from accidentally instantiating the contract class,
            // make the constructor private.
            private PushMessage() {}

            /* Defines the table contents */
            public static final String TABLE_NAME = "push_message";

            public static final String APK = "apk";      //安装包地址
            public static final String CON = "con";
            /**
             * 0 means unread and 1 means read, as PushDao writes them.
             */
            public static final String FLAG = "flag";
            public static final String LNK = "lnk";
            public static final String MOREINF = "moreInf";
            public static final String MSGTYP = "msgTyp";
            public static final String PICPATH = "picPath";
            public static final String PSHID = "pshID";
            public static final String TTL = "ttl";
            /**
             * Stored as text in "yyyy-MM-dd HH:mm:ss" form.
             */
            public static final String DATE = "date";
        }

    /**
     * Column names for the shanping table.
     */
    public static final class ShanPingData implements BaseColumns {

            // To prevent someone from accidentally instantiating the contract class,
            // make the constructor private.
            private ShanPingData() {}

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
}
