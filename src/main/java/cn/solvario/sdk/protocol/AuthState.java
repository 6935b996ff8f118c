/*
 * Decodes the server's login-state reply. After skipping the 3-byte header it reads tag bytes
 * until end of stream. It stores tags 0 to 3, discards the length-prefixed payload of any other
 * tag, and pauses briefly after each field.
 */
package cn.solvario.sdk.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 登陆状态，服务器发给客户端的确认消息
 */
public class AuthState extends BaseMessage implements Serializable {

	/**
	 * 登陆的状态
	 */
	public byte state;
	public String kfNick;// 接待客服昵称
	public byte time; // 预计等待时间
	public byte retryTime; // 重连/登入 的尝试次数

	public void readFrom(InputStream in) throws IOException {
		// 跳过3字节消息头
		byte b[] = new byte[3];
		in.read(b);
		int type = -1;
		while ((type = in.read()) != -1) {
			if (type == 0) {
				this.state = readByte(in);
			} else if (type == 1) {
				this.kfNick = readString(in);
			} else if (type == 2) {
				this.time = readByte(in);
			} else if (type == 3) {
				this.retryTime = readByte(in);
			} else {
				this.readBytes(in);
			}
			this.pause();
		}
	}

	public String toString() {
		return "AuthState [state=" + state + ", kfNick=" + kfNick + ", time="
				+ time + ", retryTime=" + retryTime + "]";
	}
}
