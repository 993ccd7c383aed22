package tasty.common;

import java.math.BigDecimal;

/**
 * An immutable quantity of shares, contracts or units. It wraps a BigDecimal, so fractional
 * quantities such as 0.5 are exact. Equal values are equal whatever their scale: 3 equals 3.0.
 */
public final class Quantity {
  public static final Quantity ZERO = new Quantity(BigDecimal.ZERO);
  public static final Quantity ONE = new Quantity(BigDecimal.ONE);

  private final BigDecimal value;

  private Quantity(BigDecimal value) {
    // Trailing zeros are dropped so that equals and hashCode ignore the scale.
    this.value = value.stripTrailingZeros();
  }

  public static Quantity from(long value) {
    return new Quantity(BigDecimal.valueOf(value));
  }

  /** Throws NullPointerException for a null value. */
  public static Quantity from(BigDecimal value) {
    return new Quantity(value);
  }

  /** True when the quantity is non-null. */
  public static boolean isPresent(Quantity quantity) {
    return null != quantity;
  }

  public Quantity add(Quantity other) {
    return new Quantity(value.add(other.value));
  }

  public Quantity multiply(Quantity other) {
    return new Quantity(value.multiply(other.value));
  }

  /** Strictly greater than other. */
  public boolean isGreaterThan(Quantity other) {
    return value.compareTo(other.value) > 0;
  }

  /** Strictly less than other. */
  public boolean isLessThan(Quantity other) {
    return value.compareTo(other.value) < 0;
  }

  public boolean isZero() {
    return value.signum() == 0;
  }

  public boolean isGreaterThanZero() {
    return value.signum() > 0;
  }

  public double toDouble() {
    return value.doubleValue();
  }

  public BigDecimal toBigDecimal() {
    return value;
  }

  /** Plain digits without exponent or trailing zeros: "100", "1.5", "-3". */
  public String toHumanString() {
    return value.toPlainString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Quantity && value.equals(((Quantity) o).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return toHumanString();
  }
}
