/*
 * Stores watchlist table settings as preference fields under a parent node: IV rank bounds, an
 * earnings day window, liquidity rating toggles, dividend and earnings flags and the last chosen
 * watchlist name. The base class holds the fixed and user-selected column settings. createForMain
 * and createForSidebar differ only in the default watchlist name and default column set.
 * Construction also strips any forbidden columns from the stored column selection and writes the
 * result back.
 */
package tasty.ui;

import com.dough.boule.Key;
import com.dough.preference.model.BooleanField;
import com.dough.preference.model.IntegerField;
import com.dough.preference.model.NestedField;
import com.dough.preference.model.PercentField;
import com.dough.preference.model.StringField;
import com.dough.trade.model.Quote;

import java.util.List;

import tasty.common.Percent;
import tasty.ui.boule.table.BoulePaginatedColumnBasePreferences;
import tasty.ui.boule.table.FixedWatchlistColumnType;
import tasty.ui.boule.table.WatchlistColumnType;

public class WatchlistPreferences extends BoulePaginatedColumnBasePreferences<Quote, FixedWatchlistColumnType, WatchlistColumnType> {

    public enum Property implements Key {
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
        lastWatchlistName,
        hideEarnings,
        showOnlyDividends,
    }

    /**
     * Stored as a decimal percent, with a default range from Percent.ZERO to Percent.ONE_HUNDRED.
     */
    public final PercentField ivRankMin = new PercentField.AsDecimal(this, Property.ivRankMin, Percent.ZERO);
    public final PercentField ivRankMax = new PercentField.AsDecimal(this, Property.ivRankMax, Percent.ONE_HUNDRED);
    /**
     * Both flags default to true.
     */
    public final BooleanField ivLessThanZero = new BooleanField(this, Property.ivRankLessThanZero, true );
    public final BooleanField ivGreaterThanHundred = new BooleanField(this, Property.ivRankGreaterThanHundred, true );

    public final BooleanField showOnlyEarnings = new BooleanField(this, Property.showOnlyEarnings, false);
    /**
     * The window defaults to 0 through 120, inclusive.
     */
    public final BooleanField earningsInclusiveRange = new BooleanField(this, Property.earningsInclusiveRange, true);
    public final IntegerField earningsLowerDays = new IntegerField(this, Property.earningsLowerDays, 0);
    public final IntegerField earningsUpperDays = new IntegerField(this, Property.earningsUpperDays, 120);

    /**
     * All four rating toggles start enabled.
     */
    public final BooleanField includeLiquidityRating1 = new BooleanField(this,Property.includeLiquidityRating1,true );
    public final BooleanField includeLiquidityRating2 = new BooleanField(this,Property.includeLiquidityRating2,true );
    public final BooleanField includeLiquidityRating3 = new BooleanField(this,Property.includeLiquidityRating3,true );
    public final BooleanField includeLiquidityRating4 = new BooleanField(this,Property.includeLiquidityRating4,true );

    /**
     * Assigned in the constructor because its default depends on the DefaultWatchlist passed in.
     */
    public final StringField lastWatchlistName;

    public final BooleanField hideEarnings = new BooleanField(this, Property.hideEarnings, false);
    public final BooleanField showOnlyDividends = new BooleanField(this, Property.showOnlyDividends, false);

    /**
     * Each constant carries the preference name string of a built-in watchlist. The deprecated
     * constant and TastyDefault carry an identical string, so a lookup by name gives the same
     * result for both.
     */
    public enum DefaultWatchlist {
        @Deprecated
        TastytradeDefault("#!?readonly?!# - tasty Default"),
        TastyDefault("#!?readonly?!# - tasty Default"),
        Positions("#!?readonly?!# - Positions");

        private final String watchlistName;

        DefaultWatchlist(String watchlistName) {
            this.watchlistName = watchlistName;
        }

        public String getWatchlistName() {
            return watchlistName;
        }
    }

    public static WatchlistPreferences createForMain(NestedField parent,
                                                     String nodeName) {
        // The main table defaults to TastyDefault and the full column list.
        return new WatchlistPreferences(parent, nodeName, DefaultWatchlist.TastyDefault, DEFAULT_MAIN_COLUMNS);
    }

    public static WatchlistPreferences createForSidebar(NestedField parent,
                                                        String nodeName) {
        // The sidebar defaults to the Positions list and three columns.
        return new WatchlistPreferences(parent, nodeName, DefaultWatchlist.Positions, DEFAULT_SIDEBAR_COLUMNS);
    }

    /**
     * Passed to the base class as the default user-selected columns, in this order.
     */
    private static final WatchlistColumnType[] DEFAULT_MAIN_COLUMNS = {
            WatchlistColumnType.LAST,
            WatchlistColumnType.NET_CHANGE,
            WatchlistColumnType.BID,
            WatchlistColumnType.ASK,
            WatchlistColumnType.NET_CHANGE_PERCENT,
            WatchlistColumnType.IV_RANK,
            WatchlistColumnType.VOLUME,
            WatchlistColumnType.BETA,
            WatchlistColumnType.DIVIDEND_YIELD,
            WatchlistColumnType.CORR_SPY_3_MONTH,
            WatchlistColumnType.LIQUIDITY_RATING,
            WatchlistColumnType.IV_INDEX,
            WatchlistColumnType.DESCRIPTION,
            WatchlistColumnType.EXCHANGE
    };
    private static final WatchlistColumnType[] DEFAULT_SIDEBAR_COLUMNS = {
            WatchlistColumnType.BID,
            WatchlistColumnType.ASK,
            WatchlistColumnType.NET_CHANGE
    };


    public WatchlistPreferences(NestedField parent,
                                String key,
                                DefaultWatchlist defaultWatchlist,
                                WatchlistColumnType... defaultColumns) {
        // The fixed column values and the allowed list go to the base class, which owns the column
        // fields read below.
        super(parent, key, FixedWatchlistColumnType.values(), WatchlistColumnType.ALLOWED_COLUMNS, defaultColumns);
        lastWatchlistName = new StringField(this, Property.lastWatchlistName, defaultWatchlist.getWatchlistName());
        // Runs last, once the base class has built the user-selected column field this reads.
        removeForbiddenColumns();
    }

    private void removeForbiddenColumns() {
        List<WatchlistColumnType> userSelectedColumns = getUserSelectedColumns();
        // removeAll reports whether anything matched. Only then is the field rewritten and the
        // selected column cleared, so an unchanged selection is left as stored.
        boolean hasChanged = userSelectedColumns.removeAll(WatchlistColumnType.FORBIDDEN_COLUMNS);
        if (hasChanged) {
            userSelectedColumnsField().setValue(userSelectedColumns);
            setSelectedColumn(null);
        }
    }
}
