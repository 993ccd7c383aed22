package tasty.ui.orderentry.curve.analysis;

import com.dough.trade.model.Cost;
import com.dough.trade.model.PositionEntry;

/**
 * A position in the curve analysis, valued at its own mark and open price.
 */
public class CurveAnalysisPositionEntry extends CurveAnalysisSecurityEntry {
  private final PositionEntry positionEntry;

  public CurveAnalysisPositionEntry(PositionEntry positionEntry) {
    super(positionEntry);
    this.positionEntry = positionEntry;
  }

  @Override
  public Cost getCurrentValuePerQuantity() {
    return positionEntry.getCurrentValuePerQuantity();
  }

  @Override
  public Cost getCost() {
    return positionEntry.getCost();
  }
}
