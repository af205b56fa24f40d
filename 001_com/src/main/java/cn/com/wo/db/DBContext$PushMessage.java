package cn.com.wo.db;

import android.provider.BaseColumns;

/**
 * Column names for the push_message table; the DAO sorts on flag then pshID.
 */
public final class DBContext$PushMessage implements BaseColumns {

        // To prevent someone from accidentally instantiating the contract class,
        // make the constructor private.
        private DBContext$PushMessage() {}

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
