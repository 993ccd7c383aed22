package tasty.common.util;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A map from each key to a list of values. The two factories choose the map and list types, so a
 * TreeMap keeps keys sorted and each list keeps the order values were put.
 */
public class MapOfList<K, V> {
  private final Map<K, List<V>> map;
  private final Supplier<? extends List<V>> listFactory;

  public MapOfList(Supplier<? extends Map<K, List<V>>> mapFactory, Supplier<? extends List<V>> listFactory) {
    this.map = mapFactory.get();
    this.listFactory = listFactory;
  }

  /** Appends the value to the key's list, creating the list on first use. */
  public void put(K key, V value) {
    map.computeIfAbsent(key, k -> listFactory.get()).add(value);
  }

  /** The key's list, or null when nothing was put under the key. */
  public List<V> get(K key) {
    return map.get(key);
  }

  /** The backing map itself, not a copy. */
  public Map<K, List<V>> getMap() {
    return map;
  }
}
