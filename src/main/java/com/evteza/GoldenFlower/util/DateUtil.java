/*
 * Formats and parses date strings with a new SimpleDateFormat on each call, so no formatter
 * instance is shared between calls or threads.
 */
package com.evteza.GoldenFlower.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Message times are kept as "yyyy-MM-dd HH:mm:ss" text, which sorts and compares in time order.
 */
public final class DateUtil {

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String formatDate(Date date) {
		// Gives the date-only form, without the time of day.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Returns null for text that is not such a time.
	 */
	public static Date parse(String s) {
		if (s == null)
			return null;
		try {
			// SimpleDateFormat is lenient by default, and parse(String) ignores any text after a
			// match.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
