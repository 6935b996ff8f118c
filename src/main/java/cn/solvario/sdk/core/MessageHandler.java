/*
 * Base for the handlers AdImageLoader notifies, with the contentId they show.
 */
package cn.solvario.sdk.core;

import android.os.Handler;

/**
 * A handler told when an image of its content (contentId, in msg.arg1) has loaded.
 */
public abstract class MessageHandler extends Handler {
	public int contentId;
}
