/*
 * Passes a date straight through to DateUtil.format.
 */
package com.evteza.GoldenFlower.util;

import java.util.Date;

public final class DateFormatter {

	/**
	 * "yyyy-MM-dd HH:mm:ss", the form of every "dattime" column.
	 */
	public static String format(Date date) {
		return DateUtil.format(date);
	}
}
