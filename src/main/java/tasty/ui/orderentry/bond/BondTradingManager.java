/*
 * Loads bond details and presents them as a sortable table. On construction and on each refresh it
 * fetches the bond list, pairs each bond with a BondCloseQuote in a BondTableRowEntry, and
 * replaces the contents of one shared entries array. The sort manager is built over that same
 * array, so getSortedEntries follows each reload; the table state, columns manager and trading
 * state are injected and exposed unchanged.
 */
package tasty.ui.orderentry.bond;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.model.BondCloseQuote;
import com.dough.service.BondDetailsService;
import com.dough.trade.model.Security;
import com.dough.util.ArrayProxyMap;
import com.dough.util.WrappedRequestState;

import dagger.Reusable;

import java.util.Random;
import java.util.stream.Collectors;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.Percent;
import tasty.runloop.RunLoop;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

@Reusable
public class BondTradingManager extends BouleObject {

    private final BondDetailsService bondDetailsService;
    private final BondTableState tableState;
    private final BondTableSortManager sortManager;
    private final BondPaginatedColumnsManager columnsManager;
    private final BondTradingState tradingState;

    /**
     * Declares no keys, so this object fires no keyed change events of its own.
     */
    public enum Property implements Key {
        ;
    }

    /**
     * Rows are keyed by BondTableRowEntry.KEY_ACCESSOR and, with noCreator, only the entries
     * passed to setAll are held.
     */
    private final BouleArray<BondTableRowEntry> entries = new ArrayProxyMap<>(
            BondTableRowEntry.class,
            BondTableRowEntry.KEY_ACCESSOR,
            ArrayProxyMap.noCreator());

    @Inject
    public BondTradingManager(RunLoop runLoop,
                       BondDetailsService bondDetailsService,
                       BondTableState tableState,
                       BondPaginatedColumnsManager columnsManager,
                       BondTradingState tradingState) {
        this.bondDetailsService = bondDetailsService;
        this.tableState = tableState;
        this.columnsManager = columnsManager;
        this.tradingState = tradingState;
        // Built over this.entries, so the sorted view reads the same array that refresh fills.
        this.sortManager = new BondTableSortManager(runLoop, tableState, this.entries);
        // Starts the first load as soon as the manager exists; the returned request state is not
        // kept.
        refresh();
    }

    public TearDownable loadAndBindToPreference(BondTablePreferences preferences) {
        return getColumnsManager().loadAndBindToPreference(preferences);
    }

    @JsProperty
    public BondTableState getTableState() {
        return tableState;
    }

    public BondTableSortManager getSortManager() {
        return sortManager;
    }

    @JsProperty
    public BouleArray<BondTableRowEntry> getSortedEntries() {
        return sortManager.getSortedEntries();
    }

    @JsProperty
    public BondPaginatedColumnsManager getColumnsManager() {
        return columnsManager;
    }

    @JsProperty
    public BondTradingState getTradingState() {
        return tradingState;
    }

    @JsMethod
    public WrappedRequestState<BouleArray<BondTableRowEntry>> refresh() {
        return bondDetailsService.fetchBondDetails()
                .thenApply(bondDetailsList -> {
                    // setAll replaces the whole contents, so an empty result empties the table.
                    entries.setAll(bondDetailsList.stream()
                            .map(d -> new BondTableRowEntry(d, fakeCloseQuote(d.getSecurity())))
                            .collect(Collectors.toList()));
                    return entries;
                });
    }

    private final static Random RANDOM = new Random();

    private final static double INITIAL_VALUE = 100;

    private final static double INITIAL_YIELD = 4;

    // Builds a placeholder close quote with a random change of up to one point around the initial value
    private static BondCloseQuote fakeCloseQuote(Security security) {
        // nextDouble is in [0, 1) and the sign is random, so the change lies strictly between -1
        // and 1; with change 0.5 the price is 100.5 and both yields are 4 / 100.5, about 0.0398 as
        // a decimal.
        final double change = RANDOM.nextDouble() * (RANDOM.nextBoolean() ? 1 : -1);
        final double price = INITIAL_VALUE + change;
        return BondCloseQuote.create(security, price, Percent.fromPercent(change),
                Percent.fromDecimal(INITIAL_YIELD / price), Percent.fromDecimal(INITIAL_YIELD / price));
    }
}
