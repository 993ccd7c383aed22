/*
 * Defines the selectable watchlist columns, each pairing a display field with a sort value read
 * from the quote. The two-argument constructor marks a number column and delegates to the
 * four-argument one. SYMBOL, DESCRIPTION and EXCHANGE call the four-argument constructor directly
 * with their own width and left alignment. ALLOWED_COLUMNS holds every constant, and
 * FORBIDDEN_COLUMNS holds the one constant dropped from a stored selection.
 */
package tasty.ui.boule.table;

import com.dough.trade.model.Quote;
import com.dough.trade.model.StockQuote;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiBouleField;
import tasty.ui.boule.UiQuote;
import tasty.ui.boule.UiStockQuote;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

/**
 * Watchlist columns the user selects. Each sorts by its raw value, unknown values last.
 */
public enum WatchlistColumnType implements BouleColumnType<Quote> {
    /**
     * The symbol is the fixed column; a stored selection that holds it loses it.
     */
    SYMBOL(UiBouleField.of(null, quote -> quote.getSecurity().getSymbol()), quote -> quote.getSecurity().getSymbol(),
            WidthSize.MEDIUM, TextAlignment.LEFT),
    /**
     * Sorts by the getter's value rather than the shown text, so numeric values order by size: 9.5
     * comes before 10, where text order would put "10" first.
     */
    LAST(UiQuote.LAST, Quote::getLast),
    NET_CHANGE(UiQuote.NET_CHANGE, Quote::getNetChange),
    BID(UiQuote.BID, Quote::getBid),
    ASK(UiQuote.ASK, Quote::getAsk),
    NET_CHANGE_PERCENT(UiQuote.NET_CHANGE_PERCENT, Quote::getNetChangePercent),
    IV_RANK(UiQuote.IV_RANK, Quote::getIvRank),
    VOLUME(UiQuote.VOLUME, Quote::getVolume),
    BETA(UiQuote.BETA, Quote::getBeta),
    /**
     * A quote that is not a StockQuote gets a null sort value. It therefore lands last in
     * ascending order and first once the comparator is reversed.
     */
    DIVIDEND_YIELD(UiQuote.DIVIDEND_YIELD, quote -> quote instanceof StockQuote ? ((StockQuote) quote).getDividendYield() : null),
    /**
     * The only column whose field comes from UiStockQuote rather than UiQuote. The instanceof
     * check leaves the sort value null for other quotes, as for DIVIDEND_YIELD.
     */
    CORR_SPY_3_MONTH(UiStockQuote.CORR_SPY_3_MONTH, quote -> quote instanceof StockQuote ? ((StockQuote) quote).getCorrSpy3Month() : null),
    LIQUIDITY_RATING(UiQuote.LIQUIDITY_RATING, Quote::getLiquidityRating),
    IV_INDEX(UiQuote.IV_INDEX, Quote::getIvIndex),
    /**
     * Text columns also sort by the raw getter value, so their order follows the value's own
     * compareTo rather than the shown text.
     */
    DESCRIPTION(UiQuote.DESCRIPTION, Quote::getDescription, WidthSize.LARGE, TextAlignment.LEFT),
    EXCHANGE(UiQuote.EXCHANGE, Quote::getExchange, WidthSize.SMALL, TextAlignment.LEFT);

    /** Every column a stored selection may name. */
    public static final WatchlistColumnType[] ALLOWED_COLUMNS = values();
    /** Columns dropped from a stored selection. */
    public static final Collection<WatchlistColumnType> FORBIDDEN_COLUMNS = List.of(SYMBOL);

    private final UiBouleBaseField<?, Quote> bouleField;
    private final Comparator<? super Quote> comparator;
    private final WidthSize widthSize;
    private final TextAlignment textAlignment;

    /** A number column: small and right-aligned. */
    WatchlistColumnType(UiBouleBaseField<?, Quote> bouleField, Function<Quote, Comparable<?>> sortValue) {
        this(bouleField, sortValue, WidthSize.SMALL, TextAlignment.RIGHT);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    WatchlistColumnType(UiBouleBaseField<?, Quote> bouleField, Function<Quote, Comparable<?>> sortValue,
                        WidthSize widthSize, TextAlignment textAlignment) {
        this.bouleField = bouleField;
        // The raw Function cast lets one nulls-last, natural-order comparator accept getters of
        // differing Comparable types. Within one column, every non-null value must be comparable
        // with every other, because natural order calls compareTo between them.
        this.comparator = Comparator.comparing((Function) sortValue, Comparator.nullsLast(Comparator.naturalOrder()));
        this.widthSize = widthSize;
        this.textAlignment = textAlignment;
    }

    @Override
    public UiBouleBaseField<?, Quote> getBouleField() {
        return bouleField;
    }

    @Override
    public Comparator<? super Quote> getComparator() {
        return comparator;
    }

    @Override
    public WidthSize getWidthSize() {
        return widthSize;
    }

    @Override
    public TextAlignment getTextAlignment() {
        return textAlignment;
    }
}
