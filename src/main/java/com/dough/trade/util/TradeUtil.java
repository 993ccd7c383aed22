package com.dough.trade.util;

import java.util.Calendar;
import java.util.Date;

import com.dough.util.DateHelper;

/**
 * Trading-session arithmetic for the regular US equities session, 09:30 to 16:00 US Eastern time on
 * weekdays. Exchange holidays are not known here, so they count as trading days.
 */
public final class TradeUtil {
  private TradeUtil() {}

  /** Whole seconds since the epoch, rounded down. */
  public static long toSeconds(long timeInMillis) {
    return Math.floorDiv(timeInMillis, 1000L);
  }

  /**
   * True on a weekday when the current second is at or after the open and before the close. The
   * close second itself is closed. The day of week uses java.util.Calendar numbering, SUNDAY = 1 to
   * SATURDAY = 7.
   */
  public static boolean isMarketOpenSeconds(int dayOfWeek, long currentSeconds, long marketOpenSeconds, long marketCloseSeconds) {
    boolean weekday = dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
    return weekday && currentSeconds >= marketOpenSeconds && currentSeconds < marketCloseSeconds;
  }

  /** The first 16:00 US Eastern close on a weekday strictly after the given time. */
  public static Date nextEquitiesMarketClose(Date after) {
    DateHelper close = DateHelper.withDate(after).setToEndOfTradingTime();
    while (close.getTimeInMillis() <= after.getTime() || !close.isWeekday()) {
      close.addDay(1).setToEndOfTradingTime();
    }
    return close.toDate();
  }
}
