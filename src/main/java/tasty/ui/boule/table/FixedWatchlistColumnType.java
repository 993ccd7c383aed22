/*
 * Supplies the watchlist's one fixed column, which shows and sorts by the quote security's symbol.
 * That is the same value WatchlistColumnType.SYMBOL reads.
 */
package tasty.ui.boule.table;

import com.dough.trade.model.Quote;

import java.util.Comparator;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiBouleField;

/**
 * The watchlist column always shown first.
 */
public enum FixedWatchlistColumnType implements BouleColumnType<Quote> {
    SYMBOL;

    private static final UiBouleField<Quote> SYMBOL_FIELD = UiBouleField.of(null, quote -> quote.getSecurity().getSymbol());

    @Override
    public UiBouleBaseField<?, Quote> getBouleField() {
        return SYMBOL_FIELD;
    }

    @Override
    public Comparator<? super Quote> getComparator() {
        // Built anew on each call, it compares symbols directly by their natural order.
        return Comparator.comparing(quote -> quote.getSecurity().getSymbol());
    }
}
