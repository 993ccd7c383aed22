/*
 * Holds one keyed DistributionHelper property for the curve, with a read-only view for observers
 * and a public setter for whatever computes it.
 */
package tasty.ui.orderentry.curve;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;
import com.dough.math.util.DistributionHelper;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * The default price distribution of the underlying that the curve shows when no analysis gives
 * one.
 */
@Reusable
public class CurveDistributionState extends BouleObject {
  enum Property implements Key {
    distributionHelper
  }

  /**
   * Built without a default, matching the getter's note that the value is null until known.
   */
  private final BouleProperty<DistributionHelper> distributionHelper = new BouleProperty<>(this, Property.distributionHelper);

  @Inject
  public CurveDistributionState() {
  }

  /** Null until known. */
  public DistributionHelper getDistributionHelper() {
    return distributionHelper.get();
  }

  /**
   * Callers get the read-only view, so only setDistributionHelper can change the value.
   */
  public BouleReadOnlyProperty<DistributionHelper> distributionHelperProperty() {
    return distributionHelper.getReadOnlyProperty();
  }

  public void setDistributionHelper(DistributionHelper distributionHelper) {
    this.distributionHelper.set(distributionHelper);
  }
}
