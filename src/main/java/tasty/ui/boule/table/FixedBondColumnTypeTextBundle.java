/*
 * Titles the single FixedBondColumnType constant, SYMBOL, with the same text at the compact,
 * normal and descriptive levels. The constant array comes first, then one constant-and-titles
 * pair.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

/**
 * Titles of the FixedBondColumnType constants.
 */
public class FixedBondColumnTypeTextBundle extends BouleColumnTextBundle<FixedBondColumnType> {
    public FixedBondColumnTypeTextBundle() {
        super(
                FixedBondColumnType.values(),
                FixedBondColumnType.SYMBOL,
                TitleLookup.titles(
                        TitleType.COMPACT, "Symbol",
                        TitleType.NORMAL, "Symbol",
                        TitleType.DESCRIPTIVE, "Symbol"));
    }
}
