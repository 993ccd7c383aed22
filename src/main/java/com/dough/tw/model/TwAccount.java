package com.dough.tw.model;

import com.dough.trade.model.Account;

import java.util.Date;

/**
 * An account with the broker's account type, such as "Individual" or "Roth IRA", and whether it
 * is a test-drive (paper) account.
 */
public class TwAccount extends Account {
  private final String accountType;
  private final boolean testDrive;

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
}
