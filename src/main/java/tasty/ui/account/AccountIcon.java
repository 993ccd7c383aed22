package tasty.ui.account;

import tasty.icon.FontIcon;

/**
 * An account badge: a shape or a font icon, drawn in a color.
 */
public final class AccountIcon {
  private final AccountShape shape;
  private final FontIcon fontIcon;
  private final BouleColor color;

  public AccountIcon(AccountShape shape, BouleColor color) {
    this.shape = shape;
    this.fontIcon = null;
    this.color = color;
  }

  public AccountIcon(FontIcon fontIcon, BouleColor color) {
    this.shape = null;
    this.fontIcon = fontIcon;
    this.color = color;
  }

  /** Null for a badge made with a font icon. */
  public AccountShape getShape() {
    return shape;
  }

  /** Null for a badge made with a shape. */
  public FontIcon getFontIcon() {
    return fontIcon;
  }

  public BouleColor getColor() {
    return color;
  }
}
