/*
 * Builds one bond table row from bond details and a close quote, then checks each bond column's
 * formatted text. It also checks the direction, comparator, width and alignment that the column
 * enum carries. The symbol column comes from the separate FixedBondColumnType enum but formats the
 * same row type.
 */
package tasty.ui.boule.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dough.model.BondCloseQuote;
import com.dough.model.BondDetails;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.NumericDirection;
import com.dough.trade.model.Security;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.ui.boule.UiBouleDirectionField;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

class BondColumnTypeTest {
  @Test
  void formatsABondRowPerColumn() {
    Security security = new Security("912828XX1", AssetType.BOND, "US Treasury 4.25% 2030");
    // Noon in the system zone, so the maturity column shows month/day/two-digit year, "3/15/30".
    Date maturity = Date.from(LocalDate.of(2030, 3, 15).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
    BondTableRowEntry row = new BondTableRowEntry(
        new BondDetails(security, "Treasury Note", "US Treasury 4.25% 2030", maturity),
        BondCloseQuote.create(security, 101.5, Percent.fromPercent(-0.25), Percent.fromPercent(4.25), Percent.fromPercent(4.1)));

    assertEquals("Treasury Note", BondColumnType.ASSET_SUBTYPE.getBouleField().format(row));
    assertEquals("3/15/30", BondColumnType.MATURITY_DATE.getBouleField().format(row));
    // The change shows a sign and two decimals. The price shows a dollar sign and two decimals.
    assertEquals("-0.25%", BondColumnType.CLOSE_CHANGE_PERCENT.getBouleField().format(row));
    assertEquals("$101.50", BondColumnType.CLOSE_PRICE.getBouleField().format(row));
    assertEquals("4.2500%", BondColumnType.CLOSE_YIELD_TO_MATURITY.getBouleField().format(row));
    // The cast reaches the direction getter, which the general field type does not expose. The
    // negative change maps to DOWN.
    assertEquals(NumericDirection.DOWN, ((UiBouleDirectionField<BondTableRowEntry>) BondColumnType.CLOSE_CHANGE_PERCENT
        .getBouleField()).getDirectionGetter().apply(row));
    // This column has no comparator.
    assertNull(BondColumnType.CLOSE_CHANGE_PERCENT.getComparator());
    assertEquals(WidthSize.LARGE, BondColumnType.DESCRIPTION.getWidthSize());
    assertEquals(TextAlignment.RIGHT, BondColumnType.CLOSE_PRICE.getTextAlignment());
    assertEquals("912828XX1", FixedBondColumnType.SYMBOL.getBouleField().format(row));
  }
}
