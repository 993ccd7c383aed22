package com.dough.tw.model;

/**
 * Where an account opening application stands.
 */
public enum TwAccountOpeningApplicationStatus {
  SUBMITTED,
  APPROVED,
  COMPLETE;

  public boolean isComplete() {
    return this == COMPLETE;
  }
}
