package com.dough.util;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats for display and export, in the device's time zone.
 */
public enum DateFormatter {
  /** Date, time and offset: "2024-03-15T09:30:00-04:00". */
  RFC_3339("yyyy-MM-dd'T'HH:mm:ssXXX"),
  /** "3/15/24". */
  SHORT_MONTH_DAY_YEAR("M/d/yy"),
  /** "3/15". */
  SHORT_MONTH_DAY("M/d"),
  /** "Mar 15". */
  ABBREV_MONTH_DAY("MMM d");

  private final DateTimeFormatter formatter;

  DateFormatter(String pattern) {
    this.formatter = DateTimeFormatter.ofPattern(pattern, Locale.US);
  }

  /** The formatted date, or null for a null date. */
  public String format(Date date) {
    if (null == date) {
      return null;
    }
    return formatter.format(date.toInstant().atZone(ZoneId.systemDefault()));
  }
}
