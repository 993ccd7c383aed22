package tasty.ui.util;

/**
 * Width class of a table column.
 */
public enum WidthSize {
  SMALL,
  MEDIUM,
  LARGE
}
