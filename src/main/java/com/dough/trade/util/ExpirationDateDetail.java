package com.dough.trade.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * The day on which something expires, on the US Eastern calendar. Equal days are equal whatever
 * the time of day of the dates they came from.
 */
public final class ExpirationDateDetail {
  static final ZoneId TRADING_ZONE = ZoneId.of("America/New_York");

  private final LocalDate day;
  private final Date expirationDate;

  private ExpirationDateDetail(Date expirationDate) {
    this.expirationDate = expirationDate;
    this.day = expirationDate.toInstant().atZone(TRADING_ZONE).toLocalDate();
  }

  public static ExpirationDateDetail of(Date expirationDate) {
    return new ExpirationDateDetail(expirationDate);
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ExpirationDateDetail && day.equals(((ExpirationDateDetail) o).day);
  }

  @Override
  public int hashCode() {
    return day.hashCode();
  }

  @Override
  public String toString() {
    return day.toString();
  }
}
