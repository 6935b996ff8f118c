/*
 * Runs one selector loop for all ChannelConnections. init creates the selector, a connection map
 * keyed by Socket and a message queue; register adds a connection's channel; start launches the
 * loop on a new thread. Each pass finishes pending connects and calls canRead and canWrite on
 * ready connections, disconnecting those that fail, then drains queued NetMessages to NetWorker.
 * stop ends the loop and closes every registered socket; init must run before register or start.
 */
package com.evteza.net2;

import java.io.IOException;
import java.net.Socket;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class SelectorThread
  implements Runnable
{
  private static SelectorThread instance = null;
  private Selector selector = null;
  private boolean stopped = false;
  private Map connections = null;
  private MessageQueue queue = null;

  private SelectorThread()
  {
  }

  public static synchronized SelectorThread getInstance()
  {
    if (instance == null)
      instance = new SelectorThread();
    return instance;
  }

  /**
   * Called by readers and connections, possibly from other threads; the message waits for the next
   * drain in run.
   */
  public final void enqueue(NetMessage paramNetMessage)
  {
    synchronized (this.queue)
    {
      this.queue.enqueue(paramNetMessage);
    }
  }

  public final boolean register(ChannelConnection paramChannelConnection)
  {
    boolean bool;
    synchronized (this.connections)
    {
      Socket localSocket = paramChannelConnection.getSocket();
      SocketChannel localSocketChannel = localSocket.getChannel();
      try
      {
        // 13 = OP_READ | OP_WRITE | OP_CONNECT
        localSocketChannel.register(this.selector, 13);
        // The socket is the key the run loop uses to find the connection for a selected channel.
        this.connections.put(localSocket, paramChannelConnection);
      }
      catch (ClosedChannelException localClosedChannelException)
      {
        localClosedChannelException.printStackTrace();
        // A closed channel is not added and false is returned.
        return false;
      }
      bool = true;
    }
    return bool;
  }

  public final synchronized boolean init()
  {
    boolean bool = false;
    try
    {
      this.stopped = false;
      this.queue = new MessageQueue();
      this.connections = new HashMap();
      this.queue.init();
      this.selector = Selector.open();
      bool = true;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return bool;
  }

  public final synchronized boolean unregister(ChannelConnection paramChannelConnection)
  {
    synchronized (this.connections)
    {
      Socket localSocket = paramChannelConnection.getSocket();
      this.connections.remove(localSocket);
    }
    // Always returns false, even when a connection was removed.
    return false;
  }

  public final synchronized void start()
  {
    this.stopped = false;
    // The new thread runs the singleton itself, so start must follow init.
    new Thread(instance, "cnetsel thread!").start();
  }

  public final void stop()
  {
    this.stopped = true;
    try
    {
      // The one-second wait gives the loop, which sleeps 100 ms and selects for up to 100 ms, time
      // to see the flag before the selector closes.
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    try
    {
      this.selector.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    // Closing the selector leaves its channels open, so each connection's socket is closed here.
    Iterator localIterator = this.connections.keySet().iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((Socket)localIterator.next()).close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    // Queued messages not yet drained are discarded.
    this.connections.clear();
    this.queue.clear();
  }

  @Override
  public final void run()
  {
    while (!this.stopped)
    {
      try
      {
        // Pauses 100 ms per pass; an interrupt calls stop.
        Thread.sleep(100L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
        stop();
      }
      int i;
      try
      {
        // Waits up to 100 ms; any selector failure calls stop and ends the loop.
        i = this.selector.select(100L);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        stop();
        return;
      }
      // Queued messages are drained only on passes where select reported ready keys.
      if (i != 0)
      {
        Iterator<SelectionKey> localIterator = this.selector.selectedKeys().iterator();
        while (localIterator.hasNext())
        {
          SelectionKey localSelectionKey = localIterator.next();
          if (localSelectionKey.isValid())
          {
            // Holding the connections lock keeps register and unregister from changing the map
            // during dispatch.
            synchronized (this.connections)
            {
              SocketChannel localSocketChannel = (SocketChannel)localSelectionKey.channel();
              Socket localSocket = localSocketChannel.socket();
              // Keys whose socket is not in the map are ignored.
              if (this.connections.containsKey(localSocket))
              {
                ChannelConnection localChannelConnection = (ChannelConnection)this.connections.get(localSocket);
                // Exceptions from one connection, including a key cancelled by a disconnect, are
                // swallowed so the loop goes on to the next key.
                try
                {
                  // The connect event is raised only after finishConnect succeeds; a failure there
                  // is printed and the connection is disconnected.
                  if ((localSelectionKey.isConnectable()) && (localSocketChannel.isConnectionPending()))
                  {
                    try
                    {
                      localSocketChannel.finishConnect();
                      localChannelConnection.notifyConnected();
                    }
                    catch (IOException localIOException)
                    {
                      localIOException.printStackTrace();
                      localChannelConnection.disconnect();
                    }
                  }
                  int j;
                  // j records a read-side disconnect so the write check is skipped for that
                  // connection.
                  if ((localSelectionKey.isReadable()) && (!localChannelConnection.canRead()))
                  {
                    localChannelConnection.disconnect();
                    j = 1;
                  }
                  else
                  {
                    j = 0;
                  }
                  if ((j == 0) && (localSelectionKey.isWritable()) && (!localChannelConnection.canWrite()))
                    localChannelConnection.disconnect();
                }
                catch (CancelledKeyException localCancelledKeyException)
                {
                }
                catch (Exception localException)
                {
                }
              }
            }
          }
          // Selected keys stay in the set until removed, so each is removed after handling.
          localIterator.remove();
        }
        synchronized (this.queue)
        {
          while (true)
          {
            // Each message goes to NetWorker in the order it was enqueued.
            NetMessage localNetMessage = this.queue.poll();
            if (localNetMessage == null)
              break;
            NetWorker.getInstance().enqueueEvent(localNetMessage);
          }
        }
      }
    }
  }
}
