/*
 * Exercises the selected-positions manager built through its generated factory, with helpers that
 * register positions in an account and wrap them in table rows. Selection is limited to one
 * account and one underlying, holds at most four entries, and names the strategy formed by the
 * selected legs. Group header rows select a group's member shares, and removing a position from
 * its account removes it from the selection. The select helper clears before selecting, so each
 * named strategy reflects only the entries passed.
 */
package tasty.ui.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.strategy.model.StrategyPlay;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionEntryDelegated;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.util.TwSymbolUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableGroupHeaderRowEntry;
import tasty.ui.position.model.PositionTablePositionRowEntry;

class SelectedPositionsManagerTest {
  private final SelectedPositionsManager manager = SelectedPositionsManager_Factory.create(StrategyPlayDetectionService::new).get();
  private final Account individual = new Account("5WT1", null);
  private final Account roth = new Account("5WT2", null);

  /**
   * Every position is held at price 1; option-like securities go into the account's options list
   * and the rest into its stocks list.
   */
  private PositionEntry hold(Account account, String symbol, long quantity, PositionType type) {
    Security security = TwSymbolUtil.INSTANCE.parse(symbol);
    PositionEntry entry = new PositionEntry(account, security, Quantity.from(quantity), type, 1);
    (security.getAssetType().isOptionLike() ? account.getPosition().getOptions() : account.getPosition().getStocks()).add(entry);
    return entry;
  }

  private static PositionTablePositionRowEntry row(PositionEntry entry) {
    return new PositionTablePositionRowEntry(entry, null);
  }

  /**
   * Clearing first means each call reports the strategy of exactly the entries given.
   */
  private StrategyPlay select(PositionEntry... entries) {
    manager.clear();
    List.of(entries).forEach(manager::select);
    return manager.getStrategyPlay();
  }

  @Test
  void selectsRowsOfOneAccountAndUnderlyingAndNamesTheirStrategy() {
    PositionEntry longCall = hold(individual, "AAPL  300621C00190000", 1, PositionType.LONG);
    PositionEntry shortCall = hold(individual, "AAPL  300621C00200000", 1, PositionType.SHORT);
    manager.toggle(row(longCall));
    manager.toggle(row(shortCall));
    // Neither the bond row nor a zero-quantity stock row is expected to join the selection.
    manager.toggle(new BondPositionTablePositionRowEntry(hold(individual, "AAPL", 100, PositionType.LONG)));
    manager.toggle(row(hold(individual, "AAPL", 0, PositionType.LONG)));
    assertEquals(List.of(longCall, shortCall), manager.getSelectedPositions());
    // A long and a short call with one expiration and different strikes are expected to be named a
    // vertical.
    assertEquals(StrategyPlay.VERTICAL, manager.getStrategyPlay());
    assertTrue(manager.contains(row(shortCall)));

    // Toggling a selected row again removes it, leaving a single leg.
    manager.toggle(row(shortCall));
    assertEquals(List.of(longCall), manager.getSelectedPositions());
    assertEquals(StrategyPlay.SINGLE_LEG, manager.getStrategyPlay());

    // Selecting a position from another account replaces the current selection instead of adding
    // to it.
    PositionEntry otherAccount = hold(roth, "AAPL  300621C00190000", 1, PositionType.LONG);
    manager.toggle(row(otherAccount));
    assertEquals(List.of(otherAccount), manager.getSelectedPositions());
    // Selecting a different underlying also replaces the selection.
    PositionEntry otherUnderlying = hold(roth, "SPY", 5, PositionType.LONG);
    manager.toggle(row(otherUnderlying));
    assertEquals(List.of(otherUnderlying), manager.getSelectedPositions());
  }

  @Test
  void keepsFourEntriesAtMostEvictingTheOldestAndMovesAReselectedSecurityLast() {
    PositionEntry[] puts = new PositionEntry[5];
    for (int i = 0; i < puts.length; i++) {
      // Strikes run 100 to 104, so each put is a distinct security; selecting all five evicts the
      // first.
      puts[i] = hold(individual, "AAPL  300621P0010" + i + "000", 1, PositionType.SHORT);
      manager.select(puts[i]);
    }
    assertEquals(List.of(puts[1], puts[2], puts[3], puts[4]), manager.getSelectedPositions());
    // Holding four entries is expected to count as exceeding the roll limit.
    assertTrue(manager.isSizeGreaterThanRollLimit());
    assertFalse(manager.contains(puts[0]));

    // Reselecting an already selected security moves it to the end instead of adding a duplicate.
    manager.select(puts[2]);
    assertEquals(List.of(puts[1], puts[3], puts[4], puts[2]), manager.getSelectedPositions());
  }

  @Test
  void aGroupHeaderSelectsItsFirstFourOpenMembersAndClearsWhenAllAreSelected() {
    PositionGroup group = new PositionGroup("Ladder", individual, TwSymbolUtil.INSTANCE.parse("AAPL"));
    for (int i = 0; i < 5; i++) {
      group.getEntries().add(new PositionEntryDelegated(hold(individual, "AAPL  300621C0020" + i + "000", 2, PositionType.LONG), Quantity.ONE));
    }
    // Member 1's source position is set to zero quantity, so it counts as closed.
    group.getEntries().get(1).getSource().setQuantity(Quantity.ZERO);
    PositionTableGroupHeaderRowEntry header = new PositionTableGroupHeaderRowEntry(null, group);
    manager.toggle(header);
    // The expected selection is members 0, 2 and 3: the closed member 1 is left out and member 4
    // is not among them; the header row itself is not recorded as selected.
    assertEquals(List.of(group.getEntries().get(0), group.getEntries().get(2), group.getEntries().get(3)), manager.getSelectedPositions());
    assertFalse(manager.contains(header));

    // The second removal at index 3 takes what was member 4, leaving members 0, 2 and 3, all
    // already selected, so toggling the header clears them.
    group.getEntries().remove(1);
    group.getEntries().remove(3);
    manager.toggle(header);
    assertTrue(manager.getSelectedPositions().isEmpty());
  }

  @Test
  void dropsASelectedEntryThatLeavesTheAccount() {
    PositionEntry stock = hold(individual, "AAPL", 100, PositionType.LONG);
    PositionEntry call = hold(individual, "AAPL  300621C00200000", 1, PositionType.SHORT);
    manager.select(stock);
    manager.select(call);
    // Removing the call from the account drops it from the selection, leaving only the stock,
    // which is underlying-like.
    individual.getPosition().getOptions().remove(call);
    assertEquals(List.of(stock), manager.getSelectedPositions());
    assertTrue(manager.isUnderlyingLikeSelected());
  }

  @Test
  void deselectsAGroupShareThroughItsPositionsRowOrWhenThePositionLeaves() {
    PositionEntry longCall = hold(individual, "AAPL  300621C00180000", 2, PositionType.LONG);
    PositionEntry shortCall = hold(individual, "AAPL  300621C00200000", 2, PositionType.SHORT);
    PositionGroup vertical = new PositionGroup("Vertical", individual, longCall.getUnderlyingSecurity());
    vertical.getEntries().add(new PositionEntryDelegated(longCall, Quantity.from(2)));
    vertical.getEntries().add(new PositionEntryDelegated(shortCall, Quantity.from(2)));
    // The header selects both group shares; toggling the long call's own position row is then
    // expected to drop its share.
    manager.toggle(new PositionTableGroupHeaderRowEntry(null, vertical));
    manager.toggle(row(longCall));
    assertEquals(List.of(vertical.getEntries().get(1)), manager.getSelectedPositions());

    manager.toggle(new PositionTableGroupHeaderRowEntry(null, vertical));
    // After the header toggle and the short call's removal from the account, a single leg is
    // expected to remain.
    individual.getPosition().getOptions().remove(shortCall);
    assertEquals(StrategyPlay.SINGLE_LEG, manager.getStrategyPlay());
  }

  @Test
  void namesStraddlesStranglesAndElseCustom() {
    PositionEntry call = hold(individual, "AAPL  300621C00200000", 1, PositionType.SHORT);
    PositionEntry put = hold(individual, "AAPL  300621P00200000", 1, PositionType.SHORT);
    PositionEntry lowerPut = hold(individual, "AAPL  300621P00180000", 1, PositionType.SHORT);
    PositionEntry laterPut = hold(individual, "AAPL  301220P00180000", 1, PositionType.SHORT);
    // Same strike and expiration with a call and a put is a straddle; different strikes make a
    // strangle.
    assertEquals(StrategyPlay.STRADDLE, select(call, put));
    assertEquals(StrategyPlay.STRANGLE, select(call, lowerPut));
    // A different expiration, two puts, or three legs are each expected to be named custom.
    assertEquals(StrategyPlay.CUSTOM, select(call, laterPut));
    assertEquals(StrategyPlay.CUSTOM, select(put, lowerPut));
    assertEquals(StrategyPlay.CUSTOM, select(call, put, lowerPut));
  }

  @Test
  void deselectsAPositionsRowThroughItsWholeGroupShare() {
    PositionEntry call = hold(individual, "AAPL  300621C00180000", 2, PositionType.LONG);
    manager.toggle(row(call));
    // A row for a share covering the position's whole quantity of 2 is expected to deselect the
    // already selected position, leaving nothing selected.
    manager.toggle(row(new PositionEntryDelegated(call, Quantity.from(2))));
    assertTrue(manager.getSelectedPositions().isEmpty());
  }
}
