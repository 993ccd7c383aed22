package tasty.ui.orderentry.table;

import com.dough.boule.BouleObject;

/**
 * A row of the option chain trading table, in the range of expirations it belongs to.
 */
public abstract class ProTableRowEntry extends BouleObject {
  private final OptionExpirationRange expirationRange;

  protected ProTableRowEntry(OptionExpirationRange expirationRange) {
    this.expirationRange = expirationRange;
  }

  public OptionExpirationRange getExpirationRange() {
    return expirationRange;
  }
}
