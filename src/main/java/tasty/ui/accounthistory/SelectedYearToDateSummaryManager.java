/*
 * Keeps one summary row with the totals of realized gain, gain, year gain, commissions and fees
 * over the rows in the selected list. The host fills the list. Each change to the list schedules a
 * recount through a ScheduleOnce from the run loop, and each recount rebuilds all five totals from
 * the whole list.
 */
package tasty.ui.accounthistory;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostBuilder;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.trade.position.BouleablePositionStatistics;
import com.dough.util.ArrayProxy;

import java.util.function.Function;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;

/**
 * The sums of the year-to-date rows the user selected, in one summary row without an underlying,
 * summed again on the run loop after each change of the selection.
 */
public class SelectedYearToDateSummaryManager {
    private final BouleArray<BouleablePositionStatistics> selectedStatistics = new ArrayProxy<>();
    /**
     * The summary is built with a null underlying, so it stands for no single underlying. No
     * recount runs until the list first changes, so until then its figures stay as the constructor
     * set them.
     */
    private final UnderlyingPositionEntries summary = new UnderlyingPositionEntries(null);

    @Inject
    public SelectedYearToDateSummaryManager(RunLoop runLoop) {
        ScheduleOnce update = runLoop.scheduleOnce(this::updateSummary);
        // The listener ignores what changed and only schedules the update, because updateSummary
        // sums the whole list anyway.
        selectedStatistics.addSimpleArrayListener(changed -> update.schedule());
    }

    /** The selected rows; the host fills it. */
    public BouleArray<BouleablePositionStatistics> getSelectedStatistics() {
        return selectedStatistics;
    }

    public BouleablePositionStatistics getSummary() {
        return summary;
    }

    private void updateSummary() {
        // Each figure is summed on its own, so the list is walked five times. An empty selection
        // gives each figure the cost of an empty CostBuilder.
        summary.setRealizedGain(sum(BouleablePositionStatistics::getRealizedGain));
        summary.setGain(sum(BouleablePositionStatistics::getGain));
        summary.setYearGain(sum(BouleablePositionStatistics::getYearGain));
        summary.setCommissions(sum(BouleablePositionStatistics::getCommissions));
        summary.setFees(sum(BouleablePositionStatistics::getFees));
    }

    private Cost sum(Function<BouleablePositionStatistics, Cost> figure) {
        CostBuilder builder = new CostBuilder();
        // Three selected rows give three adjust calls on one fresh builder, then a single Cost
        // from toCost.
        selectedStatistics.forEach(statistics -> builder.adjust(figure.apply(statistics)));
        return builder.toCost();
    }
}
