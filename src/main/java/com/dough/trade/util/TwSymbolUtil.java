package com.dough.trade.util;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;
import com.dough.util.DateFormatter;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The broker's symbology: typed symbols to securities, and securities to display symbols and
 * instrument-type labels.
 */
public enum TwSymbolUtil {
  INSTANCE;

  /** A future: "/ES", or a contract such as "/ESZ4" (product, month code, year). */
  private static final Pattern FUTURE = Pattern.compile("(/[A-Z0-9]{1,4}?)(?:[FGHJKMNQUVXZ]\\d{1,2})?");
  /** An OCC option symbol: root, padded or not, yyMMdd, C or P, and the strike times 1000 in 8 digits. */
  private static final Pattern OPTION = Pattern.compile("([A-Z][A-Z0-9.]{0,5})\\s*(\\d{2})(\\d{2})(\\d{2})([CP])(\\d{8})");
  private static final Pattern CRYPTO = Pattern.compile("[A-Z]{2,6}/[A-Z]{3}");
  private static final Pattern EQUITY = Pattern.compile("[A-Z][A-Z0-9.\\-]{0,9}");

  /**
   * The security the text names, or null when it names none. A leading '/' is a future, an OCC
   * option symbol ("AAPL  240119C00150000") an option on the equity named by its root, a pair
   * such as "BTC/USD" crypto, any other symbol an equity. Parsed securities have no description.
   */
  public Security parse(String text) {
    if (null == text) {
      return null;
    }
    String symbol = text.trim().toUpperCase();
    Matcher future = FUTURE.matcher(symbol);
    if (future.matches()) {
      return new Security(symbol, AssetType.FUTURES, null, null, future.group(1), null, Double.NaN, null);
    }
    Matcher option = OPTION.matcher(symbol);
    if (option.matches()) {
      return parseOption(option);
    }
    if (CRYPTO.matcher(symbol).matches()) {
      return new Security(symbol, AssetType.CRYPTO, null);
    }
    return EQUITY.matcher(symbol).matches() ? new Security(symbol, AssetType.STOCK, null) : null;
  }

  private static Security parseOption(Matcher option) {
    String root = option.group(1);
    LocalDate expiration;
    try {
      expiration = LocalDate.of(2000 + Integer.parseInt(option.group(2)), Integer.parseInt(option.group(3)),
          Integer.parseInt(option.group(4)));
    } catch (DateTimeException e) {
      return null;
    }
    String rest = option.group(2) + option.group(3) + option.group(4) + option.group(5) + option.group(6);
    double strike = new BigDecimal(option.group(6)).movePointLeft(3).doubleValue();
    // Options expire at the close of their expiration day.
    Date expirationDate = Date.from(expiration.atTime(LocalTime.of(16, 0)).atZone(ExpirationDateDetail.TRADING_ZONE).toInstant());
    return new Security(String.format("%-6s%s", root, rest), AssetType.OPTION, null,
        new Security(root, AssetType.STOCK, null), root, expirationDate, strike,
        "C".equals(option.group(5)) ? OptionType.CALL : OptionType.PUT);
  }

  /**
   * The symbol to show: an option as "AAPL 1/19/24 150 C", anything else as its symbol. Null for
   * null.
   */
  public String translate(Security security) {
    if (null == security) {
      return null;
    }
    if (!security.getAssetType().isOptionLike()) {
      return security.getSymbol();
    }
    String root = null != security.getRootSymbol() ? security.getRootSymbol() : security.getUnderlyingSecurity().getSymbol();
    return root + " " + DateFormatter.SHORT_MONTH_DAY_YEAR.format(security.getExpirationDate()) + " "
        + BigDecimal.valueOf(security.getStrikePrice()).stripTrailingZeros().toPlainString() + " "
        + (security.getCallOrPut() == OptionType.CALL ? "C" : "P");
  }

  /**
   * The broker's instrument-type label, for example "Equity Option". Throws
   * IllegalArgumentException for a type without one.
   */
  public static String toTwAssetType(AssetType assetType) {
    if (null == assetType) {
      throw new IllegalArgumentException("No asset type");
    }
    switch (assetType) {
      case STOCK:
        return "Equity";
      case OPTION:
        return "Equity Option";
      case FUTURES:
        return "Future";
      case FUTURES_OPTION:
        return "Future Option";
      case CRYPTO:
        return "Cryptocurrency";
      case BOND:
        return "Bond";
      case INDEX:
        return "Index";
      default:
        throw new IllegalArgumentException("No instrument type for " + assetType);
    }
  }
}
