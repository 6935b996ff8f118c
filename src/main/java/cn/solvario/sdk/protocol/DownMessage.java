/*
 * Decodes a message pushed by the server. After the 3-byte header it reads tags until end of
 * stream: strings for tags 0, 1 and 3, a byte for tag 2 and a four-byte int for tag 4. Any other
 * tag is skipped using its length prefix.
 */
package cn.solvario.sdk.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 服务器给客户端推送的消息
 */
public class DownMessage extends BaseMessage implements Serializable {

	public String kfNickName;
	public String msg;
	public byte isOffLine = 0; // 是否离线消息
	public String replyTime;// 回复时间
	/**
	 * Stays at -1 if tag 4 never arrives.
	 */
	public int msgLevel=-1;//消息级别

	public void readFrom(InputStream in) throws IOException {
		// 跳过3字节消息头
		byte b[] = new byte[3];
		in.read(b);
		int type = -1;
		while ((type = in.read()) != -1) {
			if (type == 0) {
				this.kfNickName = readString(in);
			} else if (type == 1) {
				this.msg = readString(in);
			} else if (type == 2) {
				this.isOffLine = readByte(in);
			} else if (type == 3) {
				this.replyTime = readString(in);
			} else if(type == 4){
				this.msgLevel=readInt(in);
			}else {
				this.readBytes(in);
			}
			this.pause();
		}
	}

	public String toString() {
		return "MsgDown [kfNickName=" + kfNickName + ", msg=" + msg
				+ ", isOffLine=" + isOffLine + ", replyTime=" + replyTime+", msgLevel="+msgLevel + "]";
	}

}
