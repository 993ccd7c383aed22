package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.boule.TearDownable;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.position.SummaryAccountStatistics;
import com.dough.trade.position.SummaryPositionStatistics;
import com.dough.ui.manager.AccountStatisticsUpdateManager;

import tasty.runloop.RunLoop;

/**
 * Recomputes position statistics for one bound array of entries on a fixed run-loop interval, and
 * passes account summaries through from the manager.
 */
public class PositionDetailStatsUpdater implements TearDownable {
    private final SummaryPositionStatistics summaryPositionStatistics;
    private final AccountStatisticsUpdateManager accountStatisticsUpdateManager;
    private final RunLoopUpdater statsUpdater;
    private final boolean showDeltaEtfEquiv;
    private BouleArray<PositionEntry> positionEntries;
    /**
     * This value is carried from one CalcStats.update call to the next: each result becomes the
     * next input. NaN marks that there is no earlier value.
     */
    private double previousLastPrice = Double.NaN;

    public PositionDetailStatsUpdater(AccountStatisticsUpdateManager accountStatisticsUpdateManager, RunLoop runLoop) {
        this(accountStatisticsUpdateManager, runLoop, false, false);
    }

    public PositionDetailStatsUpdater(AccountStatisticsUpdateManager accountStatisticsUpdateManager, RunLoop runLoop, boolean showDeltaEtfEquiv) {
        this(accountStatisticsUpdateManager, runLoop, showDeltaEtfEquiv, false);
    }

    public PositionDetailStatsUpdater(AccountStatisticsUpdateManager accountStatisticsUpdateManager, RunLoop runLoop, boolean showDeltaEtfEquiv, boolean isTotals) {
        this.accountStatisticsUpdateManager = accountStatisticsUpdateManager;
        this.showDeltaEtfEquiv = showDeltaEtfEquiv;
        summaryPositionStatistics = new SummaryPositionStatistics(null, isTotals);
        // calculateStats runs on an interval of 1000, and also whenever the updater is scheduled
        // or a bound array changes.
        statsUpdater = RunLoopUpdater.wrap(runLoop.interval(1000, this::calculateStats));
    }

    public void setPositionEntries(final BouleArray<PositionEntry> positionEntries) {
        // The old array is unbound and any pending run is cancelled first, so changes to it can no
        // longer trigger a recalculation.
        if (null != this.positionEntries) {
            statsUpdater.cancel();
            statsUpdater.off(this.positionEntries);
        }
        this.positionEntries = positionEntries;
        // Resetting to NaN keeps a value computed from the old array from being fed into the first
        // update of the new one.
        previousLastPrice = Double.NaN;
        if (null != this.positionEntries) {
            statsUpdater.on(this.positionEntries);
            // Scheduling at once makes the statistics reflect the new array without waiting for
            // the next interval tick.
            statsUpdater.schedule();
        }
    }

    public SummaryPositionStatistics getSummaryPositionStatistics() {
        return summaryPositionStatistics;
    }

    /**
     *
     * @return a SummaryAccountStatistics instance that provides account statistics for the currently selected accounts, e.g. balance, net liq, obp, position count, and open pnls
     */
    public SummaryAccountStatistics getFocusedAccountsSummary() {
        return accountStatisticsUpdateManager.getFocusedAccountsSummary();
    }

    /**
     *
     * @return a SummaryAccountStatistics instance that provides account statistics for the currently included accounts, e.g. balance, net liq, obp, position count, and open pnls
     */
    public SummaryAccountStatistics getIncludedAccountsSummary() {
        return accountStatisticsUpdateManager.getIncludedAccountsSummary();
    }

    /**
     *
     * @return a SummaryAccountStatistics instance that provides aggregated account statistics for all accounts, e.g. balance, net liq, obp, position count, and open pnls
     */
    public SummaryAccountStatistics getAllAccountsSummary() {
        return accountStatisticsUpdateManager.getAllAccountsSummary();
    }

    @Override
    public void tearDown() {
        // The array is unbound before the updater itself is torn down. Afterwards positionEntries
        // stays null.
        setPositionEntries(null);
        statsUpdater.tearDown();
    }

    private void calculateStats() {
        previousLastPrice = CalcStats.update(previousLastPrice, positionEntries, summaryPositionStatistics, accountStatisticsUpdateManager, showDeltaEtfEquiv);
    }
}
