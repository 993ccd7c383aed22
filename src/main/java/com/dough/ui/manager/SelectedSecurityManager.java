package com.dough.ui.manager;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.Security;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * The security the user has selected, shared by the screens that follow the selection.
 */
@Reusable
public class SelectedSecurityManager extends BouleObject {
  public enum Property implements Key {
    selectedSecurity
  }

  private final BouleProperty<Security> selectedSecurity = new BouleProperty<>(this, Property.selectedSecurity);

  @Inject
  public SelectedSecurityManager() {
  }

  public Security getSelectedSecurity() {
    return selectedSecurity.get();
  }

  public BouleProperty<Security> selectedSecurityProperty() {
    return selectedSecurity;
  }

  public void setSelectedSecurity(Security security) {
    selectedSecurity.set(security);
  }

  /** The underlying of the selected security, the security itself when it has none; null without a selection. */
  public Security getSelectedUnderlyingSecurity() {
    Security security = getSelectedSecurity();
    return null == security ? null : security.getUnderlyingSecurity();
  }
}
