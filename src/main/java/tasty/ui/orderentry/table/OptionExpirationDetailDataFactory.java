package tasty.ui.orderentry.table;

import javax.inject.Inject;

/**
 * Makes the detail data shown for an expiration of the option chain trading table. Only its
 * construction is part of this layer so far.
 */
public class OptionExpirationDetailDataFactory {
  @Inject
  public OptionExpirationDetailDataFactory() {
  }
}
