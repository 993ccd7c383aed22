package tasty.common.util;

import java.util.Objects;

/**
 * An immutable pair. Two tuples are equal when both parts are equal, so a tuple can be a map key.
 */
public final class Tuple<A, B> {
  private final A first;
  private final B second;

  public Tuple(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Tuple<A, B> of(A first, B second) {
    return new Tuple<>(first, second);
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Tuple)) {
      return false;
    }
    Tuple<?, ?> other = (Tuple<?, ?>) o;
    return Objects.equals(first, other.first) && Objects.equals(second, other.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
