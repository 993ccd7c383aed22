package tasty.ui.orderentry.curve.analysis;

import com.dough.trade.model.OrderEntryLeg;

import dagger.assisted.AssistedFactory;

/**
 * Makes the curve-analysis entry of an order leg.
 */
@AssistedFactory
public interface CurveAnalysisOrderLegEntryFactory {
  CurveAnalysisOrderLegEntry create(OrderEntryLeg leg);
}
