package com.dough.ui.orderEntry.manager;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.Security;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * Holds the order entry the ticket is editing, and the placed order it replaces when an order is
 * being edited.
 */
@Reusable
public class OrderEntryManager extends BouleObject {
  public enum Property implements Key {
    orderEntry,
    editedOrderStatus
  }

  private final BouleProperty<OrderEntry> orderEntry = new BouleProperty<>(this, Property.orderEntry);
  private final BouleProperty<OrderStatus> editedOrderStatus = new BouleProperty<>(this, Property.editedOrderStatus);

  @Inject
  public OrderEntryManager() {
  }

  /** Null while the ticket is empty. */
  public OrderEntry getOrderEntry() {
    return orderEntry.get();
  }

  public BouleReadOnlyProperty<OrderEntry> orderEntryProperty() {
    return orderEntry.getReadOnlyProperty();
  }

  public void setOrderEntry(OrderEntry orderEntry) {
    this.orderEntry.set(orderEntry);
  }

  /** Marks the ticket as editing the placed order, or as a new order for null. */
  public void setEditedOrderStatus(OrderStatus orderStatus) {
    editedOrderStatus.set(orderStatus);
  }

  /** True while the ticket edits a placed order. */
  public boolean isEditOrder() {
    return null != editedOrderStatus.get();
  }

  /** The underlying of the first leg's security; null without one. */
  public Security getUnderlyingSecurity() {
    OrderEntry entry = getOrderEntry();
    if (null == entry || null == entry.getFirstLeg() || null == entry.getFirstLeg().getSecurity()) {
      return null;
    }
    return entry.getFirstLeg().getSecurity().getUnderlyingSecurity();
  }

  /** Empties the ticket: no order entry and no order being edited. */
  public void clear() {
    setOrderEntry(null);
    setEditedOrderStatus(null);
  }
}
