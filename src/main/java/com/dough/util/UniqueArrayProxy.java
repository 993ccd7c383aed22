package com.dough.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayProxy that holds each item once: adding an item already present is ignored.
 */
public class UniqueArrayProxy<T> extends ArrayProxy<T> {
  @Override
  protected List<T> beforeInsert(List<T> added, int fromIndex, int toIndex) {
    List<T> kept = new ArrayList<>(added.size());
    for (T item : added) {
      int index = indexOf(item);
      boolean staysOutsideRange = index >= 0 && (index < fromIndex || index >= toIndex);
      if (!staysOutsideRange && !kept.contains(item)) {
        kept.add(item);
      }
    }
    return kept;
  }
}
