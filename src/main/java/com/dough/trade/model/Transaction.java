package com.dough.trade.model;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;

import java.util.Date;

import tasty.common.Quantity;

/**
 * One entry of an account's history: a trade, a money movement, a receive or deliver. The amounts
 * and the description are observable, so a totals row built from a Transaction can be refilled.
 */
public class Transaction extends BouleObject {
  public enum Property implements Key {
    description,
    valueWithoutFees,
    commission,
    transactionFees
  }

  private final Date executedAt;
  private final Security security;
  private String transactionTypeRaw;
  private String transactionSubTypeRaw;
  private Action action;
  private Quantity quantity = Quantity.ZERO;
  private int multiplier = 1;
  private String orderNumber;
  private final BouleProperty<String> description = new BouleProperty<>(this, Property.description);
  private final BouleProperty<Cost> valueWithoutFees = new BouleProperty<>(this, Property.valueWithoutFees);
  private final BouleProperty<Cost> commission = new BouleProperty<>(this, Property.commission);
  private final BouleProperty<Cost> transactionFees = new BouleProperty<>(this, Property.transactionFees);

  /** Either may be null, as for a totals row. */
  public Transaction(Date executedAt, Security security) {
    this.executedAt = executedAt;
    this.security = security;
  }

  public Date getExecutedAt() {
    return executedAt;
  }

  /** Null for a transaction without a security, such as a deposit. */
  public Security getSecurity() {
    return security;
  }

  /** The type as the server names it, for example "Trade". */
  public String getTransactionTypeRaw() {
    return transactionTypeRaw;
  }

  public void setTransactionTypeRaw(String transactionTypeRaw) {
    this.transactionTypeRaw = transactionTypeRaw;
  }

  /** The sub type as the server names it, for example "Buy to Open". */
  public String getTransactionSubTypeRaw() {
    return transactionSubTypeRaw;
  }

  public void setTransactionSubTypeRaw(String transactionSubTypeRaw) {
    this.transactionSubTypeRaw = transactionSubTypeRaw;
  }

  /** Null for a transaction that is not a trade. */
  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public Quantity getQuantity() {
    return quantity;
  }

  public void setQuantity(Quantity quantity) {
    this.quantity = quantity;
  }

  /** Units per contract of the security: 100 for an equity option, 1 for a stock. */
  public int getMultiplier() {
    return multiplier;
  }

  public void setMultiplier(int multiplier) {
    this.multiplier = multiplier;
  }

  public String getOrderNumber() {
    return orderNumber;
  }

  public void setOrderNumber(String orderNumber) {
    this.orderNumber = orderNumber;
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

  /** The value traded, without commission and fees. */
  public Cost getValueWithoutFees() {
    return valueWithoutFees.get();
  }

  public BouleProperty<Cost> valueWithoutFeesProperty() {
    return valueWithoutFees;
  }

  public void setValueWithoutFees(Cost valueWithoutFees) {
    this.valueWithoutFees.set(valueWithoutFees);
  }

  /** Null when none was charged. */
  public Cost getCommission() {
    return commission.get();
  }

  public BouleProperty<Cost> commissionProperty() {
    return commission;
  }

  public void setCommission(Cost commission) {
    this.commission.set(commission);
  }

  public Cost getTransactionFees() {
    return transactionFees.get();
  }

  public BouleProperty<Cost> transactionFeesProperty() {
    return transactionFees;
  }

  public void setTransactionFees(Cost transactionFees) {
    this.transactionFees.set(transactionFees);
  }
}
