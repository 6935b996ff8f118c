/*
 * Holds the 8-byte marker that begins every frame.
 */
package com.evteza.net2;

final class PacketHeader
{
  public static final byte[] magic = "o8&X>2k#".getBytes();
}
