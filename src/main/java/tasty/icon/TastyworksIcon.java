package tasty.icon;

/**
 * The icons of the app's icon font that the managers hand to the screens.
 */
public enum TastyworksIcon implements FontIcon {
  ACCOUNT_ICON_CIRCLE,
  SQUARE,
  TRIANGLE,
  SPADE,
  ACCOUNT_ICON_CLUBS,
  ACCOUNT_ICON_DIAMOND,
  EDUCATION_ACCOUNT,
  EXPAND_ROW,
  COLLAPSE_ROW,
}
