/*
 * Leaf row of the capital requirements table for a single position entry. The constructor passes
 * mostly nulls to the shared row base, supplying only the underlying symbol, type, indentation
 * level and the security's own symbol. It also derives the instrument type from the security's
 * asset type. Quantity and expiry are computed from the wrapped entry on each read, and lookups
 * resolve at most one matching position of an account.
 */
package tasty.ui.position;

import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.util.DataFormatUtil;
import com.dough.trade.util.OptionUtil;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.CapitalRequirementsPositionEntry;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import jsinterop.annotations.JsProperty;

public class CapitalRequirementsPositionEntryRow extends CapitalRequirementsRow {
  private CapitalRequirementsPositionEntry capitalRequirementsPositionEntry;
  private String instrumentType;

  private CapitalRequirementsPositionEntryRow(CapitalRequirementsPositionEntry capitalRequirementsPositionEntry, String underlyingSecurity, String type, int indentationLevel) {
    // The entry must be non-null, because its security is read here for the symbol and again for
    // the instrument type.
    super(null, null, null, null, null, null, null, null, underlyingSecurity, type, indentationLevel, capitalRequirementsPositionEntry.getSecurity().getSymbol(), null, null, null, false);
    this.capitalRequirementsPositionEntry = capitalRequirementsPositionEntry;
    this.instrumentType = TwSymbolUtil.toTwAssetType(capitalRequirementsPositionEntry.getSecurity().getAssetType());
  }

  public CapitalRequirementsPositionEntry getCapitalRequirementsPositionEntry() {
    return capitalRequirementsPositionEntry;
  }

  public String getInstrumentType() {
    return instrumentType;
  }

  @JsProperty
  public Security getSecurity() {
    return capitalRequirementsPositionEntry.getSecurity();
  }

  @JsProperty
  public String getQuantity() {
    // The quantity text is formatted from the raw quantity, the position type and the security
    // together.
    return DataFormatUtil.quantity(
            capitalRequirementsPositionEntry.getQuantity(),
            capitalRequirementsPositionEntry.getPositionType(),
            capitalRequirementsPositionEntry.getSecurity());
  }

  @Override
  public List<PositionEntry> lookupPositionEntries(Account account) {
    // Yields zero or one position: an empty list when the account has no match, otherwise a
    // single-element list.
    PositionEntry positionEntry = lookupPositionEntry(capitalRequirementsPositionEntry, account);
    return (null == positionEntry) ? Collections.<PositionEntry>emptyList() : Collections.singletonList(positionEntry);
  }

  @Override
  public List<CapitalRequirementsPositionEntry> getCapReqPositionEntries() {
	return null == capitalRequirementsPositionEntry ? Collections.<CapitalRequirementsPositionEntry>emptyList() : Collections.singletonList(capitalRequirementsPositionEntry);
  }

  /**
   * Same as the four-argument factory, with indentation level 0.
   */
  @Deprecated
  public static CapitalRequirementsRow positionEntry(CapitalRequirementsPositionEntry capitalRequirementsPositionEntry, String symbol, String type) {
    return new CapitalRequirementsPositionEntryRow(capitalRequirementsPositionEntry, symbol, type, 0);
  }

  public static CapitalRequirementsRow positionEntry(
          CapitalRequirementsPositionEntry capitalRequirementsPositionEntry, String symbol, String type, int indentationLevel) {
    return new CapitalRequirementsPositionEntryRow(capitalRequirementsPositionEntry, symbol, type, indentationLevel);
  }

  /**
   * Compares against the current time on each call, so the result can change while the row stays
   * on screen.
   */
  public boolean isExpired() {
    return OptionUtil.isExpired(
            capitalRequirementsPositionEntry.getSecurity(), new Date());
  }
}
