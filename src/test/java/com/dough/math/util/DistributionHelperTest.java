/*
 * Checks DistributionHelper for a spot of 100 and 20% volatility: its deviation bounds, the
 * probability between two prices under the lognormal model, and the normal distribution function.
 */
package com.dough.math.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;

class DistributionHelperTest {
  private final DistributionHelper helper = new DistributionHelper(100, Percent.fromPercent(20), 365);

  @Test
  void boundsAreTheLognormalDeviationsAndHoldTheirProbability() {
    DistributionHelper.Bounds one = helper.getOneStandardDeviationBounds();
    // One deviation is a factor of e^0.2 either way, about 81.87 to 122.14, so the log price moves
    // by the full 0.2.
    assertEquals(100 * Math.exp(-0.2), one.getLowerBound(), 1e-9);
    assertEquals(100 * Math.exp(0.2), one.getUpperBound(), 1e-9);
    assertEquals(0.682689, helper.getProbabilityBetween(one.getLowerBound(), one.getUpperBound()), 1e-6);
    DistributionHelper.Bounds two = helper.createBounds(2);
    assertEquals(0.954500, helper.getProbabilityBetween(two.getLowerBound(), two.getUpperBound()), 1e-6);
    // Half the probability lies below 100, so the spot is the median.
    assertEquals(0.5, helper.getProbabilityBetween(0, 100), 1e-12);
    // Reversed bounds give 0 rather than a negative probability.
    assertEquals(0, helper.getProbabilityBetween(120, 110));
  }

  @Test
  void theNormalDistributionFunctionIsAccurateInTheTails() {
    assertEquals(0.5, DistributionHelper.cumulativeNormal(0), 1e-15);
    assertEquals(0.8413447460685429, DistributionHelper.cumulativeNormal(1), 1e-14);
    // The tail value at -7 holds to 1e-20 absolute, far below the value itself.
    assertEquals(1.2798125438858e-12, DistributionHelper.cumulativeNormal(-7), 1e-20);
  }
}
