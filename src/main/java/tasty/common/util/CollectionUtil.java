package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Null-safe helpers for collections.
 */
public final class CollectionUtil {
  private CollectionUtil() {}

  /** True for a null or empty collection. */
  public static boolean isEmpty(Collection<?> collection) {
    return null == collection || collection.isEmpty();
  }

  /** True for a non-null, non-empty collection. */
  public static boolean isPresent(Collection<?> collection) {
    return !isEmpty(collection);
  }

  /** The first element in iteration order, or null for a null or empty collection. */
  public static <T> T getFirst(Collection<? extends T> collection) {
    if (isEmpty(collection)) {
      return null;
    }
    Iterator<? extends T> iterator = collection.iterator();
    return iterator.next();
  }

  /** A new list with the elements of first, then those of second. A null argument adds nothing. */
  public static <T> List<T> mergeToList(Collection<? extends T> first, Collection<? extends T> second) {
    List<T> merged = new ArrayList<>((null == first ? 0 : first.size()) + (null == second ? 0 : second.size()));
    if (null != first) {
      merged.addAll(first);
    }
    if (null != second) {
      merged.addAll(second);
    }
    return merged;
  }
}
