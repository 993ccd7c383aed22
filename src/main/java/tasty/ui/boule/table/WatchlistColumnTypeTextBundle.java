/*
 * Gives every WatchlistColumnType constant a compact, a normal and a descriptive title. The
 * superclass receives the constant array, then one constant-and-titles pair per constant.
 */
package tasty.ui.boule.table;

import tasty.ui.util.TitleLookup;
import tasty.ui.util.TitleType;

/**
 * Titles of the WatchlistColumnType constants.
 */
public class WatchlistColumnTypeTextBundle extends BouleColumnTextBundle<WatchlistColumnType> {
    public WatchlistColumnTypeTextBundle() {
        // There are fifteen pairs, one per constant in declaration order. SYMBOL is titled even
        // though FORBIDDEN_COLUMNS drops it from stored selections, because ALLOWED_COLUMNS is
        // values() and still holds it. Most compact titles abbreviate, such as "IVR" for IV_RANK,
        // "IVx" for IV_INDEX and "Exch" for EXCHANGE. BID, ASK, BETA and SYMBOL keep one word at
        // all three levels. The descriptive level spells out what the shorter titles abbreviate,
        // such as "Implied Volatility Rank", or adds detail, such as "Correlation with SPY, 3
        // Months". A constant added to the enum needs its own pair here to receive titles from
        // this call.
        super(
                WatchlistColumnType.values(),
                WatchlistColumnType.SYMBOL,
                TitleLookup.titles(
                        TitleType.COMPACT, "Symbol",
                        TitleType.NORMAL, "Symbol",
                        TitleType.DESCRIPTIVE, "Symbol"),
                WatchlistColumnType.LAST,
                TitleLookup.titles(
                        TitleType.COMPACT, "Last",
                        TitleType.NORMAL, "Last",
                        TitleType.DESCRIPTIVE, "Last Price"),
                WatchlistColumnType.NET_CHANGE,
                TitleLookup.titles(
                        TitleType.COMPACT, "Net Chg",
                        TitleType.NORMAL, "Net Change",
                        TitleType.DESCRIPTIVE, "Net Change"),
                WatchlistColumnType.BID,
                TitleLookup.titles(
                        TitleType.COMPACT, "Bid",
                        TitleType.NORMAL, "Bid",
                        TitleType.DESCRIPTIVE, "Bid"),
                WatchlistColumnType.ASK,
                TitleLookup.titles(
                        TitleType.COMPACT, "Ask",
                        TitleType.NORMAL, "Ask",
                        TitleType.DESCRIPTIVE, "Ask"),
                WatchlistColumnType.NET_CHANGE_PERCENT,
                TitleLookup.titles(
                        TitleType.COMPACT, "Chg %",
                        TitleType.NORMAL, "Net Change %",
                        TitleType.DESCRIPTIVE, "Net Change Percent"),
                WatchlistColumnType.IV_RANK,
                TitleLookup.titles(
                        TitleType.COMPACT, "IVR",
                        TitleType.NORMAL, "IV Rank",
                        TitleType.DESCRIPTIVE, "Implied Volatility Rank"),
                WatchlistColumnType.VOLUME,
                TitleLookup.titles(
                        TitleType.COMPACT, "Vol",
                        TitleType.NORMAL, "Volume",
                        TitleType.DESCRIPTIVE, "Volume"),
                WatchlistColumnType.BETA,
                TitleLookup.titles(
                        TitleType.COMPACT, "Beta",
                        TitleType.NORMAL, "Beta",
                        TitleType.DESCRIPTIVE, "Beta"),
                WatchlistColumnType.DIVIDEND_YIELD,
                TitleLookup.titles(
                        TitleType.COMPACT, "Div Yld",
                        TitleType.NORMAL, "Div Yield",
                        TitleType.DESCRIPTIVE, "Dividend Yield"),
                WatchlistColumnType.CORR_SPY_3_MONTH,
                TitleLookup.titles(
                        TitleType.COMPACT, "Corr SPY",
                        TitleType.NORMAL, "Corr SPY",
                        TitleType.DESCRIPTIVE, "Correlation with SPY, 3 Months"),
                WatchlistColumnType.LIQUIDITY_RATING,
                TitleLookup.titles(
                        TitleType.COMPACT, "Liq",
                        TitleType.NORMAL, "Liquidity",
                        TitleType.DESCRIPTIVE, "Liquidity Rating"),
                WatchlistColumnType.IV_INDEX,
                TitleLookup.titles(
                        TitleType.COMPACT, "IVx",
                        TitleType.NORMAL, "IV Index",
                        TitleType.DESCRIPTIVE, "Implied Volatility Index"),
                WatchlistColumnType.DESCRIPTION,
                TitleLookup.titles(
                        TitleType.COMPACT, "Desc.",
                        TitleType.NORMAL, "Description",
                        TitleType.DESCRIPTIVE, "Description"),
                WatchlistColumnType.EXCHANGE,
                TitleLookup.titles(
                        TitleType.COMPACT, "Exch",
                        TitleType.NORMAL, "Exchange",
                        TitleType.DESCRIPTIVE, "Exchange"));
    }
}
