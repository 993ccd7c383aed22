package com.dough.ui.manager;

import com.dough.trade.model.Account;

import java.util.List;

/**
 * Tells that the accounts included in the multi-account view changed.
 */
public class SelectedAccountsEvent {
  private final List<Account> selectedAccounts;

  public SelectedAccountsEvent(List<Account> selectedAccounts) {
    this.selectedAccounts = selectedAccounts;
  }

  /** The accounts included after the change. */
  public List<Account> getSelectedAccounts() {
    return selectedAccounts;
  }
}
