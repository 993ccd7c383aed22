/*
 * Holds a stock's fundamentals as observable properties, each registered with its own Property
 * key, so setting one reports a change under that key. Numeric figures start at NaN and the market
 * cap at 0L. The constructor adds a listener to the earnings property, so replacing the Earnings
 * value also reports the report date and the timing under Earnings' own keys. announce does that
 * second report, and stays silent when the value under a key did not change.
 */
package com.dough.trade.model;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.trade.model.stock.Earnings;

import java.util.Date;
import java.util.Objects;

import tasty.common.Percent;

/**
 * The quote of a stock, with its fundamentals. Numbers are NaN until known.
 */
public class StockQuote extends UnderlyingQuote {
  /**
   * One key per property below. Each property is created with its key, so a change is reported
   * under that key. Earnings' two keys are reported in addition, from the constructor.
   */
  public enum Property implements Key {
    peRatio,
    earningsPerShare,
    dividendAmount,
    dividendDate,
    dividendNextDate,
    corrSpy3Month,
    lendability,
    borrowRate,
    marketCap,
    earnings,
    dividendYield
  }

  /**
   * The numeric fundamentals start at NaN, so an unknown value reads as NaN rather than as a
   * plausible 0. The market cap is the exception and starts at 0L, as its getter's comment states.
   */
  private final BouleDoubleProperty peRatio = new BouleDoubleProperty(this, Property.peRatio, Double.NaN);
  private final BouleDoubleProperty earningsPerShare = new BouleDoubleProperty(this, Property.earningsPerShare, Double.NaN);
  private final BouleDoubleProperty dividendAmount = new BouleDoubleProperty(this, Property.dividendAmount, Double.NaN);
  private final BouleProperty<Date> dividendDate = new BouleProperty<>(this, Property.dividendDate);
  private final BouleProperty<Date> dividendNextDate = new BouleProperty<>(this, Property.dividendNextDate);
  private final BouleDoubleProperty corrSpy3Month = new BouleDoubleProperty(this, Property.corrSpy3Month, Double.NaN);
  private final BouleProperty<Lendability> lendability = new BouleProperty<>(this, Property.lendability);
  private final BouleProperty<Percent> borrowRate = new BouleProperty<>(this, Property.borrowRate);
  private final BouleProperty<Long> marketCap = new BouleProperty<>(this, Property.marketCap, 0L);
  private final BouleProperty<Earnings> earnings = new BouleProperty<>(this, Property.earnings);
  private final BouleProperty<Percent> dividendYield = new BouleProperty<>(this, Property.dividendYield);

  public StockQuote(Security security) {
    super(security);
    // Fields that read the earnings' date or timing listen under Earnings' keys.
    earnings.addListener((oldValue, newValue) -> {
      // Each side is null-checked because earnings may be set to or from null, and a missing
      // Earnings counts as a null date and a null timing. Example: replacing an Earnings with date
      // D and BEFORE by one with date D and AFTER announces only timeOfDay.
      announce(Earnings.Property.expectedReportDate, oldValue == null ? null : oldValue.getExpectedReportDate(),
          newValue == null ? null : newValue.getExpectedReportDate());
      announce(Earnings.Property.timeOfDay, oldValue == null ? null : oldValue.getTimeOfDay(),
          newValue == null ? null : newValue.getTimeOfDay());
    });
  }

  /**
   * Reports a change under a key that has no property of its own. Equal values announce nothing;
   * Objects.equals treats two nulls or two equal dates as equal. Otherwise willTrigger builds the
   * event and then trigger is handed it, the same two-step order TradeSession uses for its account
   * list.
   */
  private <T> void announce(Key key, T oldValue, T newValue) {
    if (!Objects.equals(oldValue, newValue)) {
      ChangeEvent<T> event = willTrigger(key, oldValue, newValue);
      trigger(event);
    }
  }

  public double getPeRatio() {
    return peRatio.getValue();
  }

  public BouleDoubleProperty peRatioProperty() {
    return peRatio;
  }

  public void setPeRatio(double peRatio) {
    this.peRatio.setValue(peRatio);
  }

  public double getEarningsPerShare() {
    return earningsPerShare.getValue();
  }

  public BouleDoubleProperty earningsPerShareProperty() {
    return earningsPerShare;
  }

  public void setEarningsPerShare(double earningsPerShare) {
    this.earningsPerShare.setValue(earningsPerShare);
  }

  public double getDividendAmount() {
    return dividendAmount.getValue();
  }

  public BouleDoubleProperty dividendAmountProperty() {
    return dividendAmount;
  }

  public void setDividendAmount(double dividendAmount) {
    this.dividendAmount.setValue(dividendAmount);
  }

  public Date getDividendDate() {
    return dividendDate.get();
  }

  public BouleProperty<Date> dividendDateProperty() {
    return dividendDate;
  }

  public void setDividendDate(Date dividendDate) {
    this.dividendDate.set(dividendDate);
  }

  public Date getDividendNextDate() {
    return dividendNextDate.get();
  }

  public BouleProperty<Date> dividendNextDateProperty() {
    return dividendNextDate;
  }

  public void setDividendNextDate(Date dividendNextDate) {
    this.dividendNextDate.set(dividendNextDate);
  }

  /** Correlation with SPY over three months, from -1 to 1. */
  public double getCorrSpy3Month() {
    return corrSpy3Month.getValue();
  }

  public BouleDoubleProperty corrSpy3MonthProperty() {
    return corrSpy3Month;
  }

  public void setCorrSpy3Month(double corrSpy3Month) {
    this.corrSpy3Month.setValue(corrSpy3Month);
  }

  public Lendability getLendability() {
    return lendability.get();
  }

  public BouleProperty<Lendability> lendabilityProperty() {
    return lendability;
  }

  public void setLendability(Lendability lendability) {
    this.lendability.set(lendability);
  }

  public Percent getBorrowRate() {
    return borrowRate.get();
  }

  public BouleProperty<Percent> borrowRateProperty() {
    return borrowRate;
  }

  public void setBorrowRate(Percent borrowRate) {
    this.borrowRate.set(borrowRate);
  }

  /** In dollars; 0 when unknown. */
  public long getMarketCap() {
    // Unboxes the stored Long. The property starts at 0L, so an unset market cap reads as 0.
    return marketCap.get();
  }

  public BouleProperty<Long> marketCapProperty() {
    return marketCap;
  }

  public void setMarketCap(long marketCap) {
    this.marketCap.set(marketCap);
  }

  public Earnings getEarnings() {
    return earnings.get();
  }

  public BouleProperty<Earnings> earningsProperty() {
    return earnings;
  }

  public void setEarnings(Earnings earnings) {
    this.earnings.set(earnings);
  }

  /** The yearly dividend against the price; null until known. */
  public Percent getDividendYield() {
    return dividendYield.get();
  }

  public BouleProperty<Percent> dividendYieldProperty() {
    return dividendYield;
  }

  public void setDividendYield(Percent dividendYield) {
    this.dividendYield.set(dividendYield);
  }
}
