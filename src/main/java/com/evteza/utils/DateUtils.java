/*
 * Static date parsing with no shared state. A null string fails with a ParseException at offset 0
 * rather than a NullPointerException.
 */
package com.evteza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	/**
	 * Reads a date written "yyyy-MM-dd", such as a birthday; a time after the date is ignored.
	 */
	public static Date parseDate(String s) throws ParseException {
		if (s == null)
			throw new ParseException("null", 0);
		// Uses a fresh format on every call. It is lenient by default, so a month of 13 rolls into
		// the first month of the following year.
		return new SimpleDateFormat("yyyy-MM-dd").parse(s);
	}
}
