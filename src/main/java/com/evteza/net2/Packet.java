/*
 * Base message type: subclasses supply the body through setBody and getBody, and send hands the
 * packet to its sink, which setSink must set first.
 */
package com.evteza.net2;

public class Packet
{
  protected NetCallback sink = null;
  protected int messageId;

  public final void setSink(NetCallback paramNetCallback)
  {
    this.sink = paramNetCallback;
  }

  public void setBody(byte[] paramArrayOfByte)
  {
  }

  public byte[] getBody()
  {
    return null;
  }

  public final void setMessageId(int paramInt)
  {
    this.messageId = paramInt;
  }

  public final int getMessageId()
  {
    return this.messageId;
  }

  public final void send()
  {
    this.sink.handlePacket(this);
  }
}
