package tasty.common;

/**
 * An immutable percentage, held in percent units: 25% is stored as 25. It may be NaN, which means
 * the value is unknown.
 */
public final class Percent implements Comparable<Percent> {
  public static final Percent ZERO = new Percent(0);
  /** One percentage point, not 100%. */
  public static final Percent ONE = new Percent(1);
  public static final Percent ONE_HUNDRED = new Percent(100);

  private final double percent;

  private Percent(double percent) {
    this.percent = percent;
  }

  /** From a fraction: 0.25 gives 25%. */
  public static Percent fromDecimal(double decimal) {
    return new Percent(decimal * 100);
  }

  /** From percent units: 25 gives 25%. */
  public static Percent fromPercent(double percent) {
    return new Percent(percent);
  }

  /** The value in percent units: 25% gives 25. */
  public double getPercent() {
    return percent;
  }

  /** The sum a + b, or null when either is null. */
  public static Percent add(Percent a, Percent b) {
    if (null == a || null == b) {
      return null;
    }
    return new Percent(a.percent + b.percent);
  }

  /** The difference a - b, or null when either is null. */
  public static Percent subtract(Percent a, Percent b) {
    if (null == a || null == b) {
      return null;
    }
    return new Percent(a.percent - b.percent);
  }

  public boolean isNaN() {
    return Double.isNaN(percent);
  }

  /** True for a finite value: neither NaN nor infinite. */
  public boolean isValid() {
    return !Double.isNaN(percent) && !Double.isInfinite(percent);
  }

  /** True when the percent is non-null and finite. */
  public static boolean isPresent(Percent percent) {
    return null != percent && percent.isValid();
  }

  /** Orders by value. NaN sorts above every number. */
  @Override
  public int compareTo(Percent other) {
    return Double.compare(percent, other.percent);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Percent && Double.compare(percent, ((Percent) o).percent) == 0;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(percent);
  }

  @Override
  public String toString() {
    return percent + "%";
  }
}
