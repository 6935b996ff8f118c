/*
 * Lazily created singleton over the system message content URI; getLatestId reads the largest _id
 * stored there.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class SystemMessageProvider extends UriObserver
{
  private static SystemMessageProvider instance;

  private SystemMessageProvider()
  {
    this.uri = Uri.parse("content://com.evteza.zjh.sm/system_message");
  }

  /**
   * A context is stored only while getContext returns null, so the first one set is kept.
   */
  public static synchronized SystemMessageProvider getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new SystemMessageProvider();
    if (instance.getContext() == null)
      instance.setContext(paramContext);
    return instance;
  }

  public final int getLatestId()
  {
    // Sorting by _id descending puts the largest id in the first row; an empty result gives 0.
    Cursor localCursor = getContext().getContentResolver().query(getUri(), new String[] { "_id" }, null, null, "_id desc");
    int i;
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      i = localCursor.getInt(localCursor.getColumnIndex("_id"));
      localCursor.close();
    }
    else
    {
      localCursor.close();
      i = 0;
    }
    return i;
  }
}
