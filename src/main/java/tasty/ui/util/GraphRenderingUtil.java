package tasty.ui.util;

import tasty.ui.orderentry.curve.StrikeRulerRange;

/**
 * Turns sampled graphs into what a screen draws: prices become pixel x over the strike axis, values
 * pixel y between the paddings.
 */
public final class GraphRenderingUtil {
  private GraphRenderingUtil() {
  }

  /**
   * A context for the prices from minPrice to maxPrice on the ruler, drawn over viewWidth pixels
   * in all and height pixels down. The prices are sampled every pixelStep pixels of the visible
   * width, but over no more than maxCurveWidth pixels.
   */
  public static Context createContext(StrikeRulerRange ruler, double minPrice, double maxPrice, double viewWidth,
      double height, double topPadding, double bottomPadding, double pixelStep, double maxCurveWidth) {
    double cellSize = viewWidth / ruler.getViewWidth(1);
    double width = ruler.priceToPixelOffsetByCellSize(maxPrice, cellSize) - ruler.priceToPixelOffsetByCellSize(minPrice, cellSize);
    int count = Math.max(2, (int) (Math.min(width, maxCurveWidth) / pixelStep) + 1);
    return new Context(count, minPrice, (maxPrice - minPrice) / (count - 1), ruler, cellSize, topPadding,
        height - bottomPadding);
  }

  /**
   * The pixel x of every price of the graph; the renderer places its values on y.
   */
  public static Result createPoints(Context context, Renderer renderer, GraphUtil.Result graph) {
    double[] xPoints = new double[graph.prices.length];
    for (int i = 0; i < xPoints.length; i++) {
      xPoints[i] = context.priceToX(graph.prices[i]);
    }
    return new Result(context, renderer, graph, xPoints);
  }

  /**
   * The sampling grid: price i is minPrice + i * priceStep, for i below totalStepCount; and where
   * it is drawn.
   */
  public static class Context {
    public final int totalStepCount;
    public final double minPrice;
    public final double priceStep;
    private final StrikeRulerRange ruler;
    private final double cellSize;
    private final double top;
    private final double bottom;

    /** A grid that is not drawn. */
    public Context(int totalStepCount, double minPrice, double priceStep) {
      this(totalStepCount, minPrice, priceStep, null, Double.NaN, Double.NaN, Double.NaN);
    }

    Context(int totalStepCount, double minPrice, double priceStep, StrikeRulerRange ruler, double cellSize, double top,
        double bottom) {
      this.totalStepCount = totalStepCount;
      this.minPrice = minPrice;
      this.priceStep = priceStep;
      this.ruler = ruler;
      this.cellSize = cellSize;
      this.top = top;
      this.bottom = bottom;
    }

    double priceToX(double price) {
      return ruler.priceToPixelOffsetByCellSize(price, cellSize);
    }
  }

  /**
   * Places values on the y axis, pixels growing downwards.
   */
  public interface Renderer {
    double convertValueToYaxis(double value);
  }

  /**
   * Zero in the middle between the paddings, and the largest value of the graph, in size, at a
   * padding; a scale above 1 stretches the values further, below 1 shrinks them.
   */
  public static class AdjustableMaxScaleRenderer implements Renderer {
    private final double middle;
    private final double pixelsPerValue;

    public AdjustableMaxScaleRenderer(Context context, GraphUtil.Result graph, double scaleY) {
      double maxValue = Math.max(Math.abs(graph.maxValue), Math.abs(graph.minValue));
      double half = (context.bottom - context.top) / 2;
      middle = context.top + half;
      pixelsPerValue = maxValue > 0 && maxValue < Double.POSITIVE_INFINITY ? half / maxValue * scaleY : 0;
    }

    @Override
    public double convertValueToYaxis(double value) {
      return middle - value * pixelsPerValue;
    }
  }

  /**
   * A graph placed in its context: the pixel x of each of its prices.
   */
  public static class Result {
    public final double[] xPoints;
    public final GraphUtil.Result graphResult;
    public final Renderer renderer;
    private final Context context;

    Result(Context context, Renderer renderer, GraphUtil.Result graphResult, double[] xPoints) {
      this.context = context;
      this.renderer = renderer;
      this.graphResult = graphResult;
      this.xPoints = xPoints;
    }

    public double convertPriceToXaxis(double price) {
      return context.priceToX(price);
    }

    /** The pixel y of the graph's value at the price. */
    public double convertPriceToYaxis(double price) {
      return renderer.convertValueToYaxis(graphResult.equation.apply(price));
    }
  }
}
