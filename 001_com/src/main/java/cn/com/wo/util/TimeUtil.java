/*
 * Converts between date strings, Date objects and epoch milliseconds using SimpleDateFormat in the
 * default locale and time zone, with a new formatter created on every call.
 */
package cn.com.wo.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * Returns null, after printing the stack trace, when the text does not match yyyyMMddHHmmss.
	 */
	public static Date StringToDate(String strDate) {
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = df.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatData(String strDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
		String strResult = null;
		try {
			// Returns the parsed Date's toString() form, not a string in the input pattern.
			strResult = df.parse(strDate)+"";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strResult;
	}
	public static String getFormatDate(String timstamp){
		String date = TimeUtil.getString(TimeUtil.getLong(timstamp,
				"yyyyMMdd"), "yyyy年MM月dd日");
		// getLong returns 0 for null, empty or unparseable input, so those cases yield an empty
		// string.
		if (TimeUtil.getLong(timstamp, "yyyyMMdd") == 0) {
			return "";
		} else {
			return date;
		}
	}
	public static String getFormatDateString(String date) {
		// HH is the 24-hour field, so an input hour from 00 to 23 is read as-is.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateDate;
		try {
			dateDate = formatter.parse(date);
			System.out.println(dateDate.toString());
			date = formatter1.format(dateDate);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 将时间字符串转换为时间戳
	 * 
	 * @param time
	 * @param format
	 * @return TIME
	 */
	public static long getLong(String time, String format) {
		if(time!=null&&!"".equals(time)&&format!=null&&!"".equals(format)){
			SimpleDateFormat sdr = new SimpleDateFormat(format);
			try {
				java.util.Date d = sdr.parse(time);
				// The result is milliseconds since the epoch, interpreted in the default time
				// zone.
				return d.getTime();
			} catch (Exception e) {
			}
		}
		return 0L;
	}

	/**
	 * 将时间戳转换为时间字符串
	 */
	public static String getString(long millis, String format) {
		SimpleDateFormat sdr = new SimpleDateFormat(format);
		// format(Object) accepts a Number and treats it as epoch milliseconds, which is why the
		// long is boxed.
		return sdr.format(Long.valueOf(millis));
	}
	public static String gettime() {
		// The literal spaces in the pattern are kept in the output, including the trailing ones.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

}
