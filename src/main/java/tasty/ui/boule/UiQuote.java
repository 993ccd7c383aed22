/*
 * Display fields over Quote, each pairing the property key that refreshes it with a formatter.
 * Prices go through QuotePriceFormatter with the quote's security. Percents and magnitudes go
 * through NumberFormatUtil, and text values are returned as the quote holds them. DIVIDEND_YIELD
 * reads a StockQuote value through UiStockQuote.wrap, and formatSizeTruncated offers the volume
 * format for sizes shown outside any field.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.model.Quote;
import com.dough.trade.model.StockQuote;
import com.dough.util.NumberFormatUtil;
import com.dough.util.QuotePriceFormatter;

import java.util.Locale;

import jsinterop.annotations.JsType;

/**
 * UI {@link UiBouleField}s based on one {@link Quote} property each.
 */
@JsType
public enum UiQuote implements UiBouleField<Quote> {
    /**
     * Passing the security lets the price formatter choose the display of that instrument's
     * prices.
     */
    LAST(Quote.Property.last, quote -> QuotePriceFormatter.format(quote.getLast(), quote.getSecurity())),
    BID(Quote.Property.bid, quote -> QuotePriceFormatter.format(quote.getBid(), quote.getSecurity())),
    ASK(Quote.Property.ask, quote -> QuotePriceFormatter.format(quote.getAsk(), quote.getSecurity())),
    /**
     * Follows the last price; the previous close changes only once a day.
     */
    NET_CHANGE(Quote.Property.last, quote -> QuotePriceFormatter.format(quote.getNetChange(), quote.getSecurity())),
    /**
     * Like NET_CHANGE, this is keyed to last, so the percent refreshes with each new last price.
     * It is shown with two decimals.
     */
    NET_CHANGE_PERCENT(Quote.Property.last, quote -> NumberFormatUtil.percent(quote.getNetChangePercent(), 2)),
    /**
     * Volume uses the magnitude format, the same one formatSizeTruncated uses for sizes.
     */
    VOLUME(Quote.Property.volume, quote -> NumberFormatUtil.magnitude(quote.getVolume())),
    IV_RANK(Quote.Property.ivRank, quote -> NumberFormatUtil.percent(quote.getIvRank(), 1)),
    IV_INDEX(Quote.Property.ivIndex, quote -> NumberFormatUtil.percent(quote.getIvIndex(), 1)),
    /**
     * Beta follows the same rule as the greeks: NaN gives "", and any other value gets two
     * decimals with a dot, so 1.234 gives "1.23".
     */
    BETA(Quote.Property.beta,
            quote -> Double.isNaN(quote.getBeta()) ? "" : String.format(Locale.US, "%.2f", quote.getBeta())),
    /**
     * "" while the rating is unknown.
     */
    LIQUIDITY_RATING(Quote.Property.liquidityRating,
            quote -> 0 == quote.getLiquidityRating() ? "" : Integer.toString(quote.getLiquidityRating())),
    /**
     * The key is a StockQuote property, and the formatter comes from UiStockQuote.wrap around a
     * lambda that takes a StockQuote.
     */
    DIVIDEND_YIELD(StockQuote.Property.dividendYield,
            UiStockQuote.wrap(quote -> NumberFormatUtil.percent(quote.getDividendYield(), 2))),
    /**
     * Description and exchange need no formatting, so their getters serve directly as formatters.
     */
    DESCRIPTION(Quote.Property.description, Quote::getDescription),
    EXCHANGE(Quote.Property.exchange, Quote::getExchange);

    private final Key key;
    private final UiFormatter<Quote> formatter;

    UiQuote(Key key, UiFormatter<Quote> formatter) {
        this.key = key;
        this.formatter = formatter;
    }

    /**
     * A bid or ask size, shortened from a thousand on: 1500 gives "1.5K".
     */
    public static String formatSizeTruncated(long size) {
        // This is the same format VOLUME uses, so sizes and volume shorten alike.
        return NumberFormatUtil.magnitude(size);
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public UiFormatter<Quote> getFormatter() {
        return formatter;
    }
}
