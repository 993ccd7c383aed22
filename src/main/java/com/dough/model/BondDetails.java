/*
 * Holds one bond's reference data as fixed values: its security, kind of bond, description and
 * maturity date, each set once by the constructor.
 */
package com.dough.model;

import com.dough.trade.model.Security;

import java.util.Date;

/**
 * The reference data of one bond.
 */
public class BondDetails {
  private final Security security;
  private final String assetSubtype;
  private final String description;
  private final Date maturityDate;

  /**
   * No argument is checked, so any of them may be null and comes back as given from its getter.
   */
  public BondDetails(Security security, String assetSubtype, String description, Date maturityDate) {
    this.security = security;
    this.assetSubtype = assetSubtype;
    this.description = description;
    this.maturityDate = maturityDate;
  }

  public Security getSecurity() {
    return security;
  }

  /** The kind of bond, for example "Treasury Note". */
  public String getAssetSubtype() {
    return assetSubtype;
  }

  public String getDescription() {
    return description;
  }

  public Date getMaturityDate() {
    return maturityDate;
  }
}
