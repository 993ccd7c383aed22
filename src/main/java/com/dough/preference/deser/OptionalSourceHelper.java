package com.dough.preference.deser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads stored preference values by path. Any value may be absent.
 */
public class OptionalSourceHelper {
  private final Map<String, String> values;

  public OptionalSourceHelper(Map<String, String> values) {
    this.values = new HashMap<>(values);
  }

  /** The stored text, or null when nothing is stored under the key. */
  public String getString(String key) {
    return values.get(key);
  }
}
