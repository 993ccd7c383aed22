package tasty.ui.orderentry.curve.analysis;

import com.dough.trade.model.Cost;

/**
 * Which profit-or-loss curve the zones and the info flag follow.
 */
public enum CurveAnalysisZoneMode {
  /** The theoretical curve at the evaluate date. */
  THEO {
    @Override
    Cost calcProfitLossAt(CurveAnalysisManager manager, double spotPrice) {
      return manager.calcTheoProfitLossAt(spotPrice);
    }
  },
  /** The curve at expiration. */
  AT_EXP {
    @Override
    Cost calcProfitLossAt(CurveAnalysisManager manager, double spotPrice) {
      return manager.calcExpirationProfitLossAt(spotPrice);
    }
  };

  abstract Cost calcProfitLossAt(CurveAnalysisManager manager, double spotPrice);
}
