package com.dough.util;

import com.dough.trade.model.Security;

import java.math.BigDecimal;
import java.math.RoundingMode;

import tasty.common.Quantity;

/**
 * Quantities of securities that trade in fractions. Crypto trades in fractions of a coin; every
 * other security in whole units.
 */
public final class FractionalQuantityUtil {
  private FractionalQuantityUtil() {
  }

  public static boolean isFractional(Security security) {
    return null != security && security.getAssetType().isCrypto();
  }

  /**
   * The quantity in the text, which may have spaces and thousands separators: "1,000" gives 1000.
   * A fraction is kept for a security that trades in fractions and cut off otherwise, so "2.7"
   * shares give 2. Throws NumberFormatException for text that is not a number.
   */
  public static Quantity parse(Security security, String text) {
    BigDecimal value = new BigDecimal(text.trim().replace(",", ""));
    return Quantity.from(isFractional(security) ? value : value.setScale(0, RoundingMode.DOWN));
  }
}
