/*
 * Wraps an id, name, date and image in one value object. It orders entries by date, so sorting a
 * list of them puts the earliest date first.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

import java.util.Date;

public final class DatedEntry implements Comparable
{
  private Bitmap image;
  private Date date;
  private int id;
  private String name;

  public DatedEntry(int id, String name, Date date, Bitmap image)
  {
    this.id = id;
    this.name = name;
    this.date = date;
    this.image = image;
  }

  public final int getId()
  {
    return this.id;
  }

  public final String getName()
  {
    return this.name;
  }

  public final Bitmap getImage()
  {
    return this.image;
  }

  /**
   * Throws ClassCastException when given anything other than a DatedEntry, and
   * NullPointerException when either date is null.
   */
  public final int compareTo(Object another)
  {
    DatedEntry entry = (DatedEntry)another;

    // compare by sign so that a large time difference cannot overflow an int
    long diff = this.date.getTime() - entry.date.getTime();
    // For example, dates 1000 ms and 4000 ms apart give -1 for the earlier entry and 1 for the
    // later one; equal times give 0.
    return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
  }

  public final Date getDate()
  {
    return this.date;
  }
}
