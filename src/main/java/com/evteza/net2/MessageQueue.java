/*
 * FIFO of NetMessage objects; init must run first, and enqueue and poll lock the underlying list
 * so other threads and the selector thread can share it.
 */
package com.evteza.net2;

import java.util.LinkedList;
import java.util.Queue;

final class MessageQueue
{
  private Queue queue = null;

  public final void init()
  {
    this.queue = new LinkedList();
  }

  public final void enqueue(NetMessage paramNetMessage)
  {
    synchronized (this.queue)
    {
      this.queue.add(paramNetMessage);
      return;
    }
  }

  public final void clear()
  {
    this.queue.clear();
  }

  /**
   * Returns null when the queue is empty.
   */
  public final NetMessage poll()
  {
    synchronized (this.queue)
    {
      NetMessage localNetMessage = (NetMessage)this.queue.poll();
      return localNetMessage;
    }
  }
}
