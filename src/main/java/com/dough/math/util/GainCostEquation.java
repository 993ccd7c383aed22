package com.dough.math.util;

/**
 * Helpers for profit-and-loss equations, whose values are gains when positive and costs when
 * negative.
 */
public final class GainCostEquation {
  private GainCostEquation() {}
}
