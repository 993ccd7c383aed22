package tasty.ui.boule.table;

import java.util.HashMap;
import java.util.Map;

import tasty.ui.util.TitleLookup;

/**
 * The titles of every constant of one column enum.
 */
public abstract class BouleColumnTextBundle<E extends Enum<E>> {
  private final Map<Enum<?>, TitleLookup> titles = new HashMap<>();

  /**
   * Takes all constants of the enum, then alternating pairs of a constant and its titles. A
   * constant without titles throws IllegalArgumentException.
   */
  protected BouleColumnTextBundle(E[] all, Object... constantsAndTitles) {
    for (int i = 0; i + 1 < constantsAndTitles.length; i += 2) {
      titles.put((Enum<?>) constantsAndTitles[i], (TitleLookup) constantsAndTitles[i + 1]);
    }
    for (E constant : all) {
      if (!titles.containsKey(constant)) {
        throw new IllegalArgumentException("No titles for " + constant);
      }
    }
  }

  public TitleLookup findTitles(Enum<?> constant) {
    return titles.get(constant);
  }
}
