/*
 * Maps each table column class to a lazily created title bundle and looks up header titles for a
 * column value. getTitle finds the bundle by the column's runtime class and builds it on first use
 * through LazyInit. It then asks the bundle for that constant's titles. Unmapped classes get a
 * no-resource entry instead of an error.
 */
package tasty.ui.boule.table;

import com.dough.util.ImmutableMap;
import com.dough.util.LazyInit;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.ui.util.TitleLookup;

@Reusable
public class BouleColumnTextBundleFactory {
    /**
     * Raw types are used, so each LazyInit must produce the bundle for the column type named as
     * its key. Lookup uses the exact runtime class, and in Java an enum constant declared with its
     * own body has an anonymous subclass as its class, which would not match here.
     */
    private final ImmutableMap<Class, LazyInit> map =
            ImmutableMap.create(Class.class, LazyInit.class,
                    FixedPositionColumnType.class, LazyInit.of(FixedPositionColumnTypeTextBundle::new),
                    PositionRowColumnType.class, LazyInit.of(PositionRowColumnTypeTextBundle::new),
                    FixedWatchlistColumnType.class, LazyInit.of(FixedWatchlistColumnTypeTextBundle::new),
                    WatchlistColumnType.class, LazyInit.of(WatchlistColumnTypeTextBundle::new),
                    FixedYearToDateColumnType.class, LazyInit.of(FixedYearToDateColumnTypeTextBundle::new),
                    YearToDateColumnType.class, LazyInit.of(YearToDateColumnTypeTextBundle::new),
                    ProTableTradingColumnType.class, LazyInit.of(ProTableTradingColumnTypeTextBundle::new),
                    FixedTransactionColumnType.class, LazyInit.of(FixedTransactionColumnTypeTextBundle::new),
                    TransactionColumnType.class, LazyInit.of(TransactionColumnTypeTextBundle::new),
                    FixedAccountColumnType.class, LazyInit.of(FixedAccountColumnTypeTextBundle::new),
                    AccountColumnType.class, LazyInit.of(AccountColumnTypeTextBundle::new),
                    FixedOrderStatusRowColumnType.class, LazyInit.of(FixedOrderStatusRowColumnTypeTextBundle::new),
                    OrderStatusRowColumnType.class, LazyInit.of(OrderStatusRowColumnTypeTextBundle::new),
                    FixedOrderChainsColumnType.class, LazyInit.of(FixedOrderChainsColumnTypeTextBundle::new),
                    FixedCapitalRequirementsColumnType.class, LazyInit.of(FixedCapitalRequirementsColumnTypeTextBundle::new),
                    CapitalRequirementsColumnType.class, LazyInit.of(CapitalRequirementsColumnTypeTextBundle::new),
                    FixedBondColumnType.class, LazyInit.of(FixedBondColumnTypeTextBundle::new),
                    BondColumnType.class, LazyInit.of(BondColumnTypeTextBundle::new));

    @Inject
    public BouleColumnTextBundleFactory() {}

    public TitleLookup getTitle(BouleColumnType<?> columnType) {
        // The raw map value is assigned to a typed LazyInit without a check. A wrong pairing in
        // the map would surface only when the bundle is used.
        LazyInit<BouleColumnTextBundle> lazyInit = map.get(columnType.getClass());
        // An unmapped column class yields a fallback entry built from the column itself, so
        // callers always get a TitleLookup back.
        if (null == lazyInit) {
            return TitleLookup.createNoResourceEntry(columnType);
        }

        // findTitles takes an Enum, so a column of a mapped class that is not an enum throws
        // IllegalArgumentException instead.
        if (columnType instanceof Enum) {
            return lazyInit.get().findTitles((Enum) columnType);
        } else {
            throw new IllegalArgumentException("Unknown columnType: " + columnType);
        }
    }

    /**
     * Package-private accessor that returns the map object itself.
     */
    ImmutableMap<Class, LazyInit> getMap() {
        return map;
    }
}
