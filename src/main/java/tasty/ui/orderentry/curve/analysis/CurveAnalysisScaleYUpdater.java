package tasty.ui.orderentry.curve.analysis;

import javax.inject.Inject;

/**
 * Stands for the vertical scaling of the curve; the scale is set on the graphics state by the
 * screen, so this holds no state of its own.
 */
public class CurveAnalysisScaleYUpdater {
  @Inject
  public CurveAnalysisScaleYUpdater() {
  }
}
