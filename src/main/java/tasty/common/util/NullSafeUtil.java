package tasty.common.util;

import java.util.function.Function;

/**
 * Helpers that tolerate null input.
 */
public final class NullSafeUtil {
  private NullSafeUtil() {}

  /** The value, or the default when the value is null. */
  public static <T> T orDefault(T value, T defaultValue) {
    return null == value ? defaultValue : value;
  }

  /** function(value), or the default when the value or the result is null. */
  public static <T, R> R apply(T value, R defaultValue, Function<? super T, ? extends R> function) {
    if (null == value) {
      return defaultValue;
    }
    R result = function.apply(value);
    return null == result ? defaultValue : result;
  }

  /** function(value), or null when the value is null. */
  public static <T, R> R apply(T value, Function<? super T, ? extends R> function) {
    return null == value ? null : function.apply(value);
  }
}
