package com.dough.preference.model;

import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;

/**
 * A node of the preference tree. Fields and nested preferences hang under it, their paths start
 * with its path, and they are written and read with it.
 */
public interface NestedField {
  /** The path of this node; empty for the root. */
  String getPath();

  /** The stored state that new children take their value from; null when there is none. */
  OptionalSourceHelper getSource();

  void addChild(Child child);

  /**
   * A part of the tree that writes and reads its own state.
   */
  interface Child {
    void serializeState(OptionalSourceBuilder builder);

    void parseInitialState(OptionalSourceHelper sourceHelper);
  }

  /** The path of a child named name under the parent. */
  static String childPath(NestedField parent, String name) {
    return parent.getPath().isEmpty() ? name : parent.getPath() + "." + name;
  }
}
