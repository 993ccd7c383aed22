package com.dough.trade.util;

import com.dough.trade.model.Security;

import java.util.Date;

/**
 * Option rules.
 */
public final class OptionUtil {
  private OptionUtil() {
  }

  /** True once the security's expiration moment has passed; false for one that does not expire. */
  public static boolean isExpired(Security security, Date now) {
    Date expiration = null == security ? null : security.getExpirationDate();
    return null != expiration && !now.before(expiration);
  }
}
