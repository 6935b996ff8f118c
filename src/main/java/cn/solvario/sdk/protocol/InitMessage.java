/*
 * Builds the first message sent after connecting: type 0 with up to eight tagged fields. A field
 * left at -1 or blank is left out of both the size and the output. If every field is left out, the
 * three-byte empty message is sent instead.
 */
package cn.solvario.sdk.protocol;

import java.io.UnsupportedEncodingException;

/**
 * 与服务器建立连接之后的初始化消息
 */
public class InitMessage extends BaseMessage {

	/**
	 * 用户游客标识, (-1为空的标识)
	 */
	public int userId = (byte) -1;
	/**
	 * 用户账号
	 */
	public String account;
	/**
	 * 密码
	 */
	public String password;
	/**
	 * sdk版本标识
	 */
	public String sdkVersionId;

	/**
	 * (byte) -1 widens to int -1, the value sizeOf and writeInt treat as absent.
	 */
	public int douId = (byte) -1;
	/**
	 * 客服标识id
	 */
	public String kfIds;
	/**
	 * 校验key
	 */
	public String key;
	/**
	 * 是否需要重新连接
	 */
	public byte reconnect = (byte) -1;

	public int computeSize() throws UnsupportedEncodingException {
		int size = 0;
		size += this.sizeOf(userId);
		size += this.sizeOf(account);
		size += this.sizeOf(password);
		size += this.sizeOf(sdkVersionId);
		size += this.sizeOf(douId);
		size += this.sizeOf(kfIds);
		size += this.sizeOf(key);
		size += this.sizeOf(reconnect);
		return size;
	}

	public byte[] encode() throws UnsupportedEncodingException {
		int maxLength = this.computeSize();
		if (maxLength <= 0) {
			return this.emptyMessage();
		}
		byte type = (byte) 0;
		byte[] buffer = this.allocate(maxLength, type);
		// Example: if only account "abc" is set, the size is 6 and the buffer is 9 bytes: the
		// header, then tag 1, length 3 and the text.
		Integer i[] = { 3 };
		writeInt(buffer, (byte) 0, userId, i);
		writeString(buffer, (byte) 0x01, account, i);
		writeString(buffer, (byte) 0x02, password, i);
		writeString(buffer, (byte) 0x03, sdkVersionId, i);
		writeInt(buffer, (byte) 0x04, douId, i);
		writeString(buffer, (byte) 0x05, kfIds, i);
		writeString(buffer, (byte) 0x06, key, i);
		writeByte(buffer, (byte) 0x07, reconnect, i);
		return buffer;
	}

	public String toString() {
		return "Init [userId=" + userId + ", account=" + account
				+ ", password=" + password + ", sdkVersionId=" + sdkVersionId
				+ ", douId=" + douId + ", kfIds=" + kfIds + ", key=" + key
				+ ", reconnect=" + reconnect + "]";
	}

}
