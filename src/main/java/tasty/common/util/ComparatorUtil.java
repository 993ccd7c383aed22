package tasty.common.util;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Comparator builders.
 */
public final class ComparatorUtil {
  private ComparatorUtil() {}

  /**
   * Compares by the value the accessor reads, in natural order. Items whose value is null sort
   * ahead of all others.
   */
  public static <T, U extends Comparable<? super U>> Comparator<T> accessorNullsFirst(Function<? super T, ? extends U> accessor) {
    return Comparator.comparing(accessor, Comparator.nullsFirst(Comparator.<U>naturalOrder()));
  }
}
