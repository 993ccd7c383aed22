/*
 * Checks RootFinder.DEFAULT against known roots, the square root of 2 and pi, each to its
 * tolerance, and NaN when the function never reaches zero over the bracket.
 */
package com.dough.math.roots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RootFinderTest {
  @Test
  void theRootFinderFindsTheCrossingInsideTheBracket() {
    assertEquals(Math.sqrt(2), RootFinder.DEFAULT.findRoot(x -> x * x - 2, 0, 5, 1e-9), 1e-9);
    assertEquals(Math.PI, RootFinder.DEFAULT.findRoot(Math::sin, 3, 4, 1e-12), 1e-12);
    assertEquals(Double.NaN, RootFinder.DEFAULT.findRoot(x -> x * x + 1, -1, 1, 1e-9));
  }
}
