package com.tastyworks.optiontheoretical;

import com.dough.math.util.DistributionHelper;

/**
 * Theoretical option values. Prices are per unit of the underlying, times in years, the rate and
 * the volatility as fractions (0.05 for 5%). With no time or no volatility left, an option is worth
 * its discounted intrinsic value.
 */
public enum OptionPricingMathModel {
  /** Black-Scholes for a European option on an underlying paying no dividend. */
  BLACK_SCHOLES;

  private static final double DAYS_PER_YEAR = 365;

  /**
   * One value of an option from its inputs, such as the price or a greek.
   */
  @FunctionalInterface
  public interface Formula {
    double apply(OptionPricingMathModel model, boolean call, double spot, double strike, double years, double rate,
        double volatility);
  }

  public double price(boolean call, double spot, double strike, double years, double rate, double volatility) {
    double d1 = d1(spot, strike, years, rate, volatility);
    double d2 = d1 - volatility * Math.sqrt(Math.max(years, 0));
    double discountedStrike = strike * Math.exp(-rate * Math.max(years, 0));
    return call
        ? spot * cumulative(d1) - discountedStrike * cumulative(d2)
        : discountedStrike * cumulative(-d2) - spot * cumulative(-d1);
  }

  /** The change of the price for a change of 1 in the spot. */
  public double delta(boolean call, double spot, double strike, double years, double rate, double volatility) {
    double n = cumulative(d1(spot, strike, years, rate, volatility));
    return call ? n : n - 1;
  }

  /** The change of the delta for a change of 1 in the spot. */
  public double gamma(boolean call, double spot, double strike, double years, double rate, double volatility) {
    double deviation = volatility * Math.sqrt(Math.max(years, 0));
    return deviation > 0 ? density(d1(spot, strike, years, rate, volatility)) / (spot * deviation) : 0;
  }

  /** The change of the price over one calendar day. */
  public double theta(boolean call, double spot, double strike, double years, double rate, double volatility) {
    double t = Math.max(years, 0);
    double d1 = d1(spot, strike, years, rate, volatility);
    double d2 = d1 - volatility * Math.sqrt(t);
    double decay = volatility * t > 0 ? spot * density(d1) * volatility / (2 * Math.sqrt(t)) : 0;
    double carry = rate * strike * Math.exp(-rate * t);
    return (call ? -decay - carry * cumulative(d2) : -decay + carry * cumulative(-d2)) / DAYS_PER_YEAR;
  }

  /** The change of the price for one percentage point more volatility. */
  public double vega(boolean call, double spot, double strike, double years, double rate, double volatility) {
    double t = Math.max(years, 0);
    return spot * density(d1(spot, strike, years, rate, volatility)) * Math.sqrt(t) / 100;
  }

  private static double d1(double spot, double strike, double years, double rate, double volatility) {
    double t = Math.max(years, 0);
    double deviation = volatility * Math.sqrt(t);
    if (!(deviation > 0)) {
      // No spread left: the option ends in the money exactly when the spot beats the discounted strike.
      return spot > strike * Math.exp(-rate * t) ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
    }
    return (Math.log(spot / strike) + (rate + volatility * volatility / 2) * t) / deviation;
  }

  private static double cumulative(double x) {
    return DistributionHelper.cumulativeNormal(x);
  }

  private static double density(double x) {
    return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
  }
}
