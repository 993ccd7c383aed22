package tasty.ui.orderentry.curve.analysis;

import javax.inject.Inject;

/**
 * Made for a screen that warns about options expired at the evaluate date; holds no state.
 */
public class CurveAnalysisOptionExpiredHelper {
  @Inject
  public CurveAnalysisOptionExpiredHelper() {
  }
}
