package tasty.ui.position;

import javax.inject.Inject;

/**
 * Shows the positions and orders of an underlying beside an order ticket. Only its construction is
 * part of this layer so far.
 */
public class UnderlyingPositionOrderViewHelper {
  @Inject
  public UnderlyingPositionOrderViewHelper() {
  }
}
