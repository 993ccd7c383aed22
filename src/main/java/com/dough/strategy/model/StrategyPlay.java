package com.dough.strategy.model;

/**
 * The strategy that a group of legs or positions forms.
 */
public enum StrategyPlay {
  SINGLE_LEG("Single"),
  VERTICAL("Vertical"),
  STRADDLE("Straddle"),
  STRANGLE("Strangle"),
  CUSTOM("Custom");

  private final String name;

  StrategyPlay(String name) {
    this.name = name;
  }

  /** The name a screen shows. */
  public String getName() {
    return name;
  }
}
