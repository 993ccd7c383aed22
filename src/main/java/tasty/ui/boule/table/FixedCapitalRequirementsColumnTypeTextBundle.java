/*
 * Titles FixedCapitalRequirementsColumnType.DESCRIPTION. The compact level uses the abbreviation,
 * while the normal and descriptive levels share the full word. The constant array is passed first,
 * then the single constant-and-titles pair.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

/**
 * Titles of the FixedCapitalRequirementsColumnType constants.
 */
public class FixedCapitalRequirementsColumnTypeTextBundle extends BouleColumnTextBundle<FixedCapitalRequirementsColumnType> {
    public FixedCapitalRequirementsColumnTypeTextBundle() {
        super(
                FixedCapitalRequirementsColumnType.values(),
                FixedCapitalRequirementsColumnType.DESCRIPTION,
                TitleLookup.titles(
                        TitleType.COMPACT, "Desc.",
                        TitleType.NORMAL, "Description",
                        TitleType.DESCRIPTIVE, "Description"));
    }
}
