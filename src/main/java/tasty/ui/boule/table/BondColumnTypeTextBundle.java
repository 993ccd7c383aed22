/*
 * Supplies header titles for every bond table column at three levels of detail: compact, normal
 * and descriptive. It does this by handing the base bundle all column values followed by
 * alternating column and title pairs.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

public class BondColumnTypeTextBundle extends BouleColumnTextBundle<BondColumnType> {
    public BondColumnTypeTextBundle() {
        // After values(), the arguments alternate a column constant and its TitleLookup, and each
        // of the seven columns appears once. Compact titles are abbreviated ("Desc.", "Mat.
        // Date"). Only the two yield columns differ between normal and descriptive, for example
        // "Close YTM" versus "Close Yield to Maturity".
        super(
                BondColumnType.values(),
                BondColumnType.ASSET_SUBTYPE,
                TitleLookup.titles(
                        TitleType.COMPACT, "Subtype",
                        TitleType.NORMAL, "Asset Subtype",
                        TitleType.DESCRIPTIVE, "Asset Subtype"),
                BondColumnType.DESCRIPTION,
                TitleLookup.titles(
                        TitleType.COMPACT, "Desc.",
                        TitleType.NORMAL, "Description",
                        TitleType.DESCRIPTIVE, "Description"),
                BondColumnType.MATURITY_DATE,
                TitleLookup.titles(
                        TitleType.COMPACT, "Mat. Date",
                        TitleType.NORMAL, "Maturity Date",
                        TitleType.DESCRIPTIVE, "Maturity Date"),
                BondColumnType.CLOSE_CHANGE_PERCENT,
                TitleLookup.titles(
                        TitleType.COMPACT, "Chg %",
                        TitleType.NORMAL, "Change %",
                        TitleType.DESCRIPTIVE, "Change %"),
                BondColumnType.CLOSE_PRICE,
                TitleLookup.titles(
                        TitleType.COMPACT, "Close Price",
                        TitleType.NORMAL, "Close Price",
                        TitleType.DESCRIPTIVE, "Close Price"),
                BondColumnType.CLOSE_YIELD_TO_MATURITY,
                TitleLookup.titles(
                        TitleType.COMPACT, "Close YTM",
                        TitleType.NORMAL, "Close YTM",
                        TitleType.DESCRIPTIVE, "Close Yield to Maturity"),
                BondColumnType.CLOSE_YIELD_TO_WORST,
                TitleLookup.titles(
                        TitleType.COMPACT, "Close YTW",
                        TitleType.NORMAL, "Close YTW",
                        TitleType.DESCRIPTIVE, "Close Yield to Worst"));
    }
}
