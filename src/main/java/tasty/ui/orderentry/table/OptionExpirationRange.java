package tasty.ui.orderentry.table;

import com.dough.trade.model.OptionExpiration;

import java.util.List;

/**
 * The expirations that the option chain trading table shows together.
 */
public class OptionExpirationRange {
  private final List<OptionExpiration> expirations;

  public OptionExpirationRange(List<OptionExpiration> expirations) {
    this.expirations = expirations;
  }

  public List<OptionExpiration> getExpirations() {
    return expirations;
  }
}
