package tasty.ui.boule;

/**
 * The view a screen binds a field to.
 */
public interface UiViewAdapter {
}
