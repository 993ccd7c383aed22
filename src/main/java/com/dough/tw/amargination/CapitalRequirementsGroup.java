package com.dough.tw.amargination;

import com.dough.trade.model.Cost;
import com.dough.trade.model.Security;

import java.util.List;

import tasty.common.Percent;

/**
 * The capital requirements of a group of positions, usually those of one underlying. A group holds
 * either nested groups or position entries. Amounts are positive; any of them may be null when it
 * does not apply.
 */
public class CapitalRequirementsGroup {
  private final Security underlying;
  private final String description;
  private final String simpleDescription;
  private final String marginCalculationType;
  private final List<CapitalRequirementsPositionEntry> positionEntries;
  private final List<CapitalRequirementsGroup> groups;
  private final Cost buyingPower;
  private final Cost marginRequirement;
  private final Cost initialRequirement;
  private final Cost maintenanceRequirement;
  private final Cost alternativeMinimumCharge;
  private final Cost finraAlternativeMinimumCharge;
  private final Cost alternativeVegaMinimumCharge;
  private final Cost expectedPriceRangeUp;
  private final Cost expectedPriceRangeDown;
  private final Percent pointOfNoReturn;
  private final boolean hasElevatedEarningsRequirements;
  private final boolean includesWorkingOrder;

  public CapitalRequirementsGroup(Security underlying, String description, String simpleDescription,
      String marginCalculationType, List<CapitalRequirementsPositionEntry> positionEntries,
      List<CapitalRequirementsGroup> groups, Cost buyingPower, Cost marginRequirement, Cost initialRequirement,
      Cost maintenanceRequirement, Cost alternativeMinimumCharge, Cost finraAlternativeMinimumCharge,
      Cost alternativeVegaMinimumCharge, Cost expectedPriceRangeUp, Cost expectedPriceRangeDown,
      Percent pointOfNoReturn, boolean hasElevatedEarningsRequirements, boolean includesWorkingOrder) {
    this.underlying = underlying;
    this.description = description;
    this.simpleDescription = simpleDescription;
    this.marginCalculationType = marginCalculationType;
    this.positionEntries = positionEntries;
    this.groups = groups;
    this.buyingPower = buyingPower;
    this.marginRequirement = marginRequirement;
    this.initialRequirement = initialRequirement;
    this.maintenanceRequirement = maintenanceRequirement;
    this.alternativeMinimumCharge = alternativeMinimumCharge;
    this.finraAlternativeMinimumCharge = finraAlternativeMinimumCharge;
    this.alternativeVegaMinimumCharge = alternativeVegaMinimumCharge;
    this.expectedPriceRangeUp = expectedPriceRangeUp;
    this.expectedPriceRangeDown = expectedPriceRangeDown;
    this.pointOfNoReturn = pointOfNoReturn;
    this.hasElevatedEarningsRequirements = hasElevatedEarningsRequirements;
    this.includesWorkingOrder = includesWorkingOrder;
  }

  /** Null for a group that is not one underlying's. */
  public Security getUnderlying() {
    return underlying;
  }

  /** The group's name, for example the underlying's symbol "AAPL" or "/ESZ4". */
  public String getDescription() {
    return description;
  }

  /** The short name nested groups are shown under. */
  public String getSimpleDescription() {
    return simpleDescription;
  }

  /** How the requirement is worked out, for example "Reg T" or "SPAN". */
  public String getMarginCalculationType() {
    return marginCalculationType;
  }

  public List<CapitalRequirementsPositionEntry> getPositionEntries() {
    return positionEntries;
  }

  public List<CapitalRequirementsGroup> getGroups() {
    return groups;
  }

  public Cost getBuyingPower() {
    return buyingPower;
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

  public Cost getAlternativeMinimumCharge() {
    return alternativeMinimumCharge;
  }

  public Cost getFinraAlternativeMinimumCharge() {
    return finraAlternativeMinimumCharge;
  }

  public Cost getAlternativeVegaMinimumCharge() {
    return alternativeVegaMinimumCharge;
  }

  /** Profit or loss at the top of the expected price range. */
  public Cost getExpectedPriceRangeUp() {
    return expectedPriceRangeUp;
  }

  /** Profit or loss at the bottom of the expected price range. */
  public Cost getExpectedPriceRangeDown() {
    return expectedPriceRangeDown;
  }

  /** The price move that would use up the account. */
  public Percent getPointOfNoReturn() {
    return pointOfNoReturn;
  }

  public boolean getHasElevatedEarningsRequirements() {
    return hasElevatedEarningsRequirements;
  }

  /** True when working orders were counted in the requirement. */
  public boolean isIncludesWorkingOrder() {
    return includesWorkingOrder;
  }
}
