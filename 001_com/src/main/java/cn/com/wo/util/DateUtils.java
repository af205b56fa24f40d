/*
 * Converts compact timestamp strings of the form yyyyMMddHHmmss or yyyyMMdd into other patterns.
 * Each call builds a fresh pair of SimpleDateFormat objects, and the methods return "" when
 * parsing fails. getYearPlusMonth reads the current time in a GMT+8 zone, and formatDate simply
 * delegates to reformatDateTime.
 */
package cn.com.wo.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式工具转换类
 *
 */
public class DateUtils {
	
	/**
	 * 格式化时间： 将 20160114132615 转为 2016-01-14 13:26:15
	 * @param timeStamp
	 * @return
	 */
	public static String formatTimestamp(String timeStamp) {
		// SimpleDateFormat is lenient by default, so an out-of-range field rolls over:
		// "20161301000000" parses as 2017-01-01 00:00:00.
		SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMddHHmmss");
		// For example, "20160114132615" becomes "2016-01-14 13:26:15".
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = "";
		try {
			Date d = sdf.parse(timeStamp);
			System.out.println(d.toString());
			dateStr = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/**
	 * 得到时间戳：年+月
	 * @return
	 */
	public static int getYearPlusMonth() {
        Time t=new Time("GMT+8");
            t.setToNow();
        int year = t.year;
        int month = t.month;
        // Time.month is zero-based and the two values are added, not concatenated, so on 14
        // January 2016 this returns 2016 + 0 = 2016.
        return year+month;
	}
	
	/**
	 * 格式化时间：将 20160114132615 转为 dateFormat 指定的格式
	 * @param dateTime
	 * @param dateFormat
	 * @return
	 */
	public static String reformatDateTime(String dateTime, String dateFormat) {
		String reFormatDate = "";
		try {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormat);
		// A ParseException is swallowed silently and leaves "" as the result.
		Date rs = sdf.parse(dateTime);
		reFormatDate = sdf2.format(rs);
		} catch (ParseException e) {
		}
		return reFormatDate;
	}
	
	 /**
     * 格式化时间：将 20160114 转为 dateFormat 指定的格式
     * @param dateTime
     * @param dateFormat
     * @return
     */
    public static String reformatDate(String dateTime, String dateFormat) {
        String reFormatDate = "";
        try {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormat);
        Date rs = sdf.parse(dateTime);
        // With the pattern "yyyy/MM/dd", "20160114" becomes "2016/01/14".
        reFormatDate = sdf2.format(rs);
        } catch (ParseException e) {
        }
        return reFormatDate;
    }

    /**
     * The form of {@link #reformatDateTime} that the home screen calls: 20160114132615 to
     * dateFormat.
     */
    public static String formatDate(String dateTime, String dateFormat) {
        return reformatDateTime(dateTime, dateFormat);
    }
}
