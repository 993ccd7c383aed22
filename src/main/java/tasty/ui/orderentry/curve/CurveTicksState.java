/*
 * Holds the curve's StrikeRulerRange as one keyed property, readable through a getter or a
 * read-only view and replaced whole by the setter.
 */
package tasty.ui.orderentry.curve;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * The strike axis the curve is drawn over.
 */
@Reusable
public class CurveTicksState extends BouleObject {
  enum Property implements Key {
    rulerRange
  }

  private final BouleProperty<StrikeRulerRange> rulerRange = new BouleProperty<>(this, Property.rulerRange);

  @Inject
  public CurveTicksState() {
  }

  /** Null until the strikes are known. */
  public StrikeRulerRange getRulerRange() {
    return rulerRange.get();
  }

  public BouleReadOnlyProperty<StrikeRulerRange> rulerRangeProperty() {
    return rulerRange.getReadOnlyProperty();
  }

  /**
   * The range is swapped as a whole object, and StrikeRulerRange keeps its strikes array without
   * copying it, so the caller must not change that array afterwards.
   */
  public void setRulerRange(StrikeRulerRange rulerRange) {
    this.rulerRange.set(rulerRange);
  }
}
