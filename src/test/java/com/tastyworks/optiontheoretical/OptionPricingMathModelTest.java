/*
 * Checks BLACK_SCHOLES prices and greeks; each method takes whether the option is a call, then
 * spot, strike, years to expiry, rate and volatility, in that order.
 */
package com.tastyworks.optiontheoretical;

import static com.tastyworks.optiontheoretical.OptionPricingMathModel.BLACK_SCHOLES;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OptionPricingMathModelTest {
  @Test
  void pricesAndGreeksMatchTheTextbookValues() {
    // S 100, K 100, one year, 5% rate, 20% volatility.
    assertEquals(10.4506, BLACK_SCHOLES.price(true, 100, 100, 1, 0.05, 0.2), 1e-4);
    assertEquals(5.5735, BLACK_SCHOLES.price(false, 100, 100, 1, 0.05, 0.2), 1e-4);
    assertEquals(0.6368, BLACK_SCHOLES.delta(true, 100, 100, 1, 0.05, 0.2), 1e-4);
    assertEquals(-0.3632, BLACK_SCHOLES.delta(false, 100, 100, 1, 0.05, 0.2), 1e-4);
    assertEquals(0.018762, BLACK_SCHOLES.gamma(true, 100, 100, 1, 0.05, 0.2), 1e-6);
    assertEquals(0.37524, BLACK_SCHOLES.vega(true, 100, 100, 1, 0.05, 0.2), 1e-5);
    // Theta is per day: the yearly -6.4140 divided by 365.
    assertEquals(-6.4140 / 365, BLACK_SCHOLES.theta(true, 100, 100, 1, 0.05, 0.2), 1e-6);
  }

  @Test
  void callLessPutIsTheSpotLessTheDiscountedStrike() {
    // Put-call parity at any spot: at 95, call less put is 95 - 100e^(-0.012), about -3.81.
    for (double spot : new double[] {60, 95, 140}) {
      double call = BLACK_SCHOLES.price(true, spot, 100, 0.4, 0.03, 0.35);
      double put = BLACK_SCHOLES.price(false, spot, 100, 0.4, 0.03, 0.35);
      assertEquals(spot - 100 * Math.exp(-0.03 * 0.4), call - put, 1e-9);
    }
  }

  @Test
  void anExpiredOptionIsWorthItsIntrinsicValue() {
    // At zero time the price is the intrinsic value, 107 - 100 = 7.
    assertEquals(7, BLACK_SCHOLES.price(true, 107, 100, 0, 0.05, 0.2), 1e-12);
    // Negative time counts as expired too; a put struck below the spot is worth 0.
    assertEquals(0, BLACK_SCHOLES.price(false, 107, 100, -0.1, 0.05, 0.2), 1e-12);
    // Expired in the money, delta is exactly 1 and gamma 0.
    assertEquals(1, BLACK_SCHOLES.delta(true, 107, 100, 0, 0.05, 0.2));
    assertEquals(0, BLACK_SCHOLES.gamma(true, 107, 100, 0, 0.05, 0.2));
  }
}
