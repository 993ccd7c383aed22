package tasty.ui.boule;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;

/**
 * A text property that reports its changes through its owner's key.
 */
public class SimpleUiTextProperty<O extends BouleObject> extends BouleReadOnlyWrapperProperty<String> {
  public SimpleUiTextProperty(O owner, Key key, String initialValue) {
    super(owner, key, initialValue);
  }
}
