/*
 * Front end to the network layer, driven by a static state of 0, 1 or 2. start moves 0 to 1 by
 * setting up NetWorker, SelectorThread and PacketRegistry; pause moves 1 to 2 by starting
 * NetWorker and the selector thread; stop moves 2 to 0 by stopping both. connect, setListener and
 * register take effect only once state is above 0.
 */
package com.evteza.net2;

import java.lang.reflect.InvocationTargetException;

public final class NetManager
{
  private static NetManager instance = null;
  private static byte state = 0;
  private EventDispatcher dispatcher = null;

  private NetManager()
  {
  }

  public static synchronized NetManager getInstance()
  {
    if (instance == null)
      instance = new NetManager();
    return instance;
  }

  public final synchronized int connect(String paramString, int paramInt)
  {
    // Before start, -1 is returned; otherwise the result is whatever NetWorker's addRequest
    // returns.
    return state > 0 ? NetWorker.getInstance().addRequest(paramString, paramInt) : -1;
  }

  public final synchronized void setListener(NetListener paramNetListener)
  {
    if (state > 0)
      EventDispatcher.setListener(paramNetListener);
  }

  public final synchronized boolean register(Integer paramInteger, Class paramClass)
  {
    if (state > 0)
    {
      try
      {
        // Keeps the reflective exception handlers below valid.
        if (false)
          throw (NoSuchMethodException)null;
        if (false)
          throw (InstantiationException)null;
        if (false)
          throw (IllegalAccessException)null;
        if (false)
          throw (InvocationTargetException)null;
        // Maps a message id to the packet class EventDispatcher instantiates for incoming data;
        // any reflective or argument failure is printed and false returned.
        PacketRegistry.getInstance().register(paramInteger, paramClass);
        return true;
      }
      catch (SecurityException localSecurityException)
      {
        localSecurityException.printStackTrace();
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        localIllegalArgumentException.printStackTrace();
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
        localNoSuchMethodException.printStackTrace();
      }
      catch (InstantiationException localInstantiationException)
      {
        localInstantiationException.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localIllegalAccessException.printStackTrace();
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        localInvocationTargetException.printStackTrace();
      }
    }
    return false;
  }

  public final synchronized boolean start()
  {
    if (state == 0)
    {
      this.dispatcher = new EventDispatcher();
      NetWorker.getInstance().init();
      SelectorThread.getInstance().init();
      PacketRegistry.getInstance();
      state = 1;
    }
    // Returns true in every state, including repeat calls.
    return true;
  }

  public final synchronized void stop()
  {
    if (2 == state)
    {
      // Stop acts only in state 2; state 1 is left unchanged.
      SelectorThread.getInstance().stop();
      NetWorker.getInstance().stop();
      state = 0;
    }
  }

  public final synchronized void pause()
  {
    if (1 == state)
    {
      NetWorker.getInstance().start5();
      SelectorThread.getInstance().start();
      state = 2;
    }
  }
}
