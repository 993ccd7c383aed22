/*
 * Checks that BouleColumnTextBundleFactory gives column types from several column enums a title in
 * each TitleType. A column type with no bundle falls back to its toString text.
 */
package tasty.ui.boule.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

class BouleColumnTextBundleFactoryTest {
  private final BouleColumnTextBundleFactory factory = new BouleColumnTextBundleFactory();

  @Test
  void givesEachColumnItsTitleInEachTitleType() {
    TitleLookup ytm = factory.getTitle(BondColumnType.CLOSE_YIELD_TO_MATURITY);
    // COMPACT and NORMAL can share the short text while DESCRIPTIVE spells it out.
    assertEquals("Close YTM", ytm.getTitle(TitleType.COMPACT));
    assertEquals("Close YTM", ytm.getTitle(TitleType.NORMAL));
    assertEquals("Close Yield to Maturity", ytm.getTitle(TitleType.DESCRIPTIVE));
    assertEquals("IVR", factory.getTitle(WatchlistColumnType.IV_RANK).getTitle(TitleType.COMPACT));
    assertEquals("Initial Requirement",
        factory.getTitle(CapitalRequirementsColumnType.INITIAL_REQUIREMENT).getTitle(TitleType.DESCRIPTIVE));
    // A column type without a bundle falls back to its name.
    BouleColumnType<Object> unmapped = new BouleColumnType<>() {
      @Override
      public String toString() {
        return "CUSTOM";
      }
    };
    // The anonymous type's toString value, "CUSTOM", is used as the title.
    assertEquals("CUSTOM", factory.getTitle(unmapped).getTitle(TitleType.NORMAL));
  }
}
