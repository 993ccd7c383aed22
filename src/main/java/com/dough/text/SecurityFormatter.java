package com.dough.text;

import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;
import com.dough.trade.util.ExpirationDateFormat;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Text forms of a security's option terms. Days are counted on the US Eastern calendar.
 */
public final class SecurityFormatter {
  private static final ZoneId TRADING_ZONE = ZoneId.of("America/New_York");

  private SecurityFormatter() {
  }

  /** Calendar days until expiration, "12d", and "0d" once expired; "" when it does not expire. */
  public static String daysToExpiration(Security security) {
    Date expiration = security.getExpirationDate();
    if (null == expiration) {
      return "";
    }
    LocalDate day = expiration.toInstant().atZone(TRADING_ZONE).toLocalDate();
    return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(TRADING_ZONE), day)) + "d";
  }

  /** "2024-01-19"; null when it does not expire. */
  public static String expirationDate(Security security) {
    return ExpirationDateFormat.YYYYMMDD_DASHED.format(security.getExpirationDate());
  }

  /** The strike without trailing zeros: "150", "152.5". */
  public static String strikePrice(Security security) {
    return BigDecimal.valueOf(security.getStrikePrice()).stripTrailingZeros().toPlainString();
  }

  /** "Call" or "Put". */
  public static String callOrPutLong(Security security) {
    return security.getCallOrPut() == OptionType.CALL ? "Call" : "Put";
  }
}
