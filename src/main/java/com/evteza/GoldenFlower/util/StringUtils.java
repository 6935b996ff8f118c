/*
 * Counts null, empty and whitespace-only strings as blank.
 */
package com.evteza.GoldenFlower.util;

public final class StringUtils {
	public static boolean isBlank(String src) {
		return (null == src) || (0 == src.trim().length());
	}
}
