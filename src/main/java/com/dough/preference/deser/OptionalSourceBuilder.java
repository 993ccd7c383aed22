package com.dough.preference.deser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the stored form of a preference tree: one text value under each field's path.
 */
public class OptionalSourceBuilder {
  private final Map<String, String> values = new LinkedHashMap<>();

  public void putString(String key, String value) {
    values.put(key, value);
  }

  /** What was put so far, by path; give it to an OptionalSourceHelper to read it back. */
  public Map<String, String> build() {
    return new LinkedHashMap<>(values);
  }
}
