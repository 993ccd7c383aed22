package com.dough.trade.util.pricestep;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The price increment of an instrument and the lowest price it trades at.
 */
public class PriceStepConfig {
  private final double step;
  private final double lowestPrice;

  public PriceStepConfig(double step, double lowestPrice) {
    this.step = step;
    this.lowestPrice = lowestPrice;
  }

  public double getStep() {
    return step;
  }

  public double getLowestPrice() {
    return lowestPrice;
  }

  /**
   * The price on a multiple of the step: the nearest one when nearest is true, else the one at or
   * below. With a step of 0.25, 10.30 gives 10.25 either way and 10.40 gives 10.50 or 10.25. NaN
   * stays NaN.
   */
  public double normalizeStep(double price, boolean nearest) {
    if (Double.isNaN(price) || Double.isInfinite(price)) {
      return price;
    }
    BigDecimal stepValue = BigDecimal.valueOf(step);
    return BigDecimal.valueOf(price)
        .divide(stepValue, 0, nearest ? RoundingMode.HALF_UP : RoundingMode.FLOOR)
        .multiply(stepValue)
        .doubleValue();
  }
}
