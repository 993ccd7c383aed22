/*
 * Wraps one bond's details and close quote as a table row, keyed by the security taken from the
 * details.
 */
package tasty.ui.orderentry.bond.model;

import com.dough.boule.BouleObject;
import com.dough.boule.Key;
import com.dough.model.BondCloseQuote;
import com.dough.model.BondDetails;
import com.dough.trade.model.Security;
import com.dough.util.KeyAccessor;

import jsinterop.annotations.JsProperty;

public class BondTableRowEntry extends BouleObject {

    /**
     * Empty, so rows expose no observable keyed properties.
     */
    public enum Property implements Key {
    }

    /**
     * Reads a row's key from its details; set throws, so a row's key cannot be changed through
     * this accessor.
     */
    public static final KeyAccessor<Security, BondTableRowEntry> KEY_ACCESSOR = new KeyAccessor<Security, BondTableRowEntry>() {
        @Override
        public Security get(BondTableRowEntry entry) {
            return entry.getSecurity();
        }

        @Override
        public void set(BondTableRowEntry entry, Security key) {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * Both fields are fixed at construction; getSecurity and KEY_ACCESSOR require details to be
     * non-null.
     */
    private final BondDetails details;
    private final BondCloseQuote closeQuote;

    public BondTableRowEntry(
            BondDetails details,
            BondCloseQuote closeQuote) {
        this.details = details;
        this.closeQuote = closeQuote;
    }

    public BondDetails getDetails() {
        return details;
    }

    public BondCloseQuote getCloseQuote() {
        return closeQuote;
    }

    @JsProperty
    public Security getSecurity() {
        return details.getSecurity();
    }

}
