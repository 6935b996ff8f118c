/*
 * Carries one network event from a connection to NetWorker through SelectorThread's queue.
 */
package com.evteza.net2;

import java.net.Socket;

final class NetMessage
{
  public NetMsgType type;
  public Socket socket;
  public int param1;
  public int param2;
  public byte[] payload;
  public int payloadLength;
}
