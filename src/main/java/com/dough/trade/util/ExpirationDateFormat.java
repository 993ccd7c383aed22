package com.dough.trade.util;

import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats on the US Eastern calendar, the calendar of expirations.
 */
public enum ExpirationDateFormat {
  /** "2024-01-19". */
  YYYYMMDD_DASHED("yyyy-MM-dd");

  private final DateTimeFormatter formatter;

  ExpirationDateFormat(String pattern) {
    this.formatter = DateTimeFormatter.ofPattern(pattern, Locale.US);
  }

  /** Null for a null date. */
  public String format(Date date) {
    return null == date ? null : formatter.format(date.toInstant().atZone(ExpirationDateDetail.TRADING_ZONE));
  }
}
