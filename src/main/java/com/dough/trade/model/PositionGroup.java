package com.dough.trade.model;

import com.dough.util.ArrayProxyMap;
import com.dough.util.KeyAccessor;

import tasty.common.Quantity;

/**
 * A group of positions, or shares of them, that the user made in one account and underlying, such
 * as the legs of one trade. It holds at most one share a security.
 */
public class PositionGroup {
  private static final KeyAccessor<Security, PositionEntryDelegated> KEY_ACCESSOR = new KeyAccessor<Security, PositionEntryDelegated>() {
    @Override
    public Security get(PositionEntryDelegated entry) {
      return entry.getSecurity();
    }

    @Override
    public void set(PositionEntryDelegated entry, Security key) {
      throw new UnsupportedOperationException();
    }
  };

  private final String name;
  private final Account account;
  private final Security underlyingSecurity;
  private final ArrayProxyMap<Security, PositionEntryDelegated> entries =
      new ArrayProxyMap<>(PositionEntryDelegated.class, KEY_ACCESSOR, ArrayProxyMap.noCreator());

  public PositionGroup(String name, Account account, Security underlyingSecurity) {
    this.name = name;
    this.account = account;
    this.underlyingSecurity = underlyingSecurity;
  }

  public String getName() {
    return name;
  }

  public Account getAccount() {
    return account;
  }

  public Security getUnderlyingSecurity() {
    return underlyingSecurity;
  }

  public ArrayProxyMap<Security, PositionEntryDelegated> getEntries() {
    return entries;
  }

  /**
   * The opening cost of one unit of the group: the members' costs summed and divided by the
   * smallest member quantity, so a 2-lot vertical gives the cost of one vertical. Null when empty.
   */
  public Cost getCostPerQuantity() {
    CostBuilder cost = new CostBuilder();
    Quantity units = null;
    for (PositionEntryDelegated entry : entries) {
      cost.adjust(entry.getCost());
      units = null == units || entry.getQuantity().isLessThan(units) ? entry.getQuantity() : units;
    }
    return null == units || units.isZero() ? null : cost.toCost().divide(units);
  }
}
