package tasty.ui.util;

/**
 * How long a column title is: short for narrow columns, normal, or spelled out.
 */
public enum TitleType {
  COMPACT,
  NORMAL,
  DESCRIPTIVE
}
