/*
 * Declares an empty utility class with no members.
 */
package com.evteza.utils;

public class StringUtils {

}
