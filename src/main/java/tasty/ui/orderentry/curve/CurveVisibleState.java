/*
 * Keeps the curve's strike-cell width and expiration mode as two keyed properties, each with a
 * getter, a read-only view and a setter.
 */
package tasty.ui.orderentry.curve;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleDoubleReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * How the curve is laid out: the width of a strike cell in pixels, and which expirations it shows.
 */
@Reusable
public class CurveVisibleState extends BouleObject {
  enum Property implements Key {
    columnWidth,
    currentMode
  }

  /**
   * NaN until the layout sets a width, so getViewWidth(cellSize) on a StrikeRulerRange gives NaN
   * until then.
   */
  private final BouleDoubleProperty columnWidth = new BouleDoubleProperty(this, Property.columnWidth, Double.NaN);
  /**
   * Starts at LEGS, showing only the expirations of the order legs and positions.
   */
  private final BouleProperty<ExpirationVisibilityMode> currentMode =
      new BouleProperty<>(this, Property.currentMode, ExpirationVisibilityMode.LEGS);

  @Inject
  public CurveVisibleState() {
  }

  public double getColumnWidth() {
    return columnWidth.getValue();
  }

  public BouleDoubleReadOnlyProperty columnWidthProperty() {
    return columnWidth.getReadOnlyProperty();
  }

  public void setColumnWidth(double columnWidth) {
    this.columnWidth.setValue(columnWidth);
  }

  public ExpirationVisibilityMode getCurrentMode() {
    return currentMode.get();
  }

  /**
   * Observers get a read-only view; setCurrentMode is the only writer.
   */
  public BouleReadOnlyProperty<ExpirationVisibilityMode> currentModeProperty() {
    return currentMode.getReadOnlyProperty();
  }

  public void setCurrentMode(ExpirationVisibilityMode currentMode) {
    this.currentMode.set(currentMode);
  }
}
