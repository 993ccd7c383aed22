package com.dough.math.util;

import tasty.common.Percent;

/**
 * The lognormal price distribution of an underlying at expiration, from its current price, its
 * implied volatility and the days left. The log of the price at expiration is taken as centred on
 * the log of the current price with a standard deviation of volatility * sqrt(days / 365).
 */
public class DistributionHelper {
  private static final double DAYS_PER_YEAR = 365;

  private final double price;
  private final double standardDeviation;

  /**
   * A null volatility gives NaN bounds. Zero or negative days give a zero spread, so both bounds
   * equal the price.
   */
  public DistributionHelper(double price, Percent impliedVolatility, double daysToExpiration) {
    this.price = price;
    double volatility = null == impliedVolatility ? Double.NaN : impliedVolatility.getPercent() / 100;
    this.standardDeviation = volatility * Math.sqrt(Math.max(daysToExpiration, 0) / DAYS_PER_YEAR);
  }

  /** The prices one standard deviation below and above. */
  public Bounds getOneStandardDeviationBounds() {
    return createBounds(1);
  }

  /**
   * The prices the given number of standard deviations below and above: price * exp(-n * sd) and
   * price * exp(n * sd). More deviations give wider bounds.
   */
  public Bounds createBounds(int standardDeviations) {
    double spread = standardDeviations * standardDeviation;
    return new Bounds(price * Math.exp(-spread), price * Math.exp(spread));
  }

  /**
   * A price range.
   */
  public static final class Bounds {
    private final double lowerBound;
    private final double upperBound;

    private Bounds(double lowerBound, double upperBound) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
    }

    public double getLowerBound() {
      return lowerBound;
    }

    public double getUpperBound() {
      return upperBound;
    }
  }
}
