/*
 * Keeps the drawable data for the curve analysis graph up to date: a rendering context for the
 * visible price range, and rendered point sets for the at-expiration profit-loss line, the
 * theoretical profit-loss line and a theoretical Greek line. Four RunLoopUpdaters, each throttled
 * through the run loop with 33 as its argument, recompute one output whenever a property they
 * listen to changes. The three line updaters also listen to graphicsContext, so scrolling,
 * resizing or a ruler change first rebuilds the context and then re-renders every line in it. An
 * output becomes null when its context, entries, cost or equation is missing, and createZones
 * splits a rendered result into contiguous zones wherever the value's cost effect changes.
 */
package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.math.roots.RootFinder;
import com.dough.math.util.DistributionHelper;
import com.dough.math.util.Equation;
import com.dough.math.util.GainCostEquation;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.SecurityEntry;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import tasty.common.util.NumberUtil;
import tasty.runloop.RunLoop;
import tasty.ui.orderentry.curve.CurveDistributionState;
import tasty.ui.orderentry.curve.CurveGutterState;
import tasty.ui.orderentry.curve.CurveTicksState;
import tasty.ui.orderentry.curve.CurveVisibleState;
import tasty.ui.orderentry.curve.StrikeRulerRange;
import tasty.ui.profitability.ProfitLossGraphCalculator;
import tasty.ui.util.GraphRenderingUtil;
import tasty.ui.util.GraphUtil;

@Reusable
public class CurveAnalysisGraphicsState extends BouleObject {
  /**
   * Passed to GraphRenderingUtil.createContext as the maximum curve width for every context built
   * in createGraphicsContext.
   */
  public static final double MAX_CURVE_WIDTH = 4000;
  /**
   * Passed to createContext as the pixel step for every context built in createGraphicsContext.
   */
  public static final double PIXEL_STEP = 3;

  enum Property implements Key {
    profitLossLineScaleY,
    atExpProfitLossResult,
    theoGreekResult,
    theoProfitLossResult,
    graphicsContext,
    height,
    verticalPadding
  }

  /**
   * Vertical scale given to AdjustableMaxScaleRenderer for all three lines, starting at 1.0; each
   * line updater listens to it, so a change re-renders the at-expiration, theoretical and Greek
   * lines.
   */
  private final BouleDoubleProperty profitLossLineScaleY = new BouleDoubleProperty(this, Property.profitLossLineScaleY, 1.0);

  /**
   * Rendered at-expiration profit-loss points; exposed read-only and written only by
   * atExpProfitLossUpdater through the private setter.
   */
  private final BouleReadOnlyWrapperProperty<GraphRenderingUtil.Result> atExpProfitLossResult = new BouleReadOnlyWrapperProperty<>(this, Property.atExpProfitLossResult);
  private final BouleReadOnlyWrapperProperty<GraphRenderingUtil.Result> theoProfitLossResult = new BouleReadOnlyWrapperProperty<>(this, Property.theoProfitLossResult);
  private final BouleReadOnlyWrapperProperty<GraphRenderingUtil.Result> theoGreekResult = new BouleReadOnlyWrapperProperty<>(this, Property.theoGreekResult);

  /**
   * Output of graphicsContextUpdater and input of the three line updaters; while it is null, every
   * render path in this class returns null.
   */
  private final BouleReadOnlyWrapperProperty<GraphRenderingUtil.Context> graphicsContext = new BouleReadOnlyWrapperProperty<>(this, Property.graphicsContext);

  /**
   * Graph height used in the context; createGraphicsContext produces no context until
   * NumberUtil.isValid accepts this value.
   */
  private final BouleDoubleProperty height = new BouleDoubleProperty(this, Property.height);
  /**
   * Used as both the top and the bottom padding of the context, starting at 10.0.
   */
  private final BouleDoubleProperty verticalPadding = new BouleDoubleProperty(this, Property.verticalPadding, 10.0);

  private final CurveAnalysisState analysisState;
  private final CurveAnalysisSecurityEntriesState analysisSecurityEntriesState;
  private final CurveTicksState curveTicksState;
  private final CurveGutterState curveGutterState;
  private final CurveDistributionState curveDistributionState;

  private final CurveVisibleState curveVisibleState;

  private final RunLoopUpdater graphicsContextUpdater;

  private final RunLoopUpdater atExpProfitLossUpdater;
  private final RunLoopUpdater theoProfitLossUpdater;

  private final RunLoopUpdater theoGreekUpdater;

  @Inject
  public CurveAnalysisGraphicsState(RunLoop runLoop,
                                    CurveAnalysisState analysisState,
                                    CurveAnalysisSecurityEntriesState analysisSecurityEntriesState,
                                    CurveAnalysisStatistics analysisStatistics,
                                    CurveTicksState curveTicksState,
                                    CurveGutterState curveGutterState,
                                    CurveDistributionState curveDistributionState,
                                    CurveVisibleState curveVisibleState) {
    this.analysisState = analysisState;
    this.analysisSecurityEntriesState = analysisSecurityEntriesState;
    this.curveTicksState = curveTicksState;
    this.curveGutterState = curveGutterState;
    this.curveDistributionState = curveDistributionState;
    this.curveVisibleState = curveVisibleState;

    // Listens to exactly the values createGraphicsContext reads (analysis visibility, ruler range,
    // gutter offset and viewport length, column width, height, padding), so the context is rebuilt
    // whenever any of them changes.
    this.graphicsContextUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, () -> this.setGraphicsContext(createGraphicsContext())))
        .on(analysisState.showAnalysisProperty())
        .on(curveTicksState.rulerRangeProperty())
        .on(curveGutterState.positionOffsetLengthProperty())
        .on(curveGutterState.viewportLengthProperty())
        .on(curveVisibleState.columnWidthProperty())
        .on(height)
        .on(verticalPadding);

    // Rebuilds the at-expiration line when the context, the valid selected entries, the total
    // cost, the zone mode, that line's visibility or the scale changes;
    // createAtExpProfitLossResult reads all of them.
    this.atExpProfitLossUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, () -> this.setAtExpProfitLossResult(createAtExpProfitLossResult())))
        .on(graphicsContext)
        .on(analysisSecurityEntriesState.validSelectedEntriesProperty())
        .on(analysisState.totalCostProperty())
        .on(analysisState.zoneModeProperty())
        .on(analysisState.showAtExpProfitLossLineProperty())
        .on(profitLossLineScaleY);

    this.theoProfitLossUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, () -> {
          // The theoretical line is needed either for THEO zones or for its own visible line; when
          // neither applies the result is cleared so a stale line is not kept.
          if (this.analysisState.getZoneMode() != CurveAnalysisZoneMode.THEO && !this.analysisState.isShowTheoProfitLossLine()) {
            this.setTheoProfitLossResult(null);
          } else {
            Equation equation = this.analysisState.getTheoProfitLossEquation();
            this.setTheoProfitLossResult(renderResult(equation));
          }
        }))
        .on(graphicsContext)
        .on(this.analysisState.zoneModeProperty())
        .on(this.analysisState.showTheoProfitLossLineProperty())
        .on(this.analysisState.theoProfitLossEquationProperty())
        .on(profitLossLineScaleY);

    // Unlike the profit-loss lines this one has no visibility check: it renders whenever the
    // statistics supply an equation and a context exists.
    this.theoGreekUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, () -> {
          Equation equation = analysisStatistics.getTheoGreekEquation();
          this.setTheoGreekResult(renderResult(equation));
        }))
        .on(graphicsContext)
        .on(analysisStatistics.theoGreekEquationProperty())
        .on(profitLossLineScaleY);
  }

  /**
   * Build profit-loss points
   *
   * @return Result containing profit-loss points
   */
  private GraphRenderingUtil.Result createAtExpProfitLossResult() {
    // Without a context there is no price range to sample, so nothing is computed.
    GraphRenderingUtil.Context context = this.getGraphicsContext();
    if (null == context) {
      return null;
    }
    List<SecurityEntry> validEntries = this.analysisSecurityEntriesState.getValidSelectedEntries();
    Cost totalCost = this.analysisState.getTotalCost();
    if (!validEntries.isEmpty() && totalCost != null) {
      if (this.analysisState.getZoneMode() != CurveAnalysisZoneMode.AT_EXP && !this.analysisState.isShowAtExpProfitLossLine()) {
        // neither the AT EXP zones nor the AT EXP profit loss line are shown
        return null;
      }
      // only calculate the AT EXP line if it will be visible
      GraphUtil.Result plResult = ProfitLossGraphCalculator.calculate(totalCost, validEntries, context.minPrice, context.priceStep, context.totalStepCount,
          analysisState.getNotionalMultiplier());
      // Calls the GraphUtil overload, which reads the context without a null check; the check at
      // the top of this method covers it. The points were sampled from context.minPrice in
      // context.totalStepCount steps of context.priceStep.
      return renderResult(plResult);
    } else {
      return null;
    }
  }

  /**
   * Creates a {@link tasty.ui.util.GraphRenderingUtil.Context} for the visible part of the curve.
   *
   * @return The context, or null when the analysis is hidden or the ruler range or dimensions are not available
   */
  private GraphRenderingUtil.Context createGraphicsContext() {
    double viewportLength = this.curveGutterState.getViewportLength();
    double height = getHeight();
    // A context is returned only when the analysis is shown, a ruler range exists and both
    // viewport length and height pass NumberUtil.isValid; otherwise the method falls through to
    // null.
    if (analysisState.isShowAnalysis() && null != this.curveTicksState.getRulerRange() && NumberUtil.isValid(viewportLength) && NumberUtil.isValid(height)) {
      double cellSize = this.curveVisibleState.getColumnWidth();
      StrikeRulerRange rulerRange = this.curveTicksState.getRulerRange();

      // Set the min,max price, total step count, and graph dimensions
      double positionOffsetLength = this.curveGutterState.getPositionOffsetLength();
      // The visible price range runs from the price at the viewport's start offset to the price at
      // offset plus viewport length, both converted by cell width; e.g. offset 200 and viewport
      // 800 give the prices at pixels 200 and 1000.
      double minPrice = rulerRange.pixelOffsetToPriceByCell(positionOffsetLength, cellSize);
      double maxPrice = rulerRange.pixelOffsetToPriceByCell(positionOffsetLength + viewportLength, cellSize);
      // Passes the whole ruler's view width for the current cell size together with the visible
      // min and max prices, plus the two class constants.
      return GraphRenderingUtil.createContext(
          rulerRange,
          minPrice,
          maxPrice,
          rulerRange.getViewWidth(cellSize),
          height,
          this.getVerticalPadding(),
          this.getVerticalPadding(),
          PIXEL_STEP,
          MAX_CURVE_WIDTH
      );
    }
    return null;
  }

  /**
   * Calculates and renders the graph of the given {@link Equation} in the current graphics context.
   *
   * @param equation The {@link Equation} used to create the graph
   * @return The rendered result, or null when there is no graphics context or no equation
   */
  private GraphRenderingUtil.Result renderResult(Equation equation) {
    GraphRenderingUtil.Context context = this.getGraphicsContext();
    if (null == context) {
      return null;
    }
    if (null == equation) {
      return null;
    }
    // simpleCalculate samples the equation over the context's price range; the result then goes
    // through the same scaled rendering as the at-expiration line.
    GraphUtil.Result graph = GraphUtil.simpleCalculate(context, equation);
    return renderResult(graph);
  }

  /**
   * Precondition: the context must be non-null, since it is read without a check; both callers
   * return early when it is missing.
   */
  private GraphRenderingUtil.Result renderResult(GraphUtil.Result graph) {
    GraphRenderingUtil.Context context = this.getGraphicsContext();

    double scale = getProfitLossLineScaleY();

    // The renderer scales values by profitLossLineScaleY, so all three lines are drawn with one
    // shared vertical scale.
    GraphRenderingUtil.Renderer renderer = new GraphRenderingUtil.AdjustableMaxScaleRenderer(context, graph, scale);
    return GraphRenderingUtil.createPoints(context, renderer, graph);
  }

  /**
   * Returns the {@link DistributionHelper} that should be used for zone creation in this class, with the following
   * precedence: <p/>
   * 1. {@link CurveAnalysisState#getDistributionHelper()} <br/>
   * 2. {@link CurveDistributionState#getDistributionHelper()}
   *
   * @return The highest priority {@link DistributionHelper}
   */
  private DistributionHelper getDistributionHelper() {
    DistributionHelper distributionHelper = this.analysisState.getDistributionHelper();
    if (null == distributionHelper) {
      return this.curveDistributionState.getDistributionHelper();
    }
    return distributionHelper;
  }

  /**
   * Splits the supplied {@link tasty.ui.util.GraphRenderingUtil.Result} into {@link CurveAnalysisZone}s, starting a
   * new zone wherever the graph value changes its {@link CostEffect}.
   *
   * @param result The {@link tasty.ui.util.GraphRenderingUtil.Result} used to create the zones
   * @return An unmodifiable list of {@link CurveAnalysisZone}s
   */
  public List<CurveAnalysisZone> createZones(GraphRenderingUtil.Result result) {
    DistributionHelper distributionHelper = this.getDistributionHelper();
    if (null == distributionHelper) {
      // do not add any zones when there is no distribution data
      return Collections.emptyList();
    }
    // The three arrays are read with the same index, so prices and values must be at least as long
    // as xPoints.
    double[] xPoints = result.xPoints;
    double[] prices = result.graphResult.prices;
    double[] values = result.graphResult.values;
    if (xPoints.length == 0) {
      // don't need any points if there aren't any xPoints
      return Collections.emptyList();
    }
    List<CurveAnalysisZone> zones = new ArrayList<>();
    // Two bound sets from the distribution: one standard deviation, and a second from
    // createBounds(8) that is used only to extend the first and last zones.
    DistributionHelper.Bounds distributionBounds = distributionHelper.getOneStandardDeviationBounds();
    DistributionHelper.Bounds greaterDistributionBounds = distributionHelper.createBounds(8);
    // Pixel y of the value 0.0 under the renderer's scaling, handed unchanged to every zone as
    // yOrigin.
    double yOrigin = result.renderer.convertValueToYaxis(0.0);
    int startIndex = 0;
    // The first zone starts at index 0 with the cost effect of the first value; startY is taken
    // before the start price may be moved below.
    CostEffect startEffect = GainCostEquation.toCostEffect(values[startIndex]);
    double startX = xPoints[startIndex];
    double startPrice = prices[startIndex];
    double startY = result.convertPriceToYaxis(startPrice);
    if (startPrice < distributionBounds.getLowerBound()) {
      // a start below the one standard deviation bound is extended to at least the outer lower bound
      startPrice = Math.min(startPrice, greaterDistributionBounds.getLowerBound());
    }
    for (int i = 1; i < xPoints.length; i++) {
      double x = xPoints[i];
      double value = values[i];
      CostEffect effect = GainCostEquation.toCostEffect(value);
      // A change of effect closes the current zone at the equation's root between the previous and
      // the current price; e.g. if the effect first differs at i = 2, the root is searched between
      // prices[1] and prices[2], and a zone from index 0 to 2 ending at that root is added.
      if (effect != startEffect) {
        int endIndex = i;
        double endPrice = prices[endIndex];
        // Root of the graph equation between the last point with the old effect and the first with
        // the new one, searched with tolerance 0.001.
        double rootPrice = RootFinder.DEFAULT.findRoot(result.graphResult.equation, prices[endIndex - 1], endPrice, 0.001);
        double endX = result.convertPriceToXaxis(rootPrice);
        double endY = result.convertPriceToYaxis(rootPrice);
        zones.add(CurveAnalysisZone.create(startX, startY, startPrice, startIndex, startEffect, endX, endY, rootPrice, endIndex, distributionHelper, yOrigin));
        // The next zone begins exactly at the root and at index i, so consecutive zones share an
        // edge and leave no gap.
        startX = endX;
        startY = endY;
        startPrice = rootPrice;
        startIndex = endIndex;
        startEffect = effect;
      }
    }


    // The last zone is always added, so any non-empty input yields at least one zone; with no
    // effect change that single zone spans the whole sampled range.
    int endIndex = xPoints.length - 1;
    double endPrice = prices[endIndex];
    double endX = xPoints[endIndex];
    double endY = result.convertPriceToYaxis(endPrice);
    // with more than one zone, an end above the one standard deviation bound is extended to at least the outer upper bound
    if (zones.size() > 0 && endPrice > distributionBounds.getUpperBound()) {
      endPrice = Math.max(prices[endIndex], greaterDistributionBounds.getUpperBound());
      endX = result.convertPriceToXaxis(endPrice);
    }
    zones.add(CurveAnalysisZone.create(startX, startY, startPrice, startIndex, startEffect, endX, endY, endPrice, endIndex, distributionHelper, yOrigin));
    // Returned read-only so callers cannot alter the zone list.
    return Collections.unmodifiableList(zones);
  }

  public double getProfitLossLineScaleY() {
    return this.profitLossLineScaleY.getValue();
  }

  public BouleDoubleProperty profitLossLineScaleYProperty() {
    return this.profitLossLineScaleY;
  }

  /**
   * Each new scale triggers re-rendering of all three lines through their updaters.
   */
  public void setProfitLossLineScaleY(double profitLossLineScaleY) {
    this.profitLossLineScaleY.setValue(profitLossLineScaleY);
  }

  public GraphRenderingUtil.Result getAtExpProfitLossResult() {
    return this.atExpProfitLossResult.get();
  }

  public BouleReadOnlyProperty<GraphRenderingUtil.Result> atExpProfitLossResultProperty() {
    return this.atExpProfitLossResult.getReadOnlyProperty();
  }

  /**
   * Private so that only atExpProfitLossUpdater writes this result.
   */
  private void setAtExpProfitLossResult(GraphRenderingUtil.Result atExpProfitLossResult) {
    this.atExpProfitLossResult.set(atExpProfitLossResult);
  }

  public GraphRenderingUtil.Result getTheoProfitLossResult() {
    return this.theoProfitLossResult.get();
  }

  public BouleReadOnlyProperty<GraphRenderingUtil.Result> theoProfitLossResultProperty() {
    return this.theoProfitLossResult.getReadOnlyProperty();
  }

  /**
   * Written only by theoProfitLossUpdater, which also stores null when the line is not needed.
   */
  private void setTheoProfitLossResult(GraphRenderingUtil.Result theoProfitLossResult) {
    this.theoProfitLossResult.set(theoProfitLossResult);
  }

  public GraphRenderingUtil.Result getTheoGreekResult() {
    return this.theoGreekResult.get();
  }

  public BouleReadOnlyProperty<GraphRenderingUtil.Result> theoGreekResultProperty() {
    return this.theoGreekResult.getReadOnlyProperty();
  }

  /**
   * Written only by theoGreekUpdater.
   */
  private void setTheoGreekResult(GraphRenderingUtil.Result theoGreekResult) {
    this.theoGreekResult.set(theoGreekResult);
  }

  public GraphRenderingUtil.Context getGraphicsContext() {
    return this.graphicsContext.get();
  }

  public BouleReadOnlyProperty<GraphRenderingUtil.Context> graphicsContextProperty() {
    return this.graphicsContext.getReadOnlyProperty();
  }

  /**
   * Written only by graphicsContextUpdater; each write wakes the three line updaters.
   */
  private void setGraphicsContext(GraphRenderingUtil.Context graphicsContext) {
    this.graphicsContext.set(graphicsContext);
  }

  public double getHeight() {
    return this.height.getValue();
  }

  public BouleDoubleProperty heightProperty() {
    return this.height;
  }

  /**
   * A new height rebuilds the context, which in turn re-renders the lines.
   */
  public void setHeight(double height) {
    this.height.setValue(height);
  }

  public double getVerticalPadding() {
    return this.verticalPadding.getValue();
  }

  public BouleDoubleProperty verticalPaddingProperty() {
    return this.verticalPadding;
  }

  /**
   * Changes both top and bottom padding at once and rebuilds the context.
   */
  public void setVerticalPadding(double verticalPadding) {
    this.verticalPadding.setValue(verticalPadding);
  }
}
