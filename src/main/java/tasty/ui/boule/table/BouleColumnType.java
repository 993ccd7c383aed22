package tasty.ui.boule.table;

import java.util.Comparator;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

/**
 * One column of a table of T rows: the field that shows a row's value, how rows sort by it, and
 * its width and alignment.
 */
public interface BouleColumnType<T> {
  /** The field that formats a row's cell; null for a column without one, which shows nothing. */
  default UiBouleBaseField<?, T> getBouleField() {
    return null;
  }

  /** Null for a column the rows are not sorted by. */
  default Comparator<? super T> getComparator() {
    return null;
  }

  default WidthSize getWidthSize() {
    return WidthSize.MEDIUM;
  }

  default TextAlignment getTextAlignment() {
    return TextAlignment.LEFT;
  }
}
