package com.dough.trade.model;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;

/**
 * The live market data of one security. Prices are NaN until known; exchange codes are null until
 * known.
 */
public class Quote extends BouleObject {
  public enum Property implements Key {
    description,
    last,
    lastExchangeCode,
    bid,
    ask,
    bidExchangeCode,
    askExchangeCode,
    bidSize,
    askSize
  }

  private final Security security;
  private final BouleProperty<String> description = new BouleProperty<>(this, Property.description);
  private final BouleDoubleProperty last = new BouleDoubleProperty(this, Property.last, Double.NaN);
  private final BouleProperty<String> lastExchangeCode = new BouleProperty<>(this, Property.lastExchangeCode);
  private final BouleDoubleProperty bid = new BouleDoubleProperty(this, Property.bid, Double.NaN);
  private final BouleDoubleProperty ask = new BouleDoubleProperty(this, Property.ask, Double.NaN);
  private final BouleProperty<String> bidExchangeCode = new BouleProperty<>(this, Property.bidExchangeCode);
  private final BouleProperty<String> askExchangeCode = new BouleProperty<>(this, Property.askExchangeCode);
  private final BouleProperty<Long> bidSize = new BouleProperty<>(this, Property.bidSize, 0L);
  private final BouleProperty<Long> askSize = new BouleProperty<>(this, Property.askSize, 0L);

  public Quote(Security security) {
    this.security = security;
  }

  public Security getSecurity() {
    return security;
  }

  /** The midpoint of bid and ask, or NaN when either is missing. */
  public double getMid() {
    return (getBid() + getAsk()) / 2;
  }

  /** The mid, or the last price when there is no mid. */
  public double getMidOrLast() {
    double mid = getMid();
    return Double.isNaN(mid) ? getLast() : mid;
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
    return bid.getValue();
  }

  public BouleDoubleProperty bidProperty() {
    return bid;
  }

  public void setBid(double bid) {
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
}
