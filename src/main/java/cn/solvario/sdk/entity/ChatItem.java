/*
 * A chat message that FileUtil.saveChatItem stores as one JSON line through value(), and that
 * loadServiceList reads back with JsonUtil.fill into an item made by the no-argument constructor.
 */
package cn.solvario.sdk.entity;

import cn.solvario.sdk.net2.JsonUtil;

import org.json.JSONObject;

/**
 * One message of the customer-service chat. direction 0 is from the service, 1 from the user;
 * style 3 is sent, 4 failed to send.
 */
public class ChatItem {
	public int direction;
	public String senderName;
	public String time;
	public String content;
	public int style;

	/**
	 * Needed wherever an item is created empty and then filled from JSON, as loadServiceList does.
	 */
	public ChatItem() {
	}

	public ChatItem(int direction, String senderName, String time, String content, int style) {
		this.direction = direction;
		this.senderName = senderName;
		this.time = time;
		this.content = content;
		this.style = style;
	}

	public int getDirection() {
		return direction;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String key() {
		return "chat";
	}

	public JSONObject value() {
		return JsonUtil.toJson(this);
	}
}
