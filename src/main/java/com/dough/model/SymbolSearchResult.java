package com.dough.model;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;

import java.util.Objects;

/**
 * One hit of a symbol search. Two results are equal when their symbol, asset type and security
 * are.
 */
public class SymbolSearchResult {
  private final String symbol;
  private final String description;
  private final AssetType assetType;
  private final Security security;
  private final boolean optionsAvailable;

  /**
   * The exchange, instrument type and listed market are what a server search may report; the
   * callers pass none, and they are not kept.
   */
  public SymbolSearchResult(String symbol, String description, String exchange, String instrumentType,
      String listedMarket, AssetType assetType, Security security, boolean optionsAvailable) {
    this.symbol = symbol;
    this.description = description;
    this.assetType = assetType;
    this.security = security;
    this.optionsAvailable = optionsAvailable;
  }

  public String getSymbol() {
    return symbol;
  }

  public String getDescription() {
    return description;
  }

  public AssetType getAssetType() {
    return assetType;
  }

  public Security getSecurity() {
    return security;
  }

  public boolean isOptionsAvailable() {
    return optionsAvailable;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SymbolSearchResult && Objects.equals(symbol, ((SymbolSearchResult) o).symbol)
        && assetType == ((SymbolSearchResult) o).assetType && Objects.equals(security, ((SymbolSearchResult) o).security);
  }

  @Override
  public int hashCode() {
    return Objects.hash(symbol, assetType);
  }

  @Override
  public String toString() {
    return symbol;
  }
}
