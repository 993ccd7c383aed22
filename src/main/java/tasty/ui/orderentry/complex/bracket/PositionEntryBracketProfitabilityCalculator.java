package tasty.ui.orderentry.complex.bracket;

import com.dough.trade.model.Cost;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.util.SecurityEntriesUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import tasty.common.Quantity;
import tasty.ui.orderentry.complex.BracketOrderSourceMode;

/**
 * The bracket calculator for positions: they opened at the price of their cost per unit of the
 * gcd of their quantities, divided by the first security's multiplier.
 */
public class PositionEntryBracketProfitabilityCalculator extends BracketProfitabilityCalculator {
  public PositionEntryBracketProfitabilityCalculator() {
    super(BracketOrderSourceMode.POSITION_ENTRY);
  }

  @Override
  protected Cost getOpeningPrice(List<? extends SecurityEntry> sources) {
    Quantity multiplier = Quantity.from(sources.get(0).getSecurity().getMultiplier());
    return calculateGcdStats(sources).costPerQuantity.divide(multiplier);
  }

  /**
   * The summed cost and current value of the positions, whole and per unit of the gcd of their
   * quantities: a long 2 and a short 4 trade 2 units of a 1:2 spread. The current values are null
   * while any position's is unknown.
   */
  public static GcdStats calculateGcdStats(List<? extends SecurityEntry> sources) {
    BigInteger gcd = BigInteger.ZERO;
    int scale = 0;
    for (SecurityEntry entry : sources) {
      scale = Math.max(scale, entry.getQuantity().toBigDecimal().scale());
    }
    Cost currentValue = Cost.ZERO;
    for (SecurityEntry entry : sources) {
      gcd = gcd.gcd(entry.getQuantity().toBigDecimal().movePointRight(scale).toBigInteger());
      Cost value = ((PositionEntry) entry).getCurrentValue();
      currentValue = null == value || null == currentValue ? null : currentValue.adjust(value);
    }
    Quantity units = Quantity.from(new BigDecimal(gcd, scale));
    Cost cost = SecurityEntriesUtil.aggregateCost(sources, entry -> ((PositionEntry) entry).getCost());
    return new GcdStats(cost.divide(units), cost, null == currentValue ? null : currentValue.divide(units), currentValue);
  }

  /**
   * What calculateGcdStats works out.
   */
  public static class GcdStats {
    public final Cost costPerQuantity;
    public final Cost cost;
    public final Cost currentValuePerQuantity;
    public final Cost currentValue;

    GcdStats(Cost costPerQuantity, Cost cost, Cost currentValuePerQuantity, Cost currentValue) {
      this.costPerQuantity = costPerQuantity;
      this.cost = cost;
      this.currentValuePerQuantity = currentValuePerQuantity;
      this.currentValue = currentValue;
    }
  }
}
