package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.model.NumericDirection;

import java.util.function.Function;

/**
 * A field that is also coloured by a direction, up or down.
 */
public interface UiBouleDirectionField<T> extends UiBouleBaseField<UiViewAdapter, T> {
  /** The property the direction follows; null for one read only once. */
  Key getDirectionKey();

  Function<T, NumericDirection> getDirectionGetter();
}
