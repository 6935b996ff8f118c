/*
 * Forwards network events to one static NetListener; every notification is dropped while no
 * listener is set.
 */
package com.evteza.net2;

final class EventDispatcher
{
  public static NetListener listener = null;

  public static void notifyConnect()
  {
    if (listener != null)
      listener.onSocketEvent(SocketEvent.SOCK_CONNECT, null);
  }

  public static void notifyEvent(int paramInt, NetCallback paramNetCallback)
  {
    if (listener != null)
      listener.onRequestDone(paramInt, paramNetCallback);
  }

  public static void dispatchData(int paramInt, byte[] paramArrayOfByte)
  {
    // The message id selects a Packet class in PacketRegistry; an id with no packet is dropped,
    // otherwise the packet gets its id and body before delivery as SOCK_DATA.
    Packet localPacket = PacketRegistry.getInstance().createPacket(Integer.valueOf(paramInt));
    if ((localPacket != null) && (listener != null))
    {
      localPacket.setMessageId(paramInt);
      localPacket.setBody(paramArrayOfByte);
      listener.onSocketEvent(SocketEvent.SOCK_DATA, localPacket);
    }
  }

  public static void setListener(NetListener paramNetListener)
  {
    listener = paramNetListener;
  }

  public static void notifyClose()
  {
    if (listener != null)
      listener.onSocketEvent(SocketEvent.SOCK_CLOSE, null);
  }
}
