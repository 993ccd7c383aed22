package com.dough.tw.model;

import com.dough.trade.model.Account;
import com.dough.tw.amargination.CapitalRequirements;

import java.util.Date;

/**
 * An account with the broker's account type, such as "Individual" or "Roth IRA", and whether it
 * is a test-drive (paper) account.
 */
public class TwAccount extends Account {
  private final String accountType;
  private final boolean testDrive;
  private CapitalRequirements capitalRequirements;

  public TwAccount(String accountId, Date openedAt, String accountType, boolean testDrive) {
    super(accountId, openedAt);
    this.accountType = accountType;
    this.testDrive = testDrive;
  }

  /** Null when unknown. */
  public String getAccountType() {
    return accountType;
  }

  public boolean isTestDrive() {
    return testDrive;
  }

  /** The last capital requirements the service worked out; null until then. */
  public CapitalRequirements getCapitalRequirements() {
    return capitalRequirements;
  }

  public void setCapitalRequirements(CapitalRequirements capitalRequirements) {
    this.capitalRequirements = capitalRequirements;
  }
}
