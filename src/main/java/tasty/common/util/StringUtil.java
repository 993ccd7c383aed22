package tasty.common.util;

/**
 * Null-safe helpers for strings.
 */
public final class StringUtil {
  private StringUtil() {}

  /** True when the string is non-null and has a character other than whitespace. */
  public static boolean isPresent(String string) {
    return null != string && !string.isBlank();
  }

  /** True for null or "". A blank string such as " " is not empty. */
  public static boolean isEmpty(String string) {
    return null == string || string.isEmpty();
  }

  /** Only the word, without the count: 1 gives singular, any other count gives plural. */
  public static String pluralize(int count, String singular, String plural) {
    return 1 == count ? singular : plural;
  }
}
