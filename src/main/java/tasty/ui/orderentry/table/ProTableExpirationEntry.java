package tasty.ui.orderentry.table;

import com.dough.trade.model.OptionExpiration;
import com.dough.trade.model.OptionStrike;
import com.dough.trade.model.Quote;

import java.util.ArrayList;
import java.util.List;

/**
 * Table row of one expiration. It holds a row for each of its strikes and keeps their in-the-money
 * flags on the underlying's last price: a call is in the money when its strike is below that price,
 * a put when its strike is above it. Without a last price neither is.
 */
public class ProTableExpirationEntry extends ProTableRowEntry {
  private final OptionExpiration optionExpiration;
  private final List<ProTableStrikeEntry> strikeEntries = new ArrayList<>();

  public ProTableExpirationEntry(OptionExpirationRange expirationRange, OptionExpiration optionExpiration,
      Quote underlyingQuote) {
    super(expirationRange);
    this.optionExpiration = optionExpiration;
    for (OptionStrike strike : optionExpiration.getStrikes()) {
      strikeEntries.add(new ProTableStrikeEntry(expirationRange, strike, this));
    }
    registerForTearDown(underlyingQuote.lastProperty().addSimpleListener(last -> updateInTheMoney(last)));
    updateInTheMoney(underlyingQuote.getLast());
  }

  public OptionExpiration getOptionExpiration() {
    return optionExpiration;
  }

  /** Ascending by strike price. */
  public List<ProTableStrikeEntry> getStrikeEntries() {
    return strikeEntries;
  }

  private void updateInTheMoney(double underlyingPrice) {
    for (ProTableStrikeEntry entry : strikeEntries) {
      double strike = entry.getOptionStrike().getStrikePrice();
      entry.setCallInTheMoney(strike < underlyingPrice);
      entry.setPutInTheMoney(strike > underlyingPrice);
    }
  }
}
