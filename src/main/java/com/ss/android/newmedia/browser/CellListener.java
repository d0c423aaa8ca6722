/*
 * Formats a timestamp as text relative to the current time, through one lazily created shared
 * instance whose suffix and just-now strings come from the application context.
 */
package com.ss.android.newmedia.browser;

import android.content.Context;

import com.ss.android.essay.criticism.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CellListener
{
  private static CellListener instance;
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
  private String minuteSuffix;
  private String hourSuffix;
  private String justNowText;
  private Date date;
  private Calendar calendar;

  public CellListener(Context paramContext)
  {
    this.minuteSuffix = paramContext.getString(R.string.ph);
    this.hourSuffix = paramContext.getString(R.string.pg);
    this.justNowText = paramContext.getString(R.string.pi);
    this.date = new Date();
    this.calendar = Calendar.getInstance();
  }

  /**
   * Double-checked creation: the outer test avoids locking once an instance exists, and the inner
   * test stops two threads that both passed the first test from each building one.
   */
  public static CellListener getInstance(Context paramContext)
  {
    if (instance == null)
    {
      synchronized (CellListener.class)
      {
        if (instance == null)
          instance = new CellListener(paramContext.getApplicationContext());
      }
    }
    return instance;
  }

  // Relative text for recent times, hours only within the current day, otherwise a date
  public final String formatTime(long paramLong)
  {
    long l1 = System.currentTimeMillis();
    // Age in whole seconds; a future timestamp gives a negative age and lands in the just-now
    // branch.
    long l2 = (l1 - paramLong) / 1000L;
    String str;
    if (l2 < 60L)
    {
      str = this.justNowText;
    }
    else if (l2 < 3600L)
    {
      // Example: 150 seconds old gives 150 / 60 = 2 followed by the minute suffix.
      str = l2 / 60L + this.minuteSuffix;
    }
    else
    {
      if (l2 < 86400L)
      {
        this.calendar.setTimeInMillis(l1);
        // 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, so this is the start of
        // today; a time under 24 hours old but before it, such as 23:50 seen at 00:30, falls
        // through to the date form.
        this.calendar.set(11, 0);
        this.calendar.set(12, 0);
        this.calendar.set(13, 0);
        if (paramLong >= this.calendar.getTimeInMillis())
          return l2 / 3600L + this.hourSuffix;
      }
      // Older times print in MM-dd HH:mm form using the shared Date and formatter.
      this.date.setTime(paramLong);
      str = this.dateFormat.format(this.date);
    }
    return str;
  }
}
