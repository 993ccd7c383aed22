package com.dough.trade.util;

import com.dough.trade.model.Cost;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text forms of costs.
 */
public final class CostFormatUtil {
  private CostFormatUtil() {
  }

  /**
   * The styles a cost can be written in.
   */
  public enum Field {
    /** As a gain: a credit is positive and a debit negative, "1,234.50" or "-12.00". */
    gain;

    /** The cost in this style, or nullText for a null cost. */
    public String format(Cost cost, String nullText) {
      if (null == cost) {
        return nullText;
      }
      DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
      format.setRoundingMode(RoundingMode.HALF_UP);
      return format.format(cost.isDebit() ? -cost.getValue() : cost.getValue());
    }
  }
}
