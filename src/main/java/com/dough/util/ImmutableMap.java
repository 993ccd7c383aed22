package com.dough.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that cannot be changed once created. Lookup is by the keys' equals.
 */
public final class ImmutableMap<K, V> {
  private final Map<K, V> map;

  private ImmutableMap(Map<K, V> map) {
    this.map = map;
  }

  /**
   * Builds the map from alternating keys and values: key1, value1, key2, value2, ... Every key
   * must be an instance of keyType and every non-null value an instance of valueType. An odd
   * count, a null or wrongly typed key, a wrongly typed value or a repeated key throws
   * IllegalArgumentException.
   */
  public static <K, V> ImmutableMap<K, V> create(Class<K> keyType, Class<V> valueType, Object... keysAndValues) {
    if (keysAndValues.length % 2 != 0) {
      throw new IllegalArgumentException("Keys and values must come in pairs, got " + keysAndValues.length + " items");
    }
    Map<K, V> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      Object key = keysAndValues[i];
      Object value = keysAndValues[i + 1];
      if (!keyType.isInstance(key)) {
        throw new IllegalArgumentException("Key " + key + " is not a " + keyType.getName());
      }
      if (null != value && !valueType.isInstance(value)) {
        throw new IllegalArgumentException("Value " + value + " is not a " + valueType.getName());
      }
      if (map.containsKey(key)) {
        throw new IllegalArgumentException("Repeated key " + key);
      }
      map.put(keyType.cast(key), valueType.cast(value));
    }
    return new ImmutableMap<>(map);
  }

  /** The value for the key, or null when the key is absent. */
  public V get(Object key) {
    return map.get(key);
  }
}
