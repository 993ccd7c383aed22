package com.dough.tw.model;

/**
 * One account opening application of the user.
 */
public class TwAccountOpeningApplication {
  private final TwAccountOpeningApplicationStatus status;

  public TwAccountOpeningApplication(TwAccountOpeningApplicationStatus status) {
    this.status = status;
  }

  public TwAccountOpeningApplicationStatus getStatus() {
    return status;
  }
}
