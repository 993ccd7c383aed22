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
   * The probability that the price at expiration ends between the two prices; 0 for an empty
   * range.
   */
  public double getProbabilityBetween(double lowPrice, double highPrice) {
    if (!(highPrice > lowPrice)) {
      return 0;
    }
    return cumulativeNormal(Math.log(highPrice / price) / standardDeviation)
        - cumulativeNormal(Math.log(lowPrice / price) / standardDeviation);
  }

  /**
   * The standard normal distribution function, to double precision (Hart's algorithm as given by
   * West, 2005).
   */
  public static double cumulativeNormal(double x) {
    double z = Math.abs(x);
    double tail;
    if (z > 37) {
      tail = 0;
    } else if (z < 7.07106781186547) {
      double n = ((((((3.52624965998911e-02 * z + 0.700383064443688) * z + 6.37396220353165) * z
          + 33.912866078383) * z + 112.079291497871) * z + 221.213596169931) * z + 220.206867912376);
      double d = (((((((8.83883476483184e-02 * z + 1.75566716318264) * z + 16.064177579207) * z
          + 86.7807322029461) * z + 296.564248779674) * z + 637.333633378831) * z + 793.826512519948) * z
          + 440.413735824752);
      tail = Math.exp(-z * z / 2) * n / d;
    } else {
      tail = Math.exp(-z * z / 2) / (z + 1 / (z + 2 / (z + 3 / (z + 4 / (z + 0.65))))) / 2.506628274631;
    }
    return x > 0 ? 1 - tail : tail;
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
