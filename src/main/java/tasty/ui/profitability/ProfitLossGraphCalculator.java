package tasty.ui.profitability;

import com.dough.boule.BouleArray;
import com.dough.pricing.GainCalculator;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostBuilder;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.SecurityEntry;

import java.util.List;

import tasty.common.Quantity;
import tasty.ui.util.GraphUtil;

/**
 * The profit-or-loss graph at expiration.
 */
public final class ProfitLossGraphCalculator {
  private ProfitLossGraphCalculator() {
  }

  /**
   * The profit or loss at expiration at count prices from minPrice on, priceStep apart. The
   * result's equation gives it at any price.
   */
  public static GraphUtil.Result calculate(Cost totalCost, List<SecurityEntry> entries, double minPrice, double priceStep,
      int count, Quantity notional) {
    GraphUtil.SimpleAcc acc = GraphUtil.createSimpleAcc(count, minPrice, priceStep,
        GainCalculator.createEquation(entries, totalCost, notional));
    return GraphUtil.simpleCalculate(0, count, acc);
  }

  /** What opening the positions cost, a debit for long ones and a credit for short ones. */
  public static Cost totalCost(BouleArray<PositionEntry> positions) {
    CostBuilder total = new CostBuilder();
    positions.forEach(position -> total.adjust(position.getCost()));
    return total.toCost();
  }
}
