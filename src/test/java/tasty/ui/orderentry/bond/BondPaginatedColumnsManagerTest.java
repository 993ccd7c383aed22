/*
 * Builds a bond column manager through its generated factory and checks three things. It exposes a
 * fixed SYMBOL column and the selectable columns sorted by title. It loads the user's columns from
 * a nested preference and writes later choices back to it, but only until the binding returned by
 * loadAndBindToPreference is torn down.
 */
package tasty.ui.orderentry.bond;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dough.boule.TearDownable;
import com.dough.preference.model.BaseNestedPreference;

import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BondColumnType;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.FixedBondColumnType;

class BondPaginatedColumnsManagerTest {
  @Test
  void showsTheStoredColumnsAndStoresTheUsersChoice() {
    // The run loop's clock always reads 0, so nothing here depends on real time.
    BondPaginatedColumnsManager manager = BondPaginatedColumnsManager_Factory.create(
        () -> new RunLoop(() -> 0L), BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new).get();
    // A preference with a null parent stands on its own, which keeps the stored columns local to
    // this test.
    BondTablePreferences preferences = BondTablePreferences.createBondTablePreferences(new BaseNestedPreference(null), "bonds");

    assertEquals(List.of(FixedBondColumnType.SYMBOL), manager.getFixedColumnTypes());
    // Listed by their normal titles: "Asset Subtype", "Change %", "Close Price", ...
    assertEquals(List.of(BondColumnType.ASSET_SUBTYPE, BondColumnType.CLOSE_CHANGE_PERCENT, BondColumnType.CLOSE_PRICE,
        BondColumnType.CLOSE_YIELD_TO_MATURITY, BondColumnType.CLOSE_YIELD_TO_WORST, BondColumnType.DESCRIPTION,
        BondColumnType.MATURITY_DATE), manager.getSortedSelectableColumns());

    TearDownable binding = manager.loadAndBindToPreference(preferences);
    // Loading an empty preference gives six selected columns, one fewer than the seven selectable
    // ones.
    assertEquals(6, manager.getUserSelectedColumnTypes().size());
    manager.setUserSelectedColumnTypes(new BondColumnType[]{BondColumnType.DESCRIPTION, BondColumnType.CLOSE_PRICE});
    // The order of the array the user chose is the order that gets stored.
    assertEquals(List.of(BondColumnType.DESCRIPTION, BondColumnType.CLOSE_PRICE), preferences.getUserSelectedColumns());

    // After tearDown the manager still accepts choices, but the preference keeps its last stored
    // value.
    binding.tearDown();
    manager.setUserSelectedColumnTypes(new BondColumnType[]{BondColumnType.MATURITY_DATE});
    assertEquals(List.of(BondColumnType.DESCRIPTION, BondColumnType.CLOSE_PRICE), preferences.getUserSelectedColumns());
  }
}
