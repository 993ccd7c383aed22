package tasty.icon;

/**
 * An icon drawn from the app's icon font. The screens map it to a glyph by its name.
 */
public interface FontIcon {
  String name();
}
