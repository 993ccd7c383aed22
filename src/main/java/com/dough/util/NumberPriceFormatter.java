package com.dough.util;

import com.dough.trade.model.Security;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes every price the same way, whatever its security: a prefix, grouped digits and a fixed
 * number of decimals.
 */
public final class NumberPriceFormatter implements PriceFormatter {
  private static final NumberPriceFormatter DOLLAR = new NumberPriceFormatter("$", 2);

  private final String prefix;
  private final int fractionDigits;

  private NumberPriceFormatter(String prefix, int fractionDigits) {
    this.prefix = prefix;
    this.fractionDigits = fractionDigits;
  }

  /** Dollars and cents: "$1,234.50", "-$0.25". */
  public static NumberPriceFormatter dollar() {
    return DOLLAR;
  }

  /** "--" for NaN. */
  @Override
  public String toString(double price, Security security) {
    if (Double.isNaN(price)) {
      return "--";
    }
    DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
    format.setMinimumFractionDigits(fractionDigits);
    format.setMaximumFractionDigits(fractionDigits);
    format.setRoundingMode(RoundingMode.HALF_UP);
    return (price < 0 ? "-" : "") + prefix + format.format(Math.abs(price));
  }
}
