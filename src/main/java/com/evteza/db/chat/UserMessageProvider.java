/*
 * Lazily created singleton bound to the user message content URI; getInstance stores a context
 * only while none is set, so later contexts are ignored.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.net.Uri;

public final class UserMessageProvider extends UriObserver
{
  private static UserMessageProvider instance;

  private UserMessageProvider()
  {
    this.uri = Uri.parse("content://com.evteza.zjh.um/user_message");
  }

  public static synchronized UserMessageProvider getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new UserMessageProvider();
    if (instance.getContext() == null)
      instance.setContext(paramContext);
    return instance;
  }
}
