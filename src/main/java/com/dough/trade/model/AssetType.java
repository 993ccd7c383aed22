package com.dough.trade.model;

/**
 * The kind of instrument a security is.
 */
public enum AssetType {
  STOCK,
  OPTION,
  FUTURES,
  FUTURES_OPTION,
  CRYPTO,
  BOND,
  INDEX,
  WARRANT,
  UNKNOWN;

  /** Options on equities and on futures. */
  public boolean isOptionLike() {
    return this == OPTION || this == FUTURES_OPTION;
  }

  /** A future itself, not an option on one. */
  public boolean isFutures() {
    return this == FUTURES;
  }

  public boolean isFuturesOption() {
    return this == FUTURES_OPTION;
  }

  /** True when the instrument or its underlying is a future. */
  public boolean isUnderlyingFutures() {
    return this == FUTURES || this == FUTURES_OPTION;
  }

  public boolean isCrypto() {
    return this == CRYPTO;
  }
}
