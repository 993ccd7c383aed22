package tasty.ui.util;

/**
 * Turns sampled graphs into what a screen draws.
 */
public final class GraphRenderingUtil {
  private GraphRenderingUtil() {
  }

  /**
   * The sampling grid: price i is minPrice + i * priceStep, for i below totalStepCount.
   */
  public static class Context {
    public final int totalStepCount;
    public final double minPrice;
    public final double priceStep;

    public Context(int totalStepCount, double minPrice, double priceStep) {
      this.totalStepCount = totalStepCount;
      this.minPrice = minPrice;
      this.priceStep = priceStep;
    }
  }
}
