package tasty.ui.account;

import com.dough.boule.ArrayEvent;
import com.dough.boule.BouleArray;
import com.dough.boule.Observer;
import com.dough.trade.model.OrderStatus;
import com.dough.util.ArrayProxy;

import java.util.ArrayList;
import java.util.List;

import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;

/**
 * The working orders of a source list, in one live list that is filtered again on the run loop
 * after each change of the source or a new source. Without a source the list is empty.
 */
public class UnifiedOrderStatusStateFilter {
    private final BouleArray<OrderStatus> filteredOrderStatuses = new ArrayProxy<>();
    private final ScheduleOnce refilter;
    private final Observer<ArrayEvent<OrderStatus>> sourceObserver;
    private BouleArray<OrderStatus> source;

    public UnifiedOrderStatusStateFilter(RunLoop runLoop) {
        refilter = runLoop.scheduleOnce(this::refilter);
        sourceObserver = event -> refilter.schedule();
    }

    public void setSource(BouleArray<OrderStatus> source) {
        if (null != this.source) {
            this.source.removeArrayObserver(sourceObserver);
        }
        this.source = source;
        if (null != source) {
            source.addArrayObserver(sourceObserver);
        }
        refilter.schedule();
    }

    public BouleArray<OrderStatus> getFilteredOrderStatuses() {
        return filteredOrderStatuses;
    }

    private void refilter() {
        List<OrderStatus> working = new ArrayList<>();
        if (null != source) {
            for (OrderStatus orderStatus : source) {
                if (orderStatus.isWorking()) {
                    working.add(orderStatus);
                }
            }
        }
        filteredOrderStatuses.setAll(working);
    }
}
