package tasty.ui.orderentry.complex.bracket;

import com.dough.trade.BracketResult;
import com.dough.trade.model.ComplexOrderEntry;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.util.pricestep.PriceStepConfig;
import com.dough.trade.util.pricestep.PriceStepConfigUtil;

import java.util.List;

import tasty.common.Percent;
import tasty.ui.orderentry.complex.BracketOrderSourceMode;

/**
 * Works out a bracket's closing prices and percents from the price one unit of the sources opened
 * at. Opened at a debit of p, a profit of m% closes at a credit of p(1 + m/100) and a loss of l%
 * triggers the stop at p(1 - l/100); opened at a credit, the closing debits are p(1 - m/100) and
 * p(1 + l/100). Prices are rounded to the nearest step of the profit order and kept at or above
 * its lowest price; the percents are then those of the rounded prices.
 */
public class BracketProfitabilityCalculator {
  private final BracketOrderSourceMode sourceMode;

  public BracketProfitabilityCalculator(BracketOrderSourceMode sourceMode) {
    this.sourceMode = sourceMode;
  }

  /** The closing prices from the percents. */
  public BracketResult calculateByPercent(List<? extends SecurityEntry> sources, OrderEntry closeAtProfit, OrderEntry stopLoss,
      ComplexOrderEntry complexOrderEntry, Percent maxProfit, Percent maxLoss) {
    return calculate(sources, closeAtProfit, stopLoss, Double.NaN, Double.NaN, Double.NaN, maxProfit, maxLoss);
  }

  /**
   * The percents from the closing orders' prices. A price the order does not have yet comes from
   * its percent; a stop limit order without a limit price takes the trigger.
   */
  public BracketResult calculateWithPrice(List<? extends SecurityEntry> sources, OrderEntry closeAtProfit, OrderEntry stopLoss,
      ComplexOrderEntry complexOrderEntry, Percent maxProfit, Percent maxLoss) {
    return calculate(sources, closeAtProfit, stopLoss, closeAtProfit.getLimitPrice(), stopLoss.getStopTriggerPrice(),
        stopLoss.getLimitPrice(), maxProfit, maxLoss);
  }

  /** The price one unit of the sources opened at, with its effect; null when unknown. */
  protected Cost getOpeningPrice(List<? extends SecurityEntry> sources) {
    return sourceMode.getOpeningCostGcd(sources.get(0));
  }

  private BracketResult calculate(List<? extends SecurityEntry> sources, OrderEntry closeAtProfit, OrderEntry stopLoss,
      double profitLimit, double stopTrigger, double stopLimit, Percent maxProfit, Percent maxLoss) {
    Cost opening = getOpeningPrice(sources);
    if (null == opening) {
      return null;
    }
    PriceStepConfig config = PriceStepConfigUtil.determineConfig(closeAtProfit);
    double price = opening.getValue();
    // +1 when the position gains as the price rises (opened at a debit), -1 when it gains as it falls
    double side = opening.isCredit() ? -1 : 1;
    if (Double.isNaN(profitLimit)) {
      profitLimit = round(config, price * (1 + side * percentOf(maxProfit) / 100));
    }
    if (Double.isNaN(stopTrigger)) {
      stopTrigger = round(config, price * (1 - side * percentOf(maxLoss) / 100));
    }
    if (stopLoss.getOrderType() != OrderType.STOP_LIMIT) {
      stopLimit = Double.NaN;
    } else if (Double.isNaN(stopLimit)) {
      stopLimit = stopTrigger;
    }
    return new BracketResult(Cost.of(profitLimit, opening.getEffect().getOpposite()), stopTrigger, stopLimit,
        Percent.fromPercent(side * (profitLimit - price) / price * 100),
        Percent.fromPercent(side * (price - stopTrigger) / price * 100));
  }

  private static double round(PriceStepConfig config, double price) {
    return Math.max(config.normalizeStep(price, true), config.getLowestPrice());
  }

  private static double percentOf(Percent percent) {
    return null == percent ? Double.NaN : percent.getPercent();
  }
}
