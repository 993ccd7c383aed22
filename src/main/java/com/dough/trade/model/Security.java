package com.dough.trade.model;

import com.dough.trade.util.ExpirationDateDetail;

import java.util.Date;
import java.util.Objects;

/**
 * An instrument. Two securities are equal when their symbol and asset type are. Options carry
 * their underlying, root symbol, expiration, strike and call or put; for everything else these are
 * absent.
 */
public class Security {
  private final String symbol;
  private final AssetType assetType;
  private final String description;
  private final Security underlyingSecurity;
  private final String rootSymbol;
  private final Date expirationDate;
  private final double strikePrice;
  private final OptionType callOrPut;

  public Security(String symbol, AssetType assetType, String description) {
    this(symbol, assetType, description, null, null, null, Double.NaN, null);
  }

  /**
   * The expiration date is the moment the instrument expires; TwSymbolUtil uses 16:00 US Eastern
   * on the expiration day.
   */
  public Security(String symbol, AssetType assetType, String description, Security underlyingSecurity,
      String rootSymbol, Date expirationDate, double strikePrice, OptionType callOrPut) {
    this.symbol = symbol;
    this.assetType = assetType;
    this.description = description;
    this.underlyingSecurity = underlyingSecurity;
    this.rootSymbol = rootSymbol;
    this.expirationDate = expirationDate;
    this.strikePrice = strikePrice;
    this.callOrPut = callOrPut;
  }

  public String getSymbol() {
    return symbol;
  }

  public AssetType getAssetType() {
    return assetType;
  }

  public String getDescription() {
    return description;
  }

  /** The underlying of a derivative, or this security itself when it has none. */
  public Security getUnderlyingSecurity() {
    return null == underlyingSecurity ? this : underlyingSecurity;
  }

  /** The option root or futures product, for example "SPXW" or "/ES"; null when unknown. */
  public String getRootSymbol() {
    return rootSymbol;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  /** The expiration day, or null for a security that does not expire. */
  public ExpirationDateDetail getExpirationDateDetail() {
    return null == expirationDate ? null : ExpirationDateDetail.of(expirationDate);
  }

  /** NaN for a security without a strike. */
  public double getStrikePrice() {
    return strikePrice;
  }

  public OptionType getCallOrPut() {
    return callOrPut;
  }

  /** Units delivered per contract: 100 for an equity option, 1 for anything else. */
  public int getMultiplier() {
    return assetType == AssetType.OPTION ? 100 : 1;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Security && Objects.equals(symbol, ((Security) o).symbol)
        && assetType == ((Security) o).assetType;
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
