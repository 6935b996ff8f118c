/*
 * Static date and string helpers that share no state; formatting and parsing fall back to the
 * "yyyy-MM-dd HH:mm:ss" pattern and build a new SimpleDateFormat on each call.
 */
package cn.solvario.sdk.net2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {
	/**
	 * Takes startTime minus endTime in whole seconds, then divides by 60 for 'm' or 3600 for 'h';
	 * any other char returns seconds. For example, a 7,200,000 ms gap with 'h' gives 2.
	 */
	public static long timeDifference(Date startTime,Date endTime,char timeType) {
		long result;  
		try {
			result = (startTime.getTime() - endTime.getTime()) / 1000;
			if('m'==timeType)
				return result/60;
			else if('h'==timeType)
				return result/(60*60);
			
		} catch (Exception e) {
			// If the subtraction throws, for example on a null Date, the current epoch millis are
			// returned in place of a difference.
			result = System.currentTimeMillis();
		}
		return result;
	}
	public static String toSafeString(Object str) {
		if(str == null)
			return "";
		// Also maps an object whose string form is the literal "null" to an empty string.
		if(String.valueOf(str).equals("null"))
			return "";
		
		return String.valueOf(str);
	}
	
	public static String formatDate(Date date,String format) {
		if(date == null) {
			date = new Date();
		}
		if(format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}
	

	
	/**
	 * A null dtStr gives the current time, while a string that fails to parse gives null after the
	 * stack trace is printed.
	 */
	public static Date parseDate(String dtStr,String format) {
		if(dtStr == null) {
			return new Date();
		}
		if(format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = formatter.parse(dtStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

}
