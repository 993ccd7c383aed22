package com.dough.util;

import com.dough.trade.model.FuturesContract;
import com.dough.trade.model.Security;
import com.dough.trade.util.pricestep.PriceStepConfigUtil;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Writes quote prices with as many decimals as the security's price step needs, and at least two:
 * a stock "150.25", a future with a 0.0005 tick "1.0855".
 */
public final class QuotePriceFormatter {
  private QuotePriceFormatter() {
  }

  /** "--" for NaN. */
  public static String format(double price, Security security) {
    if (Double.isNaN(price)) {
      return "--";
    }
    double step = PriceStepConfigUtil.getPriceStepConfig(security, FuturesContract.lookupContract(security), false).getStep();
    int digits = Math.max(2, BigDecimal.valueOf(step).stripTrailingZeros().scale());
    return String.format(Locale.US, "%." + digits + "f", price);
  }

  /** The price followed by the exchange code when there is one: "150.25 Q". */
  public static String format(double price, Security security, String exchangeCode) {
    String text = format(price, security);
    return null == exchangeCode || exchangeCode.isEmpty() ? text : text + " " + exchangeCode;
  }
}
