/*
 * Keeps the socket session alive from a background loop that wakes every 100 ms. On each pass, if
 * the connection is down and SocketMessageManager isn't stopped, it tries to connect to the
 * configured host and port. While the net manager is started, the socket is online and a session
 * id exists, it queues a heartbeat every 15 minutes and sends one item from the received queue.
 * start and stop toggle a running flag under the object lock, and the loop ends at its next check
 * after stop.
 */
package com.evteza.GoldenFlower;

import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.net.NetManager;

/**
 * 发送心跳线程
 *
 */
public final class HeartbeatThread implements Runnable {

    /**
     * Created once in the constructor; because a Java Thread can run only once, each instance
     * drives one loop.
     */
    private Thread thread;
    private boolean running = false;
    private boolean paused = false;
    /**
     * Both times start at 0, so the first connect attempt and the first heartbeat happen on the
     * first eligible pass.
     */
    private long lastHeartbeatTime = 0;
    private long lastConnectTime = 0;

    public HeartbeatThread(String name) {
        thread = new Thread(this, name);
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private synchronized boolean isPaused() {
        return paused;
    }

    public final synchronized void start() {
        if (isRunning()) {
            return;
        }
        running = true;
        thread.start();
    }

    public final synchronized void stop() {
        if (!isRunning()) {
            return;
        }
        // Wakes a paused loop so it can see running set to false and exit instead of waiting.
        if (isPaused()) {
            paused = false;
            notifyAll();
        }
        running = false;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                synchronized (this) {
                    if (!isRunning()) {
                        break;
                    }
                    if (isPaused()) {
                        wait();
                    }
                }
                Thread.sleep(100);
                if (!(SocketMessageManager.getInstance().getConnection().isConnected())
                        && !SocketMessageManager.getInstance().isStopped()) {
                    try {
                        // lastConnectTime is set only after connect returns without throwing, so a
                        // connect that throws is tried again on the next 100 ms pass.
                        if (System.currentTimeMillis() - lastConnectTime >= 10 * 1000) {
                            CommonTool.logDebug("web connect thread! java connect !");
                            CommonTool.logDebug(AppConfig.getString("network.md.host"));
                            CommonTool.logDebug(AppConfig.getString("network.md.port"));
                            SocketMessageManager.getInstance().getConnection().connect(
                                    AppConfig.getString("network.md.host"),
                                    AppConfig.getInt("network.md.port"));
                            lastConnectTime = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        TagLog.logErrorMessage("heartbeat", e.toString());
                    }
                }
                if (NetManager.getInstance().isStarted()
                        && SocketMessageManager.getInstance().isOnline()) {
                    if (GameApplication.getInstance().getSid() != null) {
                        // 15 * 60 * 1000 is 900000 ms, or fifteen minutes between heartbeats.
                        if (System.currentTimeMillis() - lastHeartbeatTime >= 15 * 60 * 1000) {
                            CommonTool.logDebug("Session sid : ***");
                            SocketMessageManager.getInstance().enqueue(("{'type':'Heartbeat','sid':'"
                                    + GameApplication.getInstance().getSid() + "'}").getBytes());
                            lastHeartbeatTime = System.currentTimeMillis();
                        }
                        // One queued item is sent per 100 ms pass, so a backlog drains at up to
                        // ten items per second, and only while a session id is set.
                        byte[] data = (byte[]) SocketMessageManager.getInstance().getReceivedQueue().poll();
                        if (data != null) {
                            SocketMessageManager.getInstance().getConnection().send(data);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            running = false;
        }
    }
}
