package com.dough.util;

import com.dough.trade.model.NumericDirection;

import java.util.regex.Pattern;

import tasty.common.Percent;

/**
 * Reads percentages typed by the user and tells which way a percent points.
 */
public final class PercentUtil {
  private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

  private PercentUtil() {}

  /**
   * Reads text in percent units, with or without a trailing "%": "12.5", "12.5 %" and "1,250%" all
   * work. Null, blank or non-numeric text gives null.
   */
  public static Percent parse(String text) {
    if (null == text) {
      return null;
    }
    String number = text.trim();
    if (number.endsWith("%")) {
      number = number.substring(0, number.length() - 1).trim();
    }
    number = number.replace(",", "");
    if (!NUMBER.matcher(number).matches()) {
      return null;
    }
    return Percent.fromPercent(Double.parseDouble(number));
  }

  /** UP for a positive percent, DOWN for a negative one, NONE for zero, NaN or null. */
  public static NumericDirection toNumericDirection(Percent percent) {
    if (!Percent.isPresent(percent) || percent.getPercent() == 0) {
      return NumericDirection.NONE;
    }
    return percent.getPercent() > 0 ? NumericDirection.UP : NumericDirection.DOWN;
  }
}
