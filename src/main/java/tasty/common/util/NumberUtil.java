package tasty.common.util;

/**
 * Checks on double values.
 */
public final class NumberUtil {
  /** Values closer to zero than this count as zero. */
  private static final double ZERO_TOLERANCE = 1e-9;

  private NumberUtil() {}

  /** True when the value is within 1e-9 of zero. NaN is not zero. */
  public static boolean isZero(double value) {
    return Math.abs(value) < ZERO_TOLERANCE;
  }

  /** True for a finite value: neither NaN nor infinite. */
  public static boolean isValid(double value) {
    return !Double.isNaN(value) && !Double.isInfinite(value);
  }
}
