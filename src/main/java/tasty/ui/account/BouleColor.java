package tasty.ui.account;

/**
 * The color of an account badge. TRANSPARENT stands for no account.
 */
public enum BouleColor {
  RED,
  PURPLE,
  ORANGE,
  BLUE,
  YELLOW,
  BLACK,
  TRANSPARENT;

  /** The lower-case name the screens style by, such as "red". */
  public String getName() {
    return name().toLowerCase();
  }
}
