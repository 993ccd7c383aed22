package tasty.ui.util;

/**
 * Horizontal alignment of a table cell.
 */
public enum TextAlignment {
  LEFT,
  RIGHT
}
