/*
 * Each session value lives in an observable property created with its key from Property, and is
 * reached three ways: a getter for the current value, a property accessor for attaching listeners,
 * and a setter. The crypto account list is the one value given a starting value and guarded
 * against null.
 */
package com.dough.tw.net;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.Account;
import com.dough.trade.model.TradeSession;
import com.dough.tw.model.TwUser;

import java.util.Collections;
import java.util.List;

/**
 * The broker's trade session: the accounts, plus the user, the accounts enabled for crypto and
 * whether futures trading is enabled.
 */
public class AppTwSession extends TradeSession {
  /**
   * Keys that identify each property to the properties below, one per field.
   */
  public enum Property implements Key {
    twUser,
    cryptoEnabledAccounts,
    futuresEnabled
  }

  private final BouleProperty<TwUser> twUser = new BouleProperty<>(this, Property.twUser);
  /**
   * Starts as the empty list, so readers get a list before any setter runs.
   */
  private final BouleProperty<List<Account>> cryptoEnabledAccounts =
      new BouleProperty<>(this, Property.cryptoEnabledAccounts, Collections.emptyList());
  private final BouleBooleanProperty futuresEnabled = new BouleBooleanProperty(this, Property.futuresEnabled);

  public TwUser getTwUser() {
    return twUser.get();
  }

  public BouleProperty<TwUser> twUserProperty() {
    return twUser;
  }

  public void setTwUser(TwUser twUser) {
    this.twUser.set(twUser);
  }

  /** Never null; empty when no account trades crypto. */
  public List<Account> getCryptoEnabledAccounts() {
    return cryptoEnabledAccounts.get();
  }

  public BouleProperty<List<Account>> cryptoEnabledAccountsProperty() {
    return cryptoEnabledAccounts;
  }

  public void setCryptoEnabledAccounts(List<Account> cryptoEnabledAccounts) {
    // A null argument is stored as the empty list, which keeps the getter's promise above.
    this.cryptoEnabledAccounts.set(null == cryptoEnabledAccounts ? Collections.emptyList() : cryptoEnabledAccounts);
  }

  public boolean isFuturesEnabled() {
    return futuresEnabled.getValue();
  }

  public BouleBooleanProperty futuresEnabledProperty() {
    return futuresEnabled;
  }

  public void setFuturesEnabled(boolean futuresEnabled) {
    this.futuresEnabled.setValue(futuresEnabled);
  }
}
