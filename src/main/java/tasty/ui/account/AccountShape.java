package tasty.ui.account;

/**
 * The shape of an account badge, by account type. Replaced by the font icons.
 */
public enum AccountShape {
  CIRCLE,
  SQUARE,
  TRIANGLE,
  SPADE,
  CLUB,
  DIAMOND,
  AT
}
