package com.dough.ui.orderEntry;

import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.ui.manager.BaseChangedEventer;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;

/**
 * Tells its observers, at most once a run-loop pass, that the structure of the ticket changed:
 * another order entry, a leg added or removed, or a leg's security, action or quantity. It also
 * tells them once after it is made.
 */
@Reusable
public class StructureChangedTracker extends BaseChangedEventer<StructureChangedEvent> {
  private static final Key[] LEG_KEYS = {OrderEntryLeg.Property.security, OrderEntryLeg.Property.action,
      OrderEntryLeg.Property.quantity};

  private final OrderEntryManager orderEntryManager;
  private final ScheduleOnce changed;
  private final RunLoopUpdater legsUpdater;
  private final List<OrderEntryLeg> legs = new ArrayList<>();
  private TearDownable legsListener;

  @Inject
  public StructureChangedTracker(RunLoop runLoop, OrderEntryManager orderEntryManager) {
    this.orderEntryManager = orderEntryManager;
    changed = runLoop.scheduleOnce(this::trigger);
    legsUpdater = RunLoopUpdater.wrap(changed);
    orderEntryManager.orderEntryProperty().addSimpleListener(entry -> followLegs());
    followLegs();
  }

  public OrderEntry getOrderEntry() {
    return orderEntryManager.getOrderEntry();
  }

  /** True without an order entry or legs. */
  public boolean isOrderEntryEmpty() {
    return OrderEntryUtil.isEmpty(getOrderEntry());
  }

  @Override
  protected StructureChangedEvent createEvent() {
    return new StructureChangedEvent(getOrderEntry());
  }

  private void followLegs() {
    legsUpdater.off(legs, LEG_KEYS);
    legs.clear();
    if (null != legsListener) {
      legsListener.tearDown();
      legsListener = null;
    }
    OrderEntry entry = getOrderEntry();
    if (null != entry) {
      legs.addAll(entry.getLegs());
      legsUpdater.on(legs, LEG_KEYS);
      legsListener = entry.getLegs().addSimpleArrayListener(array -> followLegs());
    }
    changed.schedule();
  }
}
