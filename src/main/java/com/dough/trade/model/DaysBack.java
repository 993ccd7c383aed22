package com.dough.trade.model;

/**
 * A preset range of days that ends now. CUSTOM means the dates are chosen by hand.
 */
public enum DaysBack {
  TODAY(0),
  ONE_WEEK(7),
  ONE_MONTH(30),
  THREE_MONTHS(90),
  ONE_YEAR(365),
  CUSTOM(-1);

  private final int days;

  DaysBack(int days) {
    this.days = days;
  }

  /** Days before today at which the range starts; -1 for CUSTOM. */
  public int getDays() {
    return days;
  }
}
