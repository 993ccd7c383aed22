/*
 * Supplies the bond table's one fixed column, which shows each row security's symbol and sorts by
 * it.
 */
package tasty.ui.boule.table;

import java.util.Comparator;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiBouleField;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

/**
 * The bond column always shown first.
 */
public enum FixedBondColumnType implements BouleColumnType<BondTableRowEntry> {
    SYMBOL;

    /**
     * One field instance is shared by the single constant.
     */
    private static final UiBouleField<BondTableRowEntry> SYMBOL_FIELD = UiBouleField.of(null, row -> row.getSecurity().getSymbol());

    @Override
    public UiBouleBaseField<?, BondTableRowEntry> getBouleField() {
        return SYMBOL_FIELD;
    }

    @Override
    public Comparator<? super BondTableRowEntry> getComparator() {
        // A new comparator is built on each call, ordering rows by the symbol's natural order.
        return Comparator.comparing(row -> row.getSecurity().getSymbol());
    }
}
