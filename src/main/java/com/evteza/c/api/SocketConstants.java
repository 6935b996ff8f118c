/*
 * A final public class that declares no members at all.
 */
package com.evteza.c.api;

public final class SocketConstants {
}
