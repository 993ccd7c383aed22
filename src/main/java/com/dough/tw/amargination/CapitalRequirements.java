package com.dough.tw.amargination;

import com.dough.trade.model.Cost;

import java.util.List;

/**
 * An account's capital requirements: the totals and one group per underlying.
 */
public class CapitalRequirements {
  private final Cost totalBuyingPower;
  private final Cost marginRequirement;
  private final Cost initialRequirement;
  private final Cost maintenanceRequirement;
  private final List<CapitalRequirementsGroup> groups;

  public CapitalRequirements(Cost totalBuyingPower, Cost marginRequirement, Cost initialRequirement,
      Cost maintenanceRequirement, List<CapitalRequirementsGroup> groups) {
    this.totalBuyingPower = totalBuyingPower;
    this.marginRequirement = marginRequirement;
    this.initialRequirement = initialRequirement;
    this.maintenanceRequirement = maintenanceRequirement;
    this.groups = groups;
  }

  /** The buying power all the groups use together. */
  public Cost getTotalBuyingPower() {
    return totalBuyingPower;
  }

  public Cost getMarginRequirement() {
    return marginRequirement;
  }

  public Cost getInitialRequirement() {
    return initialRequirement;
  }

  public Cost getMaintenanceRequirement() {
    return maintenanceRequirement;
  }

  /** The live list; callers may sort it. */
  public List<CapitalRequirementsGroup> getGroups() {
    return groups;
  }
}
