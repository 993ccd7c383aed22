package tasty.ui.boule;

/**
 * Turns a value into the text a screen shows; null shows nothing.
 */
@FunctionalInterface
public interface UiFormatter<T> {
  String format(T target);
}
