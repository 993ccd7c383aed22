/*
 * Keeps a count of a position list in a property, so the count can be observed like other row
 * values. A task run through the run loop does the recount, and changes to the current list
 * schedule that task. setPositionEntries moves the listening from the old list to the new one.
 */
package tasty.ui.position.model;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.position.SummaryPositionStatistics;

import tasty.runloop.RunLoop;

/**
 * The totals row: the statistics of the positions the table includes, and how many there are,
 * counted again on the run loop after they change.
 */
public class PositionDetailTotalsRowEntry extends BasePositionRowEntry {
    public enum Property implements Key {
        positionCount
    }

    private final SummaryPositionStatistics statistics;
    /**
     * Zero until the first recount runs.
     */
    private final BouleProperty<Integer> positionCount = new BouleProperty<>(this, Property.positionCount, 0);
    private final RunLoopUpdater countUpdater;
    private BouleArray<PositionEntry> positionEntries;

    public PositionDetailTotalsRowEntry(SummaryPositionStatistics statistics, RunLoop runLoop) {
        this.statistics = statistics;
        // The task reads the field when it runs, so it counts whatever list is set at that moment,
        // and gives zero for null.
        countUpdater = RunLoopUpdater.wrap(runLoop.scheduleOnce(() -> positionCount.set(null == positionEntries ? 0 : positionEntries.size())));
        // Ties the updater's lifetime to this row's teardown.
        registerForTearDown(countUpdater);
    }

    public void setPositionEntries(BouleArray<PositionEntry> positionEntries) {
        // Stops listening to the old list first, or its changes would go on scheduling recounts.
        if (null != this.positionEntries) {
            countUpdater.off(this.positionEntries);
        }
        this.positionEntries = positionEntries;
        if (null != positionEntries) {
            countUpdater.on(positionEntries);
        }
        // Scheduled even for null or a list that never changes, so the count catches up at once;
        // with null it becomes zero.
        countUpdater.schedule();
    }

    public SummaryPositionStatistics getStatistics() {
        return statistics;
    }

    public int getPositionCount() {
        return positionCount.get();
    }

    public BouleProperty<Integer> positionCountProperty() {
        return positionCount;
    }
}
