package com.dough.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ArrayProxy that also indexes its items by the key its KeyAccessor reads.
 */
public class ArrayProxyMap<K, V> extends ArrayProxy<V> {
  /**
   * Makes the item for a key that the map does not hold yet.
   */
  public interface Creator<K, V> {
    V create(K key);
  }

  private final Class<V> type;
  private final KeyAccessor<K, V> keyAccessor;
  private final Creator<K, V> creator;
  private final Map<K, V> byKey = new HashMap<>();

  public ArrayProxyMap(Class<V> type, KeyAccessor<K, V> keyAccessor, Creator<K, V> creator) {
    this.type = type;
    this.keyAccessor = keyAccessor;
    this.creator = creator;
  }

  /**
   * No creator: every item must be added explicitly.
   */
  public static <K, V> Creator<K, V> noCreator() {
    return null;
  }

  /**
   * The item under the key, or null.
   */
  public V findByKey(K key) {
    return byKey.get(key);
  }

  public Set<K> keySet() {
    return byKey.keySet();
  }

  public void removeByKey(K key) {
    removeByKeyReturnValue(key);
  }

  public V removeByKeyReturnValue(K key) {
    V value = byKey.get(key);
    if (value != null) {
      remove(value);
    }
    return value;
  }

  @Override
  protected void afterChange(List<V> removed, List<V> added) {
    removed.forEach(value -> byKey.remove(keyAccessor.get(value)));
    added.forEach(value -> byKey.put(keyAccessor.get(value), value));
  }
}
