package tasty.ui.orderentry.curve;

/**
 * Which expirations the curve shows.
 */
public enum ExpirationVisibilityMode {
  /** Only those of the order legs and positions. */
  LEGS,
  /** All expirations of the chain. */
  ALL
}
