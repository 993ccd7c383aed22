package com.dough.tw.util;

import com.dough.trade.model.Account;
import com.dough.tw.model.TwAccount;

/**
 * Test-drive (paper trading) accounts.
 */
public final class TwTestDriveUtil {
  private TwTestDriveUtil() {
  }

  /** True for a TwAccount marked as test drive; false for null and other accounts. */
  public static boolean isTestDriveAccount(Account account) {
    return account instanceof TwAccount && ((TwAccount) account).isTestDrive();
  }
}
