/*
 * Checks that the in-the-money flags of each strike row follow the underlying's last price as it
 * changes, written per row as C for the call and P for the put.
 */
package tasty.ui.orderentry.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionExpiration;
import com.dough.trade.model.OptionStrike;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProTableStrikeEntryTest {
  private static OptionStrike strike(double price) {
    return new OptionStrike(price, new Security("C" + price, AssetType.OPTION, null),
        new Security("P" + price, AssetType.OPTION, null));
  }

  /**
   * Builds one two-letter token per strike row, in strike order: C or - for the call, then P or -
   * for the put.
   */
  private static String flags(ProTableExpirationEntry expiration) {
    return expiration.getStrikeEntries().stream()
        .map(row -> (row.isCallInTheMoney() ? "C" : "-") + (row.isPutInTheMoney() ? "P" : "-"))
        .collect(Collectors.joining(" "));
  }

  @Test
  void strikeRowsFollowTheUnderlyingLastPrice() {
    Quote underlying = new Quote(new Security("XYZ", AssetType.STOCK, null));
    OptionExpiration expiration = new OptionExpiration(new Date(), null, List.of(strike(95), strike(100), strike(105)));
    ProTableExpirationEntry entry = new ProTableExpirationEntry(new OptionExpirationRange(List.of(expiration)), expiration, underlying);
    // There is no last price yet, so no side is in the money.
    assertEquals("-- -- --", flags(entry));

    underlying.setLast(100);
    // At 100, only the 95 call and the 105 put are in the money; the 100 strike is neither, so a
    // strike equal to the last price doesn't count.
    assertEquals("C- -- -P", flags(entry));
    underlying.setLast(110);
    assertEquals("C- C- C-", flags(entry));
    underlying.setLast(90);
    assertEquals("-P -P -P", flags(entry));

    // The per-type property gives the same answer: with the last at 90, the 95 put is in the
    // money.
    assertEquals(true, entry.getStrikeEntries().get(0).optionTypeInTheMoneyProperty(OptionType.PUT).get());
  }
}
