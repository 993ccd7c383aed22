/*
 * Tests the watchlist preferences of the main table and the sidebar: their defaults, a
 * write-and-read round trip, and the cleanup of a stored column selection. Values are written
 * through serializeState into an OptionalSourceBuilder. They are read back by building a new
 * preference whose root's source is an OptionalSourceHelper over the built data. The key prefix
 * passed to the factory must match on both sides for the stored values to be found.
 */
package tasty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseNestedPreference;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.ui.boule.table.FixedWatchlistColumnType;
import tasty.ui.boule.table.WatchlistColumnType;

class WatchlistPreferencesTest {
  @Test
  void startsFromTheDefaultsOfMainAndSidebar() {
    // A root with a null source has no stored values, so each field reads its default.
    BaseNestedPreference root = new BaseNestedPreference(null);
    WatchlistPreferences main = WatchlistPreferences.createForMain(root, "watchlist");
    WatchlistPreferences sidebar = WatchlistPreferences.createForSidebar(root, "sidebar");

    // The main table defaults to 14 columns with LAST first, while the sidebar below defaults to
    // three.
    assertEquals(14, main.getUserSelectedColumns().size());
    assertEquals(WatchlistColumnType.LAST, main.getUserSelectedColumns().get(0));
    assertEquals("#!?readonly?!# - tasty Default", main.lastWatchlistName.getValue());
    assertEquals(Percent.ONE_HUNDRED, main.ivRankMax.getValue());
    assertEquals(120, main.earningsUpperDays.getValue());
    assertTrue(main.includeLiquidityRating4.getValue());
    assertEquals(List.of(WatchlistColumnType.BID, WatchlistColumnType.ASK, WatchlistColumnType.NET_CHANGE),
        sidebar.getUserSelectedColumns());
    assertEquals("#!?readonly?!# - Positions", sidebar.lastWatchlistName.getValue());
  }

  @Test
  void valuesSurviveASerializeAndParseRoundTrip() {
    // Several field types are set (percent, boolean, integer, text, column list, fixed column) so
    // the round trip covers each kind of stored value.
    WatchlistPreferences saved = WatchlistPreferences.createForMain(new BaseNestedPreference(null), "watchlist");
    saved.ivRankMin.setValue(Percent.fromPercent(25));
    saved.showOnlyEarnings.setValue(true);
    saved.earningsUpperDays.setValue(30);
    saved.lastWatchlistName.setValue("Tech");
    saved.userSelectedColumnsField().setValue(List.of(WatchlistColumnType.VOLUME, WatchlistColumnType.BID));
    saved.setSelectedColumn(FixedWatchlistColumnType.SYMBOL);
    OptionalSourceBuilder builder = new OptionalSourceBuilder();
    saved.serializeState(builder);

    // The same "watchlist" prefix is used for reading; with a different prefix, no stored key
    // would match and the defaults would come back.
    WatchlistPreferences read = WatchlistPreferences.createForMain(
        new BaseNestedPreference(new OptionalSourceHelper(builder.build())), "watchlist");
    assertEquals(Percent.fromPercent(25), read.ivRankMin.getValue());
    assertTrue(read.showOnlyEarnings.getValue());
    assertEquals(30, read.earningsUpperDays.getValue());
    assertEquals("Tech", read.lastWatchlistName.getValue());
    assertEquals(List.of(WatchlistColumnType.VOLUME, WatchlistColumnType.BID), read.getUserSelectedColumns());
    assertEquals(FixedWatchlistColumnType.SYMBOL, read.selectedColumnField().getValue());
  }

  @Test
  void wholePercentsReadBackAsThemselves() {
    // Each whole percent written must read back equal, so the stored form must not round or drift:
    // 29 must return as 29, not as a neighbouring value.
    for (int rank : new int[] {7, 14, 28, 29, 55, 56, 57, 58}) {
      WatchlistPreferences saved = WatchlistPreferences.createForMain(new BaseNestedPreference(null), "watchlist");
      saved.ivRankMax.setValue(Percent.fromPercent(rank));
      OptionalSourceBuilder builder = new OptionalSourceBuilder();
      saved.serializeState(builder);
      BaseNestedPreference stored = new BaseNestedPreference(new OptionalSourceHelper(builder.build()));
      assertEquals(Percent.fromPercent(rank), WatchlistPreferences.createForMain(stored, "watchlist").ivRankMax.getValue());
    }
  }

  @Test
  void dropsForbiddenColumnsFromAStoredSelectionAndClearsTheSortColumn() {
    // Stored keys are the prefix, a dot and the field name; the column list is comma-separated
    // text, here mixing a kept column with SYMBOL and a name that matches no column.
    OptionalSourceHelper stored = new OptionalSourceHelper(Map.of(
        "watchlist.userSelectedColumns", "SYMBOL,BID,NO_SUCH_COLUMN",
        "watchlist.selectedColumn", "BID"));
    WatchlistPreferences preferences = WatchlistPreferences.createForMain(new BaseNestedPreference(stored), "watchlist");

    // Of the three stored names only BID is kept: SYMBOL and the unknown name are both dropped.
    assertEquals(List.of(WatchlistColumnType.BID), preferences.getUserSelectedColumns());
    assertFalse(preferences.getUserSelectedColumns().stream().anyMatch(WatchlistColumnType.FORBIDDEN_COLUMNS::contains));
    // The stored sort column reads back as null rather than BID after the selection was cleaned.
    assertNull(preferences.selectedColumnField().getValue());
  }
}
