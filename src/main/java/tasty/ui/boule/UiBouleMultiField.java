package tasty.ui.boule;

import com.dough.boule.Key;

/**
 * A displayed value of a T that follows several properties.
 */
public interface UiBouleMultiField<T> {
  /** Every property of the target the formatter reads. */
  Key[] getKeys();

  UiFormatter<T> getFormatter();
}
