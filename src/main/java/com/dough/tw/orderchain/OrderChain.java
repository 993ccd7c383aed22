package com.dough.tw.orderchain;

import com.dough.trade.model.Security;

import java.util.Date;

/**
 * The orders placed in one account on one underlying, from the opening order to the closing one:
 * the gain they realized, when the chain last changed and the positions it still holds open.
 */
public class OrderChain {
  private final String accountNumber;
  private final Security underlyingSecurity;
  private final Date updatedAt;
  private final double realizedGain;
  private final OpenPositionsNode openPositionsNode;

  public OrderChain(String accountNumber, Security underlyingSecurity, Date updatedAt, double realizedGain,
      OpenPositionsNode openPositionsNode) {
    this.accountNumber = accountNumber;
    this.underlyingSecurity = underlyingSecurity;
    this.updatedAt = updatedAt;
    this.realizedGain = realizedGain;
    this.openPositionsNode = openPositionsNode;
  }

  public String getAccountNumber() {
    return accountNumber;
  }

  public Security getUnderlyingSecurity() {
    return underlyingSecurity;
  }

  public Date getUpdatedAt() {
    return updatedAt;
  }

  public double getRealizedGain() {
    return realizedGain;
  }

  public OpenPositionsNode getOpenPositionsNode() {
    return openPositionsNode;
  }

  /** A chain that realized a gain; any other is a loser. */
  public boolean isWinner() {
    return realizedGain > 0;
  }

  /** A chain that still holds a position. */
  public boolean isOpen() {
    return !openPositionsNode.getPositionsNodeEntries().isEmpty();
  }

  @Override
  public String toString() {
    return underlyingSecurity + " " + accountNumber;
  }
}
