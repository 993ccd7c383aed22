package com.dough.util;

import com.dough.trade.model.Security;

/**
 * Writes a price as text, possibly in the style of the security it is a price of.
 */
public interface PriceFormatter {
  /** The security may be null. */
  String toString(double price, Security security);
}
