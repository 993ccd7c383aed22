/*
 * Holds one security's live market data as observable properties keyed by Property, each with a
 * getter, a setter and an accessor for observers. The mid, mid-or-last, net change and net change
 * percent are not stored: they are computed from the current bid, ask, last and close on every
 * call and fire no events. OptionQuote extends it with option values.
 */
package com.dough.trade.model;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;

import tasty.common.Percent;

/**
 * The live market data of one security. Prices are NaN until known; exchange codes are null until
 * known.
 */
public class Quote extends BouleObject {
  /**
   * One key per property, passed to its constructor; OptionQuote has its own key enum for the
   * values it adds.
   */
  public enum Property implements Key {
    description,
    last,
    lastExchangeCode,
    bid,
    ask,
    bidExchangeCode,
    askExchangeCode,
    bidSize,
    askSize,
    volume,
    close,
    exchange,
    ivRank,
    ivIndex,
    beta,
    liquidityRating
  }

  /**
   * Fixed at construction and the only member that is not observable.
   */
  private final Security security;
  private final BouleProperty<String> description = new BouleProperty<>(this, Property.description);
  private final BouleDoubleProperty last = new BouleDoubleProperty(this, Property.last, Double.NaN);
  private final BouleProperty<String> lastExchangeCode = new BouleProperty<>(this, Property.lastExchangeCode);
  private final BouleDoubleProperty bid = new BouleDoubleProperty(this, Property.bid, Double.NaN);
  private final BouleDoubleProperty ask = new BouleDoubleProperty(this, Property.ask, Double.NaN);
  private final BouleProperty<String> bidExchangeCode = new BouleProperty<>(this, Property.bidExchangeCode);
  private final BouleProperty<String> askExchangeCode = new BouleProperty<>(this, Property.askExchangeCode);
  /**
   * Sizes and volume default to 0 rather than null; their getters unbox, so setting null through
   * the property accessor would make them throw.
   */
  private final BouleProperty<Long> bidSize = new BouleProperty<>(this, Property.bidSize, 0L);
  private final BouleProperty<Long> askSize = new BouleProperty<>(this, Property.askSize, 0L);
  private final BouleProperty<Long> volume = new BouleProperty<>(this, Property.volume, 0L);
  private final BouleDoubleProperty close = new BouleDoubleProperty(this, Property.close, Double.NaN);
  private final BouleProperty<String> exchange = new BouleProperty<>(this, Property.exchange);
  private final BouleProperty<Percent> ivRank = new BouleProperty<>(this, Property.ivRank);
  private final BouleProperty<Percent> ivIndex = new BouleProperty<>(this, Property.ivIndex);
  private final BouleDoubleProperty beta = new BouleDoubleProperty(this, Property.beta, Double.NaN);
  /**
   * Defaults to 0, which stands for unknown.
   */
  private final BouleProperty<Integer> liquidityRating = new BouleProperty<>(this, Property.liquidityRating, 0);

  public Quote(Security security) {
    this.security = security;
  }

  public Security getSecurity() {
    return security;
  }

  /** The midpoint of bid and ask, or NaN when either is missing. */
  public double getMid() {
    // A NaN on either side carries through the sum, so no explicit check is needed. Example: bid
    // 1.20 and ask 1.30 give 1.25.
    return (getBid() + getAsk()) / 2;
  }

  /** The mid, or the last price when there is no mid. */
  public double getMidOrLast() {
    double mid = getMid();
    // When only one side is known the mid is NaN, so this falls back to the last price, which is
    // NaN too when no trade is known.
    return Double.isNaN(mid) ? getLast() : mid;
  }

  /** The last price minus the previous close; NaN when either is unknown. */
  public double getNetChange() {
    // Example: last 101 and close 100 give 1.
    return getLast() - getClose();
  }

  /** The net change against the previous close; NaN when unknown. */
  public Percent getNetChangePercent() {
    // Passes a fraction: a change of 1 on a close of 100 gives 0.01. A close of 0 makes the
    // fraction infinite, or NaN when the change is also 0.
    return Percent.fromDecimal(getNetChange() / getClose());
  }

  public String getDescription() {
    return description.get();
  }

  public BouleProperty<String> descriptionProperty() {
    return description;
  }

  public void setDescription(String description) {
    this.description.set(description);
  }

  public double getLast() {
    // NaN until known; the fallback of getMidOrLast and the first term of getNetChange.
    return last.getValue();
  }

  public BouleDoubleProperty lastProperty() {
    return last;
  }

  public void setLast(double last) {
    this.last.setValue(last);
  }

  public String getLastExchangeCode() {
    return lastExchangeCode.get();
  }

  public BouleProperty<String> lastExchangeCodeProperty() {
    return lastExchangeCode;
  }

  public void setLastExchangeCode(String lastExchangeCode) {
    this.lastExchangeCode.set(lastExchangeCode);
  }

  public double getBid() {
    // Feeds getMid together with the ask.
    return bid.getValue();
  }

  public BouleDoubleProperty bidProperty() {
    return bid;
  }

  public void setBid(double bid) {
    // Setting NaN marks the bid unknown again, which turns getMid to NaN.
    this.bid.setValue(bid);
  }

  public double getAsk() {
    return ask.getValue();
  }

  public BouleDoubleProperty askProperty() {
    return ask;
  }

  public void setAsk(double ask) {
    this.ask.setValue(ask);
  }

  public String getBidExchangeCode() {
    return bidExchangeCode.get();
  }

  public BouleProperty<String> bidExchangeCodeProperty() {
    return bidExchangeCode;
  }

  public void setBidExchangeCode(String bidExchangeCode) {
    this.bidExchangeCode.set(bidExchangeCode);
  }

  public String getAskExchangeCode() {
    return askExchangeCode.get();
  }

  public BouleProperty<String> askExchangeCodeProperty() {
    return askExchangeCode;
  }

  public void setAskExchangeCode(String askExchangeCode) {
    this.askExchangeCode.set(askExchangeCode);
  }

  public long getBidSize() {
    // Unboxes the stored Long.
    return bidSize.get();
  }

  public BouleProperty<Long> bidSizeProperty() {
    return bidSize;
  }

  public void setBidSize(long bidSize) {
    this.bidSize.set(bidSize);
  }

  public long getAskSize() {
    return askSize.get();
  }

  public BouleProperty<Long> askSizeProperty() {
    return askSize;
  }

  public void setAskSize(long askSize) {
    this.askSize.set(askSize);
  }

  /** Shares or contracts traded today. */
  public long getVolume() {
    return volume.get();
  }

  public BouleProperty<Long> volumeProperty() {
    return volume;
  }

  public void setVolume(long volume) {
    this.volume.set(volume);
  }

  /** The previous session's closing price. */
  public double getClose() {
    // NaN until known; both net change getters depend on it.
    return close.getValue();
  }

  public BouleDoubleProperty closeProperty() {
    return close;
  }

  public void setClose(double close) {
    this.close.setValue(close);
  }

  /** The exchange the security is listed on. */
  public String getExchange() {
    return exchange.get();
  }

  public BouleProperty<String> exchangeProperty() {
    return exchange;
  }

  public void setExchange(String exchange) {
    this.exchange.set(exchange);
  }

  /** Where today's implied volatility lies in its range over the past year; null until known. */
  public Percent getIvRank() {
    return ivRank.get();
  }

  public BouleProperty<Percent> ivRankProperty() {
    return ivRank;
  }

  public void setIvRank(Percent ivRank) {
    this.ivRank.set(ivRank);
  }

  /** The implied volatility of the underlying's options; null until known. */
  public Percent getIvIndex() {
    return ivIndex.get();
  }

  public BouleProperty<Percent> ivIndexProperty() {
    return ivIndex;
  }

  public void setIvIndex(Percent ivIndex) {
    this.ivIndex.set(ivIndex);
  }

  /** The move against SPY's move. */
  public double getBeta() {
    // NaN until known, like the prices.
    return beta.getValue();
  }

  public BouleDoubleProperty betaProperty() {
    return beta;
  }

  public void setBeta(double beta) {
    this.beta.setValue(beta);
  }

  /** From 1, least liquid, to 4, most liquid; 0 when unknown. */
  public int getLiquidityRating() {
    // Unboxes the stored Integer.
    return liquidityRating.get();
  }

  public BouleProperty<Integer> liquidityRatingProperty() {
    return liquidityRating;
  }

  public void setLiquidityRating(int liquidityRating) {
    this.liquidityRating.set(liquidityRating);
  }
}
