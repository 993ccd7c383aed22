package tasty.ui.orderentry.curve.analysis;

import com.dough.math.util.DistributionHelper;
import com.dough.trade.model.CostEffect;

/**
 * A stretch of a profit-or-loss curve that is all profit (CREDIT) or all loss (DEBIT): where it is
 * drawn, its prices, and how likely the underlying is to end in it.
 */
public class CurveAnalysisZone {
  public final double startX;
  public final double startY;
  public final double startPrice;
  public final int startIndex;
  public final CostEffect effect;
  public final double endX;
  public final double endY;
  public final double endPrice;
  public final int endIndex;
  /** The pixel y of a zero value. */
  public final double yOrigin;
  /** From 0 to 1. */
  public final double probability;

  private CurveAnalysisZone(double startX, double startY, double startPrice, int startIndex, CostEffect effect,
      double endX, double endY, double endPrice, int endIndex, double yOrigin, double probability) {
    this.startX = startX;
    this.startY = startY;
    this.startPrice = startPrice;
    this.startIndex = startIndex;
    this.effect = effect;
    this.endX = endX;
    this.endY = endY;
    this.endPrice = endPrice;
    this.endIndex = endIndex;
    this.yOrigin = yOrigin;
    this.probability = probability;
  }

  /** The zone, with the probability the distribution gives its price range. */
  public static CurveAnalysisZone create(double startX, double startY, double startPrice, int startIndex,
      CostEffect effect, double endX, double endY, double endPrice, int endIndex, DistributionHelper distributionHelper,
      double yOrigin) {
    return new CurveAnalysisZone(startX, startY, startPrice, startIndex, effect, endX, endY, endPrice, endIndex, yOrigin,
        distributionHelper.getProbabilityBetween(startPrice, endPrice));
  }
}
