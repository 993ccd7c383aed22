/*
 * Gives each CapitalRequirementsColumnType constant a compact, a normal and a descriptive title.
 * The superclass receives every constant, then one pair per constant made of the constant and its
 * TitleLookup.titles(...) result.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

/**
 * Titles of the CapitalRequirementsColumnType constants.
 */
public class CapitalRequirementsColumnTypeTextBundle extends BouleColumnTextBundle<CapitalRequirementsColumnType> {
    public CapitalRequirementsColumnTypeTextBundle() {
        // The nine pairs follow the enum's declaration order, one for each constant. Compact
        // titles are the shortest, for example "Init. Req." for INITIAL_REQUIREMENT. The
        // descriptive titles spell out abbreviations, for example "Expected Price Range Down
        // Profit/Loss" for EPR_DOWN_PROFIT_LOSS. When levels share a text, as ALT_MIN does for
        // compact and normal, the text is still given for each level. POINT_OF_NO_RETURN is the
        // one constant whose compact title is an acronym and whose normal and descriptive titles
        // match. A constant added to the enum needs its own pair here to receive titles from this
        // call.
        super(
                CapitalRequirementsColumnType.values(),
                CapitalRequirementsColumnType.MARGIN_USAGE_PERCENT,
                TitleLookup.titles(
                        TitleType.COMPACT, "Margin %",
                        TitleType.NORMAL, "Margin Usage %",
                        TitleType.DESCRIPTIVE, "Margin Usage Percent"),
                CapitalRequirementsColumnType.INITIAL_REQUIREMENT,
                TitleLookup.titles(
                        TitleType.COMPACT, "Init. Req.",
                        TitleType.NORMAL, "Initial Req.",
                        TitleType.DESCRIPTIVE, "Initial Requirement"),
                CapitalRequirementsColumnType.MAINTENANCE,
                TitleLookup.titles(
                        TitleType.COMPACT, "Maint.",
                        TitleType.NORMAL, "Maintenance",
                        TitleType.DESCRIPTIVE, "Maintenance Requirement"),
                CapitalRequirementsColumnType.ALT_MIN,
                TitleLookup.titles(
                        TitleType.COMPACT, "Alt Min",
                        TitleType.NORMAL, "Alt Min",
                        TitleType.DESCRIPTIVE, "Alternative Minimum"),
                CapitalRequirementsColumnType.FINRA_ALT_MIN,
                TitleLookup.titles(
                        TitleType.COMPACT, "FINRA Alt Min",
                        TitleType.NORMAL, "FINRA Alt Min",
                        TitleType.DESCRIPTIVE, "FINRA Alternative Minimum"),
                CapitalRequirementsColumnType.ALT_MIN_VEGA,
                TitleLookup.titles(
                        TitleType.COMPACT, "Alt Min Vega",
                        TitleType.NORMAL, "Alt Min Vega",
                        TitleType.DESCRIPTIVE, "Alternative Vega Minimum"),
                CapitalRequirementsColumnType.EPR_DOWN_PROFIT_LOSS,
                TitleLookup.titles(
                        TitleType.COMPACT, "EPR Down",
                        TitleType.NORMAL, "EPR Down P/L",
                        TitleType.DESCRIPTIVE, "Expected Price Range Down Profit/Loss"),
                CapitalRequirementsColumnType.EPR_UP_PROFIT_LOSS,
                TitleLookup.titles(
                        TitleType.COMPACT, "EPR Up",
                        TitleType.NORMAL, "EPR Up P/L",
                        TitleType.DESCRIPTIVE, "Expected Price Range Up Profit/Loss"),
                CapitalRequirementsColumnType.POINT_OF_NO_RETURN,
                TitleLookup.titles(
                        TitleType.COMPACT, "PNR",
                        TitleType.NORMAL, "Point of No Return",
                        TitleType.DESCRIPTIVE, "Point of No Return"));
    }
}
