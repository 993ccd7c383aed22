package com.dough.ui.manager;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Account;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The accounts the multi-account view includes. The host fills the list; every change of it is
 * also sent to the observers as one SelectedAccountsEvent.
 */
@Reusable
public class SelectedAccountsManager extends BaseChangedEventer<SelectedAccountsEvent> {
  private final BouleArray<Account> includedAccounts = new ArrayProxy<>();

  @Inject
  public SelectedAccountsManager() {
    includedAccounts.addArrayObserver(event -> fireEvent(new SelectedAccountsEvent(new ArrayList<>(includedAccounts))));
  }

  /** The included accounts, in the order they were added. */
  public BouleArray<Account> getIncludedAccounts() {
    return includedAccounts;
  }

  /** The same live list as getIncludedAccounts(). */
  public BouleArray<Account> getObservableSelectedAccounts() {
    return includedAccounts;
  }
}
