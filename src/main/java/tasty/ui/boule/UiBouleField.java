package tasty.ui.boule;

import com.dough.boule.Key;

/**
 * A field shown in a plain view.
 */
public interface UiBouleField<T> extends UiBouleBaseField<UiViewAdapter, T> {
  /** A field following the key, formatted by the formatter. */
  static <T> UiBouleField<T> of(Key key, UiFormatter<T> formatter) {
    return new UiBouleField<T>() {
      @Override
      public Key getKey() {
        return key;
      }

      @Override
      public UiFormatter<T> getFormatter() {
        return formatter;
      }
    };
  }
}
