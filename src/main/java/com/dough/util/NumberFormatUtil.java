package com.dough.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.OptionalLong;

import tasty.common.Percent;

/**
 * Formats and parses numbers for display, in US notation.
 */
public final class NumberFormatUtil {
  private static final String[] MAGNITUDE_SUFFIXES = {"", "K", "M", "B", "T"};

  private NumberFormatUtil() {}

  /** Up to two fraction digits, trailing zeros dropped: "50%", "12.5%", "-0.25%". Null or NaN gives "". */
  public static String percent(Percent percent) {
    if (null == percent || !percent.isValid()) {
      return "";
    }
    return decimalFormat(0, 2).format(percent.getPercent()) + "%";
  }

  /** Exactly the given number of fraction digits: with 2, 1.5% gives "1.50%". Null or NaN gives "". */
  public static String percent(Percent percent, int fractionDigits) {
    if (null == percent || !percent.isValid()) {
      return "";
    }
    return decimalFormat(fractionDigits, fractionDigits).format(percent.getPercent()) + "%";
  }

  /** Exactly two fraction digits: "50.00%". */
  public static String percentWithFraction2(Percent percent) {
    return percent(percent, 2);
  }

  /**
   * Shortens large numbers with K, M, B or T and up to two fraction digits: 1,234 gives "1.23K",
   * 2,500,000,000 gives "2.5B". Values under 1,000 are written in full.
   */
  public static String magnitude(long value) {
    BigDecimal scaled = BigDecimal.valueOf(value);
    BigDecimal thousand = BigDecimal.valueOf(1000);
    int unit = 0;
    while (unit < MAGNITUDE_SUFFIXES.length - 1
        && scaled.abs().setScale(2, RoundingMode.HALF_UP).compareTo(thousand) >= 0) {
      scaled = scaled.divide(thousand);
      unit++;
    }
    return decimalFormat(0, 2).format(scaled) + MAGNITUDE_SUFFIXES[unit];
  }

  /**
   * The whole number in the text, which may have surrounding spaces and a sign. Blank text, a
   * fraction or anything else that is not a whole number within the long range gives an empty
   * result.
   */
  public static OptionalLong parseInteger(String text) {
    if (null == text) {
      return OptionalLong.empty();
    }
    try {
      return OptionalLong.of(Long.parseLong(text.trim()));
    } catch (NumberFormatException e) {
      return OptionalLong.empty();
    }
  }

  private static DecimalFormat decimalFormat(int minFractionDigits, int maxFractionDigits) {
    DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
    format.setMinimumFractionDigits(minFractionDigits);
    format.setMaximumFractionDigits(maxFractionDigits);
    format.setRoundingMode(RoundingMode.HALF_UP);
    return format;
  }
}
