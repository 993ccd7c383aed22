package tasty.ui.orderentry.table;

import javax.inject.Inject;

/**
 * Which ranges of expirations the option chain trading table shows. Only its construction is part
 * of this layer so far.
 */
public class TableExpirationRangeState {
  @Inject
  public TableExpirationRangeState() {
  }
}
