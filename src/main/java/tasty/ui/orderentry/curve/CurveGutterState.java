/*
 * Keeps two double properties for the curve's horizontal scroll, each exposed as a plain getter, a
 * read-only property and a setter. Both start at NaN, so readers must test with Double.isNaN
 * before using them in arithmetic, since NaN spreads through any sum or ratio.
 */
package tasty.ui.orderentry.curve;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleDoubleReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.Key;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * The horizontal scroll of the curve, in pixels: how far it is scrolled and how wide the visible
 * part is. NaN until the screen reports them.
 */
@Reusable
public class CurveGutterState extends BouleObject {
  enum Property implements Key {
    positionOffsetLength,
    viewportLength
  }

  /**
   * NaN rather than zero marks an offset that has not been reported yet, which a real scroll of
   * zero pixels could not be told apart from.
   */
  private final BouleDoubleProperty positionOffsetLength =
      new BouleDoubleProperty(this, Property.positionOffsetLength, Double.NaN);
  private final BouleDoubleProperty viewportLength = new BouleDoubleProperty(this, Property.viewportLength, Double.NaN);

  @Inject
  public CurveGutterState() {
  }

  public double getPositionOffsetLength() {
    return positionOffsetLength.getValue();
  }

  /**
   * Only the read-only view leaves the class; writes go through the setter.
   */
  public BouleDoubleReadOnlyProperty positionOffsetLengthProperty() {
    return positionOffsetLength.getReadOnlyProperty();
  }

  public void setPositionOffsetLength(double positionOffsetLength) {
    this.positionOffsetLength.setValue(positionOffsetLength);
  }

  public double getViewportLength() {
    return viewportLength.getValue();
  }

  public BouleDoubleReadOnlyProperty viewportLengthProperty() {
    return viewportLength.getReadOnlyProperty();
  }

  public void setViewportLength(double viewportLength) {
    this.viewportLength.setValue(viewportLength);
  }
}
