/*
 * Holds the watchlist table's state as observable properties, and builds six quote predicates over
 * them. Each predicate reads the properties every time it is tested, so a changed bound applies on
 * the next filtering without building a new predicate. loadAndSaveToPreference binds the IV rank,
 * earnings, liquidity and dividend properties to stored preference fields.
 * loadAndSaveToWatchlistPreference restores the chosen watchlist by name and records later
 * choices. Both return a handle whose teardown ends the saving.
 */
package tasty.ui;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleUtil;
import com.dough.model.Watchlist;
import com.dough.preference.model.BaseField;
import com.dough.trade.model.Quote;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.stock.Earnings;
import com.dough.ui.manager.NestedWatchlistsManager;
import com.dough.util.DateHelper;

import java.util.Date;
import java.util.function.Predicate;

import tasty.common.Percent;
import tasty.ui.boule.table.BouleTableSortState;

/**
 * The watchlist table's state: the selected watchlist, auto refresh, the sort column, and the
 * filter values the quote filters read each time they run. Unknown quote values pass a filter.
 */
public class WatchlistTableState extends BouleTableSortState<Quote> {

    /**
     * Keys for the properties below; each constant is given to exactly one of them.
     */
    public enum Property implements Key {
        selectedWatchlist,
        autoRefreshEnabled,
        ivRankMin,
        ivRankMax,
        ivRankLessThanZero,
        ivRankGreaterThanHundred,
        showOnlyEarnings,
        earningsInclusiveRange,
        earningsLowerDays,
        earningsUpperDays,
        includeLiquidityRating1,
        includeLiquidityRating2,
        includeLiquidityRating3,
        includeLiquidityRating4,
        showOnlyDividends,
        stockPriceMin,
        stockPriceMax,
        stockVolumeMin
    }

    private final BouleProperty<Watchlist> selectedWatchlist = new BouleProperty<>(this, Property.selectedWatchlist);
    private final BouleBooleanProperty autoRefreshEnabled = new BouleBooleanProperty(this, Property.autoRefreshEnabled);

    /**
     * With the range at 0% to 100% and both out-of-range flags on, every rank passes ivRankFilter
     * at first.
     */
    private final BouleProperty<Percent> ivRankMin = new BouleProperty<>(this, Property.ivRankMin, Percent.ZERO);
    private final BouleProperty<Percent> ivRankMax = new BouleProperty<>(this, Property.ivRankMax, Percent.ONE_HUNDRED);
    private final BouleBooleanProperty ivRankLessThanZero = new BouleBooleanProperty(this, Property.ivRankLessThanZero, true);
    private final BouleBooleanProperty ivRankGreaterThanHundred = new BouleBooleanProperty(this, Property.ivRankGreaterThanHundred, true);
    private final BouleBooleanProperty showOnlyEarnings = new BouleBooleanProperty(this, Property.showOnlyEarnings);
    private final BouleBooleanProperty earningsInclusiveRange = new BouleBooleanProperty(this, Property.earningsInclusiveRange, true);
    /**
     * The earnings window starts as day 0 through day 120 from today.
     */
    private final BouleProperty<Integer> earningsLowerDays = new BouleProperty<>(this, Property.earningsLowerDays, 0);
    private final BouleProperty<Integer> earningsUpperDays = new BouleProperty<>(this, Property.earningsUpperDays, 120);
    /**
     * Index i holds the flag for rating i + 1. The filter and includeLiquidityRatingProperty both
     * subtract one from the rating, and all four flags start on.
     */
    private final BouleBooleanProperty[] includeLiquidityRating = {
            new BouleBooleanProperty(this, Property.includeLiquidityRating1, true),
            new BouleBooleanProperty(this, Property.includeLiquidityRating2, true),
            new BouleBooleanProperty(this, Property.includeLiquidityRating3, true),
            new BouleBooleanProperty(this, Property.includeLiquidityRating4, true)
    };
    private final BouleBooleanProperty showOnlyDividends = new BouleBooleanProperty(this, Property.showOnlyDividends);
    /**
     * NaN means no bound, because every comparison with NaN is false. With stockPriceMin NaN,
     * !(last < NaN) is true, so any last price passes that side of stockPriceFilter.
     */
    private final BouleDoubleProperty stockPriceMin = new BouleDoubleProperty(this, Property.stockPriceMin, Double.NaN);
    private final BouleDoubleProperty stockPriceMax = new BouleDoubleProperty(this, Property.stockPriceMax, Double.NaN);
    private final BouleProperty<Long> stockVolumeMin = new BouleProperty<>(this, Property.stockVolumeMin, 0L);

    /**
     * Passes IV ranks from the minimum to the maximum; ranks below 0% or above 100% pass by their
     * own flags.
     */
    private final Predicate<Quote> ivRankFilter = quote -> {
        Percent rank = quote.getIvRank();
        // A quote with no IV rank passes.
        if (!Percent.isPresent(rank)) {
            return true;
        }
        // The out-of-range checks come before the min/max test, so a rank of -5% is decided only
        // by ivRankLessThanZero, whatever ivRankMin holds.
        if (rank.compareTo(Percent.ZERO) < 0) {
            return ivRankLessThanZero.getValue();
        }
        if (rank.compareTo(Percent.ONE_HUNDRED) > 0) {
            return ivRankGreaterThanHundred.getValue();
        }
        // Both ends are inclusive. For example, with min 20% and max 50%, a rank of 20% or 30%
        // passes and 60% fails.
        return rank.compareTo(ivRankMin.get()) >= 0 && rank.compareTo(ivRankMax.get()) <= 0;
    };

    /**
     * When on, an inclusive range keeps only the stocks that report earnings from the lower to the
     * upper day from today; an exclusive range drops those stocks.
     */
    private final Predicate<Quote> earningsFilter = quote -> {
        // With the switch off, every quote passes.
        if (!showOnlyEarnings.getValue()) {
            return true;
        }
        // A quote that is not a StockQuote, or one without earnings or a report date, ends with
        // report null. It is then outside the window.
        Earnings earnings = quote instanceof StockQuote ? ((StockQuote) quote).getEarnings() : null;
        Date report = null == earnings ? null : earnings.getExpectedReportDate();
        // The lower bound is DateHelper.now() moved by setToStartOfDay and addDay(lower), and the
        // upper bound is moved by setToEndOfDay and addDay(upper). The !before and !after tests
        // make both ends inclusive.
        boolean inWindow = null != report
                && !report.before(DateHelper.now().setToStartOfDay().addDay(earningsLowerDays.get()).toDate())
                && !report.after(DateHelper.now().setToEndOfDay().addDay(earningsUpperDays.get()).toDate());
        // An inclusive range keeps the quotes inside the window. An exclusive range keeps the
        // rest, including quotes with no report date.
        return inWindow == earningsInclusiveRange.getValue();
    };

    /** Ratings 1 to 4 pass by their flags; an unknown rating passes. */
    private final Predicate<Quote> liquidityRatingFilter = quote -> {
        // For example, rating 3 reads index 2, the includeLiquidityRating3 flag. Ratings below 1
        // or above 4 pass through the short-circuit before the array is indexed, so they never go
        // out of bounds.
        int rating = quote.getLiquidityRating();
        return rating < 1 || rating > 4 || includeLiquidityRating[rating - 1].getValue();
    };

    /** When on, keeps only the stocks with a dividend yield above zero. */
    private final Predicate<Quote> dividendsFilter = quote -> !showOnlyDividends.getValue()
            || (quote instanceof StockQuote && Percent.isPresent(((StockQuote) quote).getDividendYield())
                && ((StockQuote) quote).getDividendYield().compareTo(Percent.ZERO) > 0);

    /** Keeps last prices within the bounds that are set (not NaN). */
    private final Predicate<Quote> stockPriceFilter = quote ->
            !(quote.getLast() < stockPriceMin.getValue()) && !(quote.getLast() > stockPriceMax.getValue());

    /**
     * The test is >=, so a volume equal to the minimum passes. With the 0L default, every
     * non-negative volume passes.
     */
    private final Predicate<Quote> stockVolumeFilter = quote -> quote.getVolume() >= stockVolumeMin.get();

    /**
     * Each getter returns the same predicate object every time, so a caller can keep it and still
     * see later property changes.
     */
    public Predicate<Quote> getIvRankFilter() {
        return ivRankFilter;
    }

    public Predicate<Quote> getEarningsFilter() {
        return earningsFilter;
    }

    public Predicate<Quote> getLiquidityRatingFilter() {
        return liquidityRatingFilter;
    }

    public Predicate<Quote> getDividendsFilter() {
        return dividendsFilter;
    }

    public Predicate<Quote> getStockPriceFilter() {
        return stockPriceFilter;
    }

    public Predicate<Quote> getStockVolumeFilter() {
        return stockVolumeFilter;
    }

    public Watchlist getSelectedWatchlist() {
        return selectedWatchlist.get();
    }

    public BouleProperty<Watchlist> selectedWatchlistProperty() {
        return selectedWatchlist;
    }

    /**
     * Sets through the property, which is the one the listener from
     * loadAndSaveToWatchlistPreference watches.
     */
    public void setSelectedWatchlist(Watchlist selectedWatchlist) {
        this.selectedWatchlist.set(selectedWatchlist);
    }

    public BouleBooleanProperty autoRefreshEnabledProperty() {
        return autoRefreshEnabled;
    }

    public BouleProperty<Percent> ivRankMinProperty() {
        return ivRankMin;
    }

    public BouleProperty<Percent> ivRankMaxProperty() {
        return ivRankMax;
    }

    public BouleBooleanProperty ivRankLessThanZeroProperty() {
        return ivRankLessThanZero;
    }

    public BouleBooleanProperty ivRankGreaterThanHundredProperty() {
        return ivRankGreaterThanHundred;
    }

    public BouleBooleanProperty showOnlyEarningsProperty() {
        return showOnlyEarnings;
    }

    public BouleBooleanProperty earningsInclusiveRangeProperty() {
        return earningsInclusiveRange;
    }

    public BouleProperty<Integer> earningsLowerDaysProperty() {
        return earningsLowerDays;
    }

    public BouleProperty<Integer> earningsUpperDaysProperty() {
        return earningsUpperDays;
    }

    /** The flag of a rating from 1 to 4. */
    public BouleBooleanProperty includeLiquidityRatingProperty(int rating) {
        // Rating 1 maps to index 0. The caller must pass 1 to 4, because any other rating indexes
        // outside the four-element array.
        return includeLiquidityRating[rating - 1];
    }

    public BouleBooleanProperty showOnlyDividendsProperty() {
        return showOnlyDividends;
    }

    public BouleDoubleProperty stockPriceMinProperty() {
        return stockPriceMin;
    }

    public BouleDoubleProperty stockPriceMaxProperty() {
        return stockPriceMax;
    }

    public BouleProperty<Long> stockVolumeMinProperty() {
        return stockVolumeMin;
    }

    /**
     * Takes the stored filters and sort column, and stores each change until the result is torn
     * down.
     */
    public TearDownable loadAndSaveToPreference(WatchlistPreferences preferences) {
        // Java evaluates the arguments left to right, so the sort state is bound first, then the
        // thirteen bind calls in the order listed. Their handles are gathered into one.
        return BouleUtil.multiTearDown(
                super.loadAndSaveToPreference(preferences),
                bind(preferences.ivRankMin, ivRankMin),
                bind(preferences.ivRankMax, ivRankMax),
                bind(preferences.ivLessThanZero, ivRankLessThanZero),
                bind(preferences.ivGreaterThanHundred, ivRankGreaterThanHundred),
                bind(preferences.showOnlyEarnings, showOnlyEarnings),
                bind(preferences.earningsInclusiveRange, earningsInclusiveRange),
                bind(preferences.earningsLowerDays, earningsLowerDays),
                bind(preferences.earningsUpperDays, earningsUpperDays),
                bind(preferences.includeLiquidityRating1, includeLiquidityRating[0]),
                bind(preferences.includeLiquidityRating2, includeLiquidityRating[1]),
                bind(preferences.includeLiquidityRating3, includeLiquidityRating[2]),
                bind(preferences.includeLiquidityRating4, includeLiquidityRating[3]),
                bind(preferences.showOnlyDividends, showOnlyDividends));
    }

    /**
     * Selects the stored last watchlist once the watchlists are loaded, and stores the name of
     * each later selection until the result is torn down.
     */
    public TearDownable loadAndSaveToWatchlistPreference(NestedWatchlistsManager nestedWatchlistsManager,
                                                        WatchlistPreferences preferences) {
        // Looks up the stored watchlist name. A null result leaves the current selection
        // unchanged.
        nestedWatchlistsManager.findWatchlistByName(preferences.lastWatchlistName.getValue()).thenAccept(watchlist -> {
            if (null != watchlist) {
                setSelectedWatchlist(watchlist);
            }
        });
        // Stores the name of each new selection, or null when the selection is cleared. The
        // returned handle is this listener's, so the pending lookup above is not tied to it.
        return selectedWatchlist.addSimpleListener(
                watchlist -> preferences.lastWatchlistName.setValue(null == watchlist ? null : watchlist.getName()));
    }

    /**
     * Calls initAndBind at once and returns field::unbind, which captures this field. Tearing the
     * handle down unbinds that same field.
     */
    private static <V> TearDownable bind(BaseField<V> field, BouleProperty<V> property) {
        field.initAndBind(property);
        return field::unbind;
    }
}
