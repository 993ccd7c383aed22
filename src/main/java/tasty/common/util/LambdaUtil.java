package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Helpers for streams and lambdas.
 */
public final class LambdaUtil {
  private LambdaUtil() {}

  /**
   * Collects into a new ArrayList. The collection only sizes the list up front; its elements are
   * not used. It may be null.
   */
  public static <T> Collector<T, ?, List<T>> toArrayList(Collection<?> sizeHint) {
    int capacity = null == sizeHint ? 10 : sizeHint.size();
    return Collectors.toCollection(() -> new ArrayList<>(capacity));
  }

  /**
   * Turns a function giving an Optional into one giving a stream of zero or one element, for use
   * in flatMap. Empty results are skipped.
   */
  public static <T, R> Function<T, Stream<R>> optional(Function<? super T, Optional<R>> function) {
    return value -> function.apply(value).map(Stream::of).orElseGet(Stream::empty);
  }
}
