package tasty.ui.orderentry.curve;

/**
 * The strike axis of the curve: one cell per strike, each strike at the middle of its cell. Prices
 * between strikes are placed linearly between their cells, and prices outside the strikes are
 * extended with the spacing of the nearest two.
 */
public class StrikeRulerRange {
  private final double[] strikes;

  /** At least two strikes, ascending. */
  public StrikeRulerRange(double... strikes) {
    this.strikes = strikes;
  }

  /** The width of all cells. */
  public double getViewWidth(double cellSize) {
    return strikes.length * cellSize;
  }

  /** The pixel offset of the price from the start of the first cell. */
  public double priceToPixelOffsetByCellSize(double price, double cellSize) {
    int i = 0;
    while (i < strikes.length - 2 && price > strikes[i + 1]) {
      i++;
    }
    return (i + 0.5 + (price - strikes[i]) / (strikes[i + 1] - strikes[i])) * cellSize;
  }

  /** The price at a pixel offset from the start of the first cell; the inverse of priceToPixelOffsetByCellSize. */
  public double pixelOffsetToPriceByCell(double pixelOffset, double cellSize) {
    double cell = pixelOffset / cellSize - 0.5;
    int i = (int) Math.max(0, Math.min(strikes.length - 2, Math.floor(cell)));
    return strikes[i] + (cell - i) * (strikes[i + 1] - strikes[i]);
  }
}
