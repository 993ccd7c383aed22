package com.dough.trade.model.stock;

import com.dough.boule.Key;
import com.dough.util.DateHelper;

import java.util.Date;

/**
 * A company's next expected earnings report. The value is immutable; a StockQuote that gets a new
 * one reports the change under these keys as well as under its own.
 */
public class Earnings {
  public enum Property implements Key {
    expectedReportDate,
    timeOfDay
  }

  private final Date expectedReportDate;
  private final MarketTiming timeOfDay;

  public Earnings(Date expectedReportDate, MarketTiming timeOfDay) {
    this.expectedReportDate = expectedReportDate;
    this.timeOfDay = timeOfDay;
  }

  public Date getExpectedReportDate() {
    return expectedReportDate;
  }

  /** Null when not announced. */
  public MarketTiming getTimeOfDay() {
    return timeOfDay;
  }

  /** True when a report date is known and falls today or later. */
  public boolean areVisibleAndRelevant(Date now) {
    return null != expectedReportDate
        && !expectedReportDate.before(DateHelper.withDate(now).setToStartOfDay().toDate());
  }
}
