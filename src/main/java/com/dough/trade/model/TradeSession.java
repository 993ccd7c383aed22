package com.dough.trade.model;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.util.ArrayProxyMap;
import com.dough.util.KeyAccessor;

/**
 * The signed-in user's accounts and the account currently traded in. Every change of the account
 * list is reported under Property.accounts: before-observers still see the old accounts.
 */
public class TradeSession extends BouleObject {
  public enum Property implements Key {
    accounts,
    currentAccount
  }

  private static final KeyAccessor<String, Account> ACCOUNT_ID = new KeyAccessor<String, Account>() {
    @Override
    public String get(Account account) {
      return account.getAccountId();
    }

    @Override
    public void set(Account account, String key) {
      throw new UnsupportedOperationException();
    }
  };

  private final ArrayProxyMap<String, Account> accounts = new ArrayProxyMap<>(Account.class, ACCOUNT_ID, ArrayProxyMap.noCreator());
  private final BouleProperty<Account> currentAccount = new BouleProperty<>(this, Property.currentAccount);
  private ChangeEvent<ArrayProxyMap<String, Account>> accountsEvent;

  public TradeSession() {
    accounts.addArrayBeforeObserver(event -> accountsEvent = willTrigger(Property.accounts, accounts, accounts));
    accounts.addArrayObserver(event -> trigger(accountsEvent));
  }

  /** The accounts in the order the session lists them, keyed by account number. */
  public ArrayProxyMap<String, Account> getAccounts() {
    return accounts;
  }

  public Account getCurrentAccount() {
    return currentAccount.get();
  }

  public BouleProperty<Account> currentAccountProperty() {
    return currentAccount;
  }

  public void setCurrentAccount(Account currentAccount) {
    this.currentAccount.set(currentAccount);
  }
}
