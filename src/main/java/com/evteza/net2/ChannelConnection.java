/*
 * Owns one non-blocking socket connection. connect opens the channel, attaches a ChannelReader and
 * a SocketWriteBuffer and registers with SelectorThread, whose loop then calls notifyConnected,
 * canRead and canWrite as the channel becomes ready. handlePacket wraps an outgoing Packet in a
 * frame and appends it to the write buffer; disconnect posts a close message, closes the socket
 * and unregisters. The closed flag, set by onReady and cleared by connect, turns sends and reads
 * into no-ops that report success.
 */
package com.evteza.net2;

import com.evteza.utils.ByteUtils;
import com.evteza.utils.CheckSum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;

final class ChannelConnection
  implements NetCallback
{
  private SocketChannel channel = null;
  private ChannelReader reader = null;
  private SocketWriteBuffer writer = null;
  private boolean closed = false;

  // Prepends the frame header (magic, lengths, checksum) to the body.
  private static byte[] encode(byte[] paramArrayOfByte)
  {
    // The header is 8 magic bytes plus six 4-byte fields, so 32 bytes, the 32 in the stated length.
    int i = paramArrayOfByte.length;
    // An empty array is returned if writing fails.
    byte[] arrayOfByte1 = "".getBytes();
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(i + 32);
      localByteArrayOutputStream.reset();
      // Example: a 17-byte body gives the fields 17 and 49, a zero field, its checksum and two
      // zeros, then the body, for 49 bytes in all.
      localByteArrayOutputStream.write(PacketHeader.magic);
      localByteArrayOutputStream.write(ByteUtils.int2Bytes(i, 2));
      localByteArrayOutputStream.write(ByteUtils.int2Bytes(i + 32, 2));
      int j = CheckSum.getInt(paramArrayOfByte, 0, i);
      // This field is written as 0; ChannelReader compares the checksum only when bit 0x2 of it is
      // set.
      localByteArrayOutputStream.write(ByteUtils.int2Bytes(0, 2));
      localByteArrayOutputStream.write(ByteUtils.int2Bytes(j, 2));
      localByteArrayOutputStream.write(ByteUtils.int2Bytes(0, 2));
      localByteArrayOutputStream.write(ByteUtils.int2Bytes(0, 2));
      localByteArrayOutputStream.write(paramArrayOfByte);
      arrayOfByte1 = localByteArrayOutputStream.toByteArray();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return arrayOfByte1;
  }

  @Override
  public final void onReady()
  {
    this.closed = true;
  }

  /**
   * Synchronized so packets from several threads are framed and appended one at a time; returns
   * the write buffer's append result, or true without writing once closed.
   */
  @Override
  public final synchronized boolean handlePacket(Packet paramPacket)
  {
    boolean bool = false;
    if (this.closed)
    {
      bool = true;
    }
    else
    {
      byte[] arrayOfByte1 = paramPacket.getBody();
      int i;
      if (arrayOfByte1 == null)
        i = 0;
      else
        i = arrayOfByte1.length;
      try
      {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(i + 12);
        // The inner body is a 4-byte zero, the 4-byte message id and a 4-byte length, followed by
        // the payload; a null body sends length 0.
        localByteArrayOutputStream.write(ByteUtils.int2Bytes(0, 2));
        localByteArrayOutputStream.write(ByteUtils.int2Bytes(paramPacket.messageId, 2));
        localByteArrayOutputStream.write(ByteUtils.int2Bytes(i, 2));
        if (arrayOfByte1 != null)
          localByteArrayOutputStream.write(arrayOfByte1);
        // Example: a 5-byte payload becomes a 17-byte inner body and then a 49-byte frame.
        bool = this.writer.append(encode(localByteArrayOutputStream.toByteArray()));
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    return bool;
  }

  public final boolean connect(String paramString, int paramInt)
  {
    boolean bool = true;
    try
    {
      this.closed = false;
      // The channel is non-blocking, so connect returns before the handshake ends; SelectorThread
      // completes it with finishConnect.
      this.channel = SocketChannel.open();
      this.channel.configureBlocking(false);
      this.channel.socket().setReuseAddress(true);
      // Linger on with timeout 0 makes close reset the connection at once instead of draining
      // unsent data.
      this.channel.socket().setSoLinger(true, 0);
      this.channel.connect(new InetSocketAddress(paramString, paramInt));
      this.reader = new ChannelReader();
      this.reader.open(this.channel);
      this.writer = new SocketWriteBuffer();
      this.writer.open(this.channel);
      // Registration comes after the reader and writer exist, since the selector loop calls
      // canRead and canWrite on them.
      SelectorThread.getInstance().register(this);
    }
    catch (IOException localIOException1)
    {
      // On failure the partial setup is torn down and false returned.
      localIOException1.printStackTrace();
      try
      {
        this.reader.reset();
        this.writer.close();
        this.channel.socket().close();
        this.channel.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
      }
      bool = false;
    }
    return bool;
  }

  public final Socket getSocket()
  {
    return this.channel.socket();
  }

  public final boolean canRead()
  {
    // While closed nothing is read and true is returned, so the selector keeps the connection;
    // otherwise false from the reader means end of stream or an I/O error.
    return !this.closed ? this.reader.readAvailable() : true;
  }

  public final boolean canWrite()
  {
    // Pending bytes are flushed and the flush result returned; with nothing pending the result is
    // true unless closed, and false leads SelectorThread to disconnect.
    return this.writer.size() <= 0 ? !this.closed : this.writer.flush();
  }

  /**
   * Posts a CONNECT message with no payload; SelectorThread passes it to NetWorker when it next
   * drains its queue.
   */
  public final void notifyConnected()
  {
    NetMessage localNetMessage = new NetMessage();
    localNetMessage.type = NetMsgType.NET_MSG_TYPE_CONNECT;
    localNetMessage.socket = this.channel.socket();
    localNetMessage.param1 = 0;
    localNetMessage.param2 = 0;
    localNetMessage.payload = "".getBytes();
    localNetMessage.payloadLength = 0;
    SelectorThread.getInstance().enqueue(localNetMessage);
  }

  public final void disconnect()
  {
    // The CLOSE message is built before the socket closes and carries the same Socket object used
    // as this connection's key.
    NetMessage localNetMessage = new NetMessage();
    localNetMessage.type = NetMsgType.NET_MSG_TYPE_CLOSE;
    localNetMessage.socket = this.channel.socket();
    localNetMessage.param1 = 0;
    localNetMessage.param2 = 0;
    localNetMessage.payload = "".getBytes();
    localNetMessage.payloadLength = 0;
    SelectorThread.getInstance().enqueue(localNetMessage);
    try
    {
      this.channel.socket().close();
      this.channel.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    this.reader.reset();
    this.writer.close();
    // Unregister runs last and finds the connection by that same Socket object, which still works
    // as a map key after close.
    SelectorThread.getInstance().unregister(this);
  }
}
