/*
 * Titles the single FixedWatchlistColumnType constant, SYMBOL, with "Symbol" at the compact,
 * normal and descriptive levels. It uses the same text as WatchlistColumnType.SYMBOL in its own
 * bundle. The constant array comes first, then the one pair.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

/**
 * Titles of the FixedWatchlistColumnType constants.
 */
public class FixedWatchlistColumnTypeTextBundle extends BouleColumnTextBundle<FixedWatchlistColumnType> {
    public FixedWatchlistColumnTypeTextBundle() {
        super(
                FixedWatchlistColumnType.values(),
                FixedWatchlistColumnType.SYMBOL,
                TitleLookup.titles(
                        TitleType.COMPACT, "Symbol",
                        TitleType.NORMAL, "Symbol",
                        TitleType.DESCRIPTIVE, "Symbol"));
    }
}
