/*
 * Titles the three PositionRowColumnType constants, which are passed as the constant array and
 * then one constant-and-titles pair each, in declaration order.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

/**
 * Titles of the PositionRowColumnType constants.
 */
public class PositionRowColumnTypeTextBundle extends BouleColumnTextBundle<PositionRowColumnType> {
    public PositionRowColumnTypeTextBundle() {
        // QUANTITY alone shortens its compact title, to "Qty". COST and MARGIN_REQUIREMENT keep
        // one text for the compact and normal levels and spell out more only at the descriptive
        // level, for example "Cost to Open".
        super(
                PositionRowColumnType.values(),
                PositionRowColumnType.QUANTITY,
                TitleLookup.titles(
                        TitleType.COMPACT, "Qty",
                        TitleType.NORMAL, "Quantity",
                        TitleType.DESCRIPTIVE, "Quantity"),
                PositionRowColumnType.COST,
                TitleLookup.titles(
                        TitleType.COMPACT, "Cost",
                        TitleType.NORMAL, "Cost",
                        TitleType.DESCRIPTIVE, "Cost to Open"),
                PositionRowColumnType.MARGIN_REQUIREMENT,
                TitleLookup.titles(
                        TitleType.COMPACT, "Margin Req.",
                        TitleType.NORMAL, "Margin Req.",
                        TitleType.DESCRIPTIVE, "Margin Requirement"));
    }
}
