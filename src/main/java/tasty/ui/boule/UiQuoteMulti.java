/*
 * Defines display fields that each build one string from several quote properties, pairing a
 * formatter with the array of property keys it reads. Each constant passes a lambda or method
 * reference plus varargs keys to the constructor. The getters hand back both unchanged, so a
 * caller can watch those keys and rerun the formatter when any of them changes.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.model.Quote;
import com.dough.util.QuotePriceFormatter;

import jsinterop.annotations.JsType;

/**
 * UI {@link UiBouleMultiField}s based on several {@link Quote} properties each.
 *
 */
@JsType
public enum UiQuoteMulti implements UiBouleMultiField<Quote> {
    LAST_WITH_EXCHANGE(
            quote -> QuotePriceFormatter.format(quote.getLast(), quote.getSecurity(), quote.getLastExchangeCode()),
            Quote.Property.last,
            Quote.Property.lastExchangeCode),
    BID_ASK_WITH_EXCHANGE(
            UiQuoteMulti::formatBidAskDetails,
            Quote.Property.bid,
            Quote.Property.ask,
            Quote.Property.bidExchangeCode,
            Quote.Property.askExchangeCode),
    /**
     * Sizes are joined with "x": the truncated bid size, then "x", then the truncated ask size.
     */
    BID_ASK_SIZE_TRUNCATED(
            quote -> UiQuote.formatSizeTruncated(quote.getBidSize()) + "x" +
                    UiQuote.formatSizeTruncated(quote.getAskSize()),
            Quote.Property.bidSize,
            Quote.Property.askSize);

    /**
     * Each constant's keys should list every property its formatter reads. getKeys returns this
     * same array object.
     */
    private final Key[] keys;
    private final UiFormatter<Quote> formatter;

    UiQuoteMulti(UiFormatter<Quote> formatter, Key... keys) {
        this.formatter = formatter;
        this.keys = keys;
    }

    @Override
    public Key[] getKeys() {
        return keys;
    }

    @Override
    public UiFormatter<Quote> getFormatter() {
        return formatter;
    }

    /**
     * Formats each side as a price for the quote's security with that side's own exchange code,
     * then joins the bid and ask results with " / ".
     */
    private static String formatBidAskDetails(Quote quote) {
        String bidWithExchange = QuotePriceFormatter.format(quote.getBid(), quote.getSecurity(), quote.getBidExchangeCode());
        String askWithExchange = QuotePriceFormatter.format(quote.getAsk(), quote.getSecurity(), quote.getAskExchangeCode());
        return bidWithExchange + " / " + askWithExchange;
    }
}
