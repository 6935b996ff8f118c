/*
 * Collects bytes from a socket channel into a growing buffer and cuts complete frames out of it.
 * Each frame is checked against the 8-byte magic, its two lengths and, when flagged, its checksum;
 * a good frame's inner payload is posted to SelectorThread as a READ message. Bytes that do not
 * start a frame are skipped one at a time, and a trailing partial frame stays buffered for the
 * next call. open must be called before readAvailable or reset.
 */
package com.evteza.net2;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.utils.CheckSum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

final class ChannelReader
{
  private SocketChannel channel = null;
  private ByteArrayOutputStream buffer = null;

  public final void reset()
  {
    try
    {
      // Closing a ByteArrayOutputStream has no effect, so the reset is what empties it.
      this.buffer.reset();
      this.buffer.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public final boolean open(SocketChannel paramSocketChannel)
  {
    this.channel = paramSocketChannel;
    // 10240 is only an initial capacity; the buffer grows as needed.
    this.buffer = new ByteArrayOutputStream(10240);
    this.buffer.reset();
    return true;
  }

  public final boolean readAvailable()
  {
    boolean bool1 = true;
    try
    {
      synchronized (this.buffer)
      {
        // At most 4096 bytes are read per call; a read of 0 changes nothing and still returns
        // true.
        ByteBuffer localByteBuffer = ByteBuffer.allocate(4096);
        int i = this.channel.read(localByteBuffer);
        if (i > 0)
        {
          ((Buffer)localByteBuffer).flip();
          byte[] arrayOfByte1 = new byte[localByteBuffer.limit()];
          localByteBuffer.get(arrayOfByte1);
          this.buffer.write(arrayOfByte1);
          this.buffer.flush();
          synchronized (this.buffer)
          {
            this.buffer.size();
            byte[] arrayOfByte2 = this.buffer.toByteArray();
            // j is the offset of the first unconsumed byte in the snapshot.
            int j = 0;
            // Scans the buffered bytes for complete frames; unmatched bytes are skipped one at a time.
            while (true)
            {
              byte[] arrayOfByte3 = new byte[arrayOfByte2.length - j];
              try
              {
                System.arraycopy(arrayOfByte2, j, arrayOfByte3, 0, arrayOfByte2.length - j);
              }
              catch (IndexOutOfBoundsException localIndexOutOfBoundsException1)
              {
                TagLog.logInfo("SOCKET", "数组拷贝越界1处！");
              }
              int i1 = arrayOfByte3.length;
              // Fewer than 32 bytes cannot hold a header, so the rest waits for more data.
              if (i1 < 32)
                break;
              BinaryReader localBinaryReader = new BinaryReader(arrayOfByte3);
              if (true != localBinaryReader.readString(8).equals(new String(PacketHeader.magic)))
              {
                j++;
                continue;
              }
              // i2 is the body length and i3 the whole frame length.
              int i2 = localBinaryReader.readInt();
              int i3 = localBinaryReader.readInt();
              // A frame not yet fully received stops the scan and stays buffered.
              if (i1 < i3)
                break;
              // Lengths that disagree mean this offset is not a frame start, so the scan moves one
              // byte on.
              if (i2 + 32 == i3)
              {
                int i4 = localBinaryReader.readInt();
                int i5 = localBinaryReader.readInt();
                localBinaryReader.readInt();
                localBinaryReader.readInt();
                byte[] arrayOfByte4 = localBinaryReader.readBytes(i2);
                // The checksum is compared only when bit 0x2 of the flags is set; a mismatch skips
                // one byte.
                if (((i4 & 0x2) > 0) && (i5 != CheckSum.getInt(arrayOfByte4, 0, i2)))
                {
                  j++;
                  continue;
                }
                localBinaryReader.seekToDataStart();
                // The body begins with two ints, passed on as param1 and param2, and the payload
                // length i9, which must lie between 0 and the body length.
                int i7 = localBinaryReader.readInt();
                int i8 = localBinaryReader.readInt();
                int i9 = localBinaryReader.readInt();
                if ((i9 < 0) || (i9 > i2))
                {
                  j++;
                  continue;
                }
                byte[] arrayOfByte5 = localBinaryReader.readBytes(i9);
                NetMessage localNetMessage = new NetMessage();
                localNetMessage.type = NetMsgType.NET_MSG_TYPE_READ;
                localNetMessage.socket = this.channel.socket();
                localNetMessage.param1 = i7;
                localNetMessage.param2 = i8;
                localNetMessage.payload = arrayOfByte5;
                localNetMessage.payloadLength = i9;
                SelectorThread.getInstance().enqueue(localNetMessage);
                // Example: 100 buffered bytes hold a 49-byte frame and the start of a 60-byte one;
                // the first is posted and j becomes 49, then 51 bytes are fewer than 60, so the
                // scan stops and those 51 bytes are kept.
                j += i3;
                continue;
              }
              j++;
            }
            byte[] arrayOfByte6 = new byte[arrayOfByte2.length - j];
            try
            {
              System.arraycopy(arrayOfByte2, j, arrayOfByte6, 0, arrayOfByte2.length - j);
            }
            catch (IndexOutOfBoundsException localIndexOutOfBoundsException2)
            {
              TagLog.logInfo("SOCKET", "数组拷贝越界2处！");
            }
            try
            {
              // The buffer is replaced with the unconsumed tail.
              this.buffer.reset();
              this.buffer.write(arrayOfByte6);
              this.buffer.flush();
            }
            catch (IOException localIOException2)
            {
              localIOException2.printStackTrace();
            }
          }
          ((Buffer)localByteBuffer).clear();
          ((Buffer)localByteBuffer).flip();
        }
        else if (i < 0)
        {
          // A negative read means end of stream; false tells SelectorThread to disconnect.
          bool1 = false;
        }
      }
    }
    catch (IOException localIOException1)
    {
      bool1 = false;
    }
    return bool1;
  }
}
