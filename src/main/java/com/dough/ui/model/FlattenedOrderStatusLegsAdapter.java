/*
 * Keeps orderStatusLegs equal to the entry legs of every order in the source, order by order.
 * setSource replaces the listener on the source and rebuilds at once, and each later change to the
 * source rebuilds the whole list.
 */
package com.dough.ui.model;

import com.dough.boule.BouleArray;
import com.dough.boule.TearDownable;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.util.ArrayProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * All legs of the source's orders, in order, in one live list kept in step with the source.
 */
public class FlattenedOrderStatusLegsAdapter {
  private final BouleArray<OrderStatusLeg> orderStatusLegs = new ArrayProxy<>();
  private TearDownable sourceListener;

  public void setSource(BouleArray<OrderStatus> source) {
    // Tears down the old listener first, so a replaced source no longer rewrites the legs.
    if (null != sourceListener) {
      sourceListener.tearDown();
      sourceListener = null;
    }
    if (null != source) {
      sourceListener = source.addSimpleArrayListener(this::flatten);
    }
    // Runs for null too, which empties the legs.
    flatten(source);
  }

  public BouleArray<OrderStatusLeg> getOrderStatusLegs() {
    return orderStatusLegs;
  }

  private void flatten(List<OrderStatus> source) {
    List<OrderStatusLeg> legs = new ArrayList<>();
    if (null != source) {
      source.forEach(orderStatus -> legs.addAll(orderStatus.getEntryLegs()));
    }
    orderStatusLegs.setAll(legs);
  }
}
