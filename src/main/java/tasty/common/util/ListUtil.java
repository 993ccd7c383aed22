package tasty.common.util;

import java.util.List;

/**
 * Null-safe helpers for lists.
 */
public final class ListUtil {
  private ListUtil() {}

  /** The first element, or null for a null or empty list. */
  public static <T> T getFirst(List<? extends T> list) {
    return null == list || list.isEmpty() ? null : list.get(0);
  }

  /** The last element, or null for a null or empty list. */
  public static <T> T getLast(List<? extends T> list) {
    return null == list || list.isEmpty() ? null : list.get(list.size() - 1);
  }
}
