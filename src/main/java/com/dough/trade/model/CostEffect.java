package com.dough.trade.model;

/**
 * Whether money is paid (debit) or received (credit). NONE is the effect of a zero amount.
 */
public enum CostEffect {
  DEBIT,
  CREDIT,
  NONE;

  public boolean isDebit() {
    return this == DEBIT;
  }

  public boolean isCredit() {
    return this == CREDIT;
  }

  /** DEBIT and CREDIT swap; NONE stays NONE. */
  public CostEffect getOpposite() {
    switch (this) {
      case DEBIT:
        return CREDIT;
      case CREDIT:
        return DEBIT;
      default:
        return NONE;
    }
  }
}
