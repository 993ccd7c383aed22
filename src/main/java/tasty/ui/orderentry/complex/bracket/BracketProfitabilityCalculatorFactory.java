/*
 * Maps each bracket source mode to one shared calculator, built once in a static block and looked
 * up by get.
 */
package tasty.ui.orderentry.complex.bracket;

import java.util.EnumMap;
import java.util.Map;

import tasty.ui.orderentry.complex.BracketOrderSourceMode;

/**
 * The bracket calculator of each source mode.
 */
public final class BracketProfitabilityCalculatorFactory {
  private static final Map<BracketOrderSourceMode, BracketProfitabilityCalculator> CALCULATORS =
      new EnumMap<>(BracketOrderSourceMode.class);

  static {
    CALCULATORS.put(BracketOrderSourceMode.ORDER_ENTRY, new BracketProfitabilityCalculator(BracketOrderSourceMode.ORDER_ENTRY));
    CALCULATORS.put(BracketOrderSourceMode.ORDER_STATUS, new BracketProfitabilityCalculator(BracketOrderSourceMode.ORDER_STATUS));
    // Position sources get the subclass, which derives the opening price from the positions' cost
    // per gcd unit instead of from the source mode.
    CALCULATORS.put(BracketOrderSourceMode.POSITION_ENTRY, new PositionEntryBracketProfitabilityCalculator());
  }

  private BracketProfitabilityCalculatorFactory() {
  }

  /**
   * A mode with no entry, or null, gives null from the EnumMap.
   */
  public static BracketProfitabilityCalculator get(BracketOrderSourceMode sourceMode) {
    return CALCULATORS.get(sourceMode);
  }
}
