package tasty.ui.boule;

import com.dough.boule.Key;

/**
 * A displayed value of a T: the key whose changes refresh it, and its formatter. A is the view
 * the screen shows it in.
 */
public interface UiBouleBaseField<A, T> {
  /** The property of the target the value follows; null for a value read only once. */
  Key getKey();

  UiFormatter<T> getFormatter();

  default String format(T target) {
    return getFormatter().format(target);
  }
}
