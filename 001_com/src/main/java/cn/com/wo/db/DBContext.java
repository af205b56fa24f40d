package cn.com.wo.db;

/**
 * Holder for the table contracts defined in the DBContext$ classes.
 */
public class DBContext {}
