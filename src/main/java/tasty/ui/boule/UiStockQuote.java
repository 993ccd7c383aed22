/*
 * Defines single-key display fields for stock-specific quote data: P/E, dividends, earnings date
 * and timing, lendability, market cap and EPS. Each constant pairs one property key with a
 * formatter written against StockQuote. Both constructors pass that formatter through wrap, so the
 * stored formatter accepts any Quote and yields null for quotes that are not StockQuotes. Many
 * formatters return null or "--" when data is absent, zero or not to be shown. The earnings
 * formatters check visibility against the current time on every call.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.model.Lendability;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.stock.Earnings;
import com.dough.trade.model.stock.MarketTiming;
import com.dough.trade.util.DataFormatUtil;
import com.dough.util.DateFormatter;
import com.dough.util.NumberFormatUtil;
import com.dough.util.QuotePriceFormatter;

import java.util.Date;
import java.util.function.ToDoubleFunction;

import jsinterop.annotations.JsType;

import tasty.common.Percent;
import tasty.common.util.NumberUtil;

/**
 * UI {@link UiBouleField}s based on {@link StockQuote}
 *
 */
@JsType
public enum UiStockQuote implements UiBouleField<Quote> {
    PE_RATIO(
            StockQuote.Property.peRatio,
            stockQuote -> formatWithoutZeroOrSentinel(stockQuote.getSecurity(), stockQuote.getPeRatio())),
    DIVIDEND_AMOUNT(
            StockQuote::getDividendAmount,
            StockQuote.Property.dividendAmount),
    DIVIDEND_DATE(
            StockQuote.Property.dividendDate,
            target -> {
                Date divDate = target.getDividendDate();
                if (divDate == null) {
                    return null;
                }
                return DateFormatter.SHORT_MONTH_DAY.format(divDate);
            }),
    CORR_SPY_3_MONTH(
            StockQuote.Property.corrSpy3Month,
            quote -> DataFormatUtil.correlation(quote.getCorrSpy3Month())),
    /**
     * EARNINGS_DATE and EARNINGS_DATE_NUMERIC share the same visibility gate in formatEarningsDate
     * and differ only in the date format applied.
     */
    EARNINGS_DATE(
            Earnings.Property.expectedReportDate,
            formatEarningsDate(DateFormatter.ABBREV_MONTH_DAY::format)),
    EARNINGS_DATE_NUMERIC(
            Earnings.Property.expectedReportDate,
            formatEarningsDate(DateFormatter.SHORT_MONTH_DAY::format)),
    EARNINGS_TIME_OF_DAY(
            Earnings.Property.timeOfDay,
            target -> {
                Earnings earnings = target.getEarnings();
                // Hidden under the same rule as formatEarningsDate: earnings must exist and be
                // visible and relevant at the moment of the call.
                if (null == earnings || !earnings.areVisibleAndRelevant(new Date())) {
                    return null;
                }

                MarketTiming timeOfDay = earnings.getTimeOfDay();
                if (null == timeOfDay) {
                    return null;
                }
                switch (timeOfDay) {
                    case BEFORE:
                        return "Before opening";
                    case AFTER:
                        return "After close";
                    case DURING:
                        return "During market hours";
                }
                // Reached for any MarketTiming value not listed in the switch, since the switch
                // has no default.
                return null;
            }),
    LENDABILITY(
            StockQuote.Property.lendability,
            target -> {
                if (target == null) {
                    return null;
                }
                Lendability lendability = target.getLendability();
                // Unknown lendability and easy-to-borrow both show nothing, so only harder
                // categories can produce the label.
                if (null == lendability || lendability == Lendability.EASY_TO_BORROW) {
                    return null;
                }

                Percent borrowRate = target.getBorrowRate();
                // Traced cases: LOCATE_REQUIRED with a present but invalid rate gives null.
                // LOCATE_REQUIRED with a null or valid rate gives HARD_TO_BORROW, as does every
                // other lendability value that is neither null nor easy-to-borrow.
                if (lendability == Lendability.LOCATE_REQUIRED && borrowRate != null && !borrowRate.isValid()) {
                    // Need borrow rate to decide one way or the other
                    return null;
                } else {
                    return UiStockQuote.HARD_TO_BORROW;
                }
            }),
    MARKET_CAP(
            StockQuote.Property.marketCap,
            stockQuote -> {
                long marketCap = stockQuote.getMarketCap();
                // Any value below 1, including 0 and negatives, shows "--". Larger values go
                // through magnitude formatting.
                if (marketCap < 1) {
                    return "--";
                } else {
                    return NumberFormatUtil.magnitude(marketCap);
                }
            }),
    DAYS_TO_DIVIDENDS(
            StockQuote.Property.dividendDate,
            DataFormatUtil::daysToDividends),
    DAYS_TO_EARNINGS(
            StockQuote.Property.earnings,
            DataFormatUtil::daysToEarnings),
    EARNINGS_PER_SHARE(
            StockQuote.Property.earningsPerShare,
            stockQuote -> formatWithoutZeroOrSentinel(stockQuote.getSecurity(), stockQuote.getEarningsPerShare())),
    @Deprecated
    DIVIDEND_NEXT_DATE(
            StockQuote.Property.dividendNextDate,
            stockQuote -> {
                Date dividendNextDate = stockQuote.getDividendNextDate();
                return null == dividendNextDate
                        ? null
                        : DateFormatter.SHORT_MONTH_DAY.format(dividendNextDate);
            }),
    @Deprecated
    DIVIDEND_NEXT_DATE_DESCRIPTION(
            StockQuote.Property.dividendNextDate,
            stockQuote -> {
                Date dividendNextDate = stockQuote.getDividendNextDate();
                // Unlike DIVIDEND_NEXT_DATE, this variant never returns null, because a missing
                // date yields fixed text.
                return null == dividendNextDate
                        ? "No Next Dividend Date"
                        : "Next Expected Dividend Date: " + DateFormatter.SHORT_MONTH_DAY.format(dividendNextDate);
            });

    /**
     * Returns "--" when the value counts as zero under NumberUtil.isZero or exactly equals
     * SENTINEL. Otherwise it formats the value as a price for the security. For example, a P/E of
     * 0 shows "--", and any other value is price-formatted.
     */
    private static String formatWithoutZeroOrSentinel(Security security, double value) {
        if (NumberUtil.isZero(value) || value == SENTINEL) {
            return "--";
        } else {
            return QuotePriceFormatter.format(value, security);
        }
    }

    /**
     * Compared with ==, so only this exact double is suppressed, and a value that differs in any
     * digit is formatted normally.
     */
    private static final double SENTINEL = -99999.99;
    /**
     * The label LENDABILITY returns. It is public, so other code can compare against the same
     * string.
     */
    public static final String HARD_TO_BORROW = "Hard to Borrow";

    private final Key key;
    private final UiFormatter<Quote> formatter;

    /**
     * Formats the extracted double as a price for the quote's security. The result is then
     * wrapped, so non-stock quotes give null instead of failing the cast.
     */
    UiStockQuote(ToDoubleFunction<StockQuote> toDoubleFunction, Key key) {
        this.key = key;
        formatter = wrap(quote -> QuotePriceFormatter.format(toDoubleFunction.applyAsDouble(quote), quote.getSecurity()));
    }

    UiStockQuote(Key key, UiFormatter<StockQuote> formatter) {
        this.key = key;
        this.formatter = wrap(formatter);
    }

    /**
     * Adapts a StockQuote formatter to the Quote type. It returns null for any quote that is not a
     * StockQuote, including null, because instanceof is false for null.
     */
    static UiFormatter<Quote> wrap(UiFormatter<StockQuote> formatter) {
        return quote -> {
            if (quote instanceof StockQuote) {
                return formatter.format((StockQuote) quote);
            }
            return null;
        };
    }

    /**
     * Builds an earnings-date formatter that returns null when earnings are absent or not visible
     * and relevant now, and otherwise applies the given date formatter to the expected report
     * date. new Date() is read on each call, so the same quote can change from a date to null as
     * time passes.
     */
    private static UiFormatter<StockQuote> formatEarningsDate(UiFormatter<Date> formatter) {
        return quote -> {
            Earnings earnings = quote.getEarnings();
            if (earnings == null) {
                return null;
            }
            if (!earnings.areVisibleAndRelevant(new Date())) {
                return null;
            }

            return formatter.format(earnings.getExpectedReportDate());
        };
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
