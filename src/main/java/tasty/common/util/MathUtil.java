package tasty.common.util;

/**
 * Maths helpers.
 */
public final class MathUtil {
  private MathUtil() {}

  /**
   * Running minimum and maximum. An empty one holds min = +infinity and max = -infinity, so
   * merging it changes nothing.
   */
  public static class MinMax {
    public double min = Double.POSITIVE_INFINITY;
    public double max = Double.NEGATIVE_INFINITY;

    /** Takes the value into account. NaN is ignored. */
    public void update(double value) {
      if (Double.isNaN(value)) {
        return;
      }
      if (value < min) {
        min = value;
      }
      if (value > max) {
        max = value;
      }
    }

    /** Widens this one to cover other as well. Other is not changed. */
    public void merge(MinMax other) {
      min = Math.min(min, other.min);
      max = Math.max(max, other.max);
    }
  }
}
