package cn.com.wo.db;

import android.provider.BaseColumns;

/**
 * Column names for the flow_used table; _ID comes from BaseColumns.
 */
public final class DBContext$FlowUsedData implements BaseColumns {

        // To prevent someone from accidentally instantiating the contract class,
        // make the constructor private.
        private DBContext$FlowUsedData() {}

        /* Defines the table contents */
        public static final String TABLE_NAME = "flow_used";
        
        public static final String USE_DATE = "use_date";      //使用流量时间
        /**
         * The DAO writes and reads this value as a string.
         */
        public static final String USE_FLOW = "use_flow";    //使用流量
        
        public static final String USE_NAME = "use_name";   //使用者
        
    }
