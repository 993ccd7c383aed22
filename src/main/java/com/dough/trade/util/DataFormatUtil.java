package com.dough.trade.util;

import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.stock.Earnings;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

import tasty.common.Quantity;

/**
 * Text forms of trade values for tables and exports. Day counts are calendar days on the US
 * Eastern calendar, written as "12d".
 */
public final class DataFormatUtil {
  private DataFormatUtil() {
  }

  /** Two decimals, "0.85"; "--" when unknown. */
  public static String correlation(double correlation) {
    return Double.isNaN(correlation) ? "--" : String.format(Locale.US, "%.2f", correlation);
  }

  /** Days until the dividend date; null without one or once it has passed. */
  public static String daysToDividends(StockQuote quote) {
    return daysUntil(quote.getDividendDate());
  }

  /** Days until the expected earnings report; null unless one is expected today or later. */
  public static String daysToEarnings(StockQuote quote) {
    Earnings earnings = quote.getEarnings();
    if (null == earnings || !earnings.areVisibleAndRelevant(new Date())) {
      return null;
    }
    return daysUntil(earnings.getExpectedReportDate());
  }

  /** Days until the position's security expires, "0d" once expired; "" when it does not expire. */
  public static String daysToExpiration(PositionEntry entry) {
    Date expiration = null == entry ? null : entry.getSecurity().getExpirationDate();
    if (null == expiration) {
      return "";
    }
    return Math.max(0, ChronoUnit.DAYS.between(today(), day(expiration))) + "d";
  }

  /** The entry's quantity, negative when short. */
  public static String quantity(PositionEntry entry) {
    return quantity(entry.getQuantity(), entry.getPositionType(), entry.getSecurity());
  }

  /**
   * The quantity, with a minus sign when short: "-3", "1.5"; "" without a quantity. Every kind of
   * security is written the same way.
   */
  public static String quantity(Quantity quantity, PositionType positionType, Security security) {
    if (null == quantity) {
      return "";
    }
    return (positionType == PositionType.SHORT && !quantity.isZero() ? "-" : "") + quantity.toHumanString();
  }

  private static String daysUntil(Date date) {
    if (null == date) {
      return null;
    }
    long days = ChronoUnit.DAYS.between(today(), day(date));
    return days < 0 ? null : days + "d";
  }

  private static LocalDate today() {
    return LocalDate.now(ExpirationDateDetail.TRADING_ZONE);
  }

  private static LocalDate day(Date date) {
    return date.toInstant().atZone(ExpirationDateDetail.TRADING_ZONE).toLocalDate();
  }
}
