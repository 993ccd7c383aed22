package com.dough.net;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.preference.trading.BracketOrderPreferences;
import com.dough.preference.ui.CommonAppsPreferences;
import com.dough.preference.ui.OrderEntryViewPreferences;

/**
 * The app's session: what the host has loaded for the signed-in user, such as the preferences.
 */
public class AppSession extends BouleObject {
  public enum Property implements Key {
    appPreferences
  }

  private final BouleProperty<Object> appPreferences = new BouleProperty<>(this, Property.appPreferences);
  private final OrderEntryViewPreferences orderEntryViewPreferences = new OrderEntryViewPreferences(new BaseNestedPreference(null));
  private final BracketOrderPreferences bracketOrderPreferences = new BracketOrderPreferences(new BaseNestedPreference(null));

  /** The loaded preferences, held as given by the host; null until loaded. */
  public Object getAppPreferences() {
    return appPreferences.get();
  }

  public BouleProperty<Object> appPreferencesProperty() {
    return appPreferences;
  }

  public void setAppPreferences(Object appPreferences) {
    this.appPreferences.set(appPreferences);
  }

  /** How the order ticket behaves; its defaults until the host parses stored state into it. */
  public OrderEntryViewPreferences getOrderEntryViewPreferences() {
    return orderEntryViewPreferences;
  }

  /** The percents a new bracket starts from; their defaults until the host parses stored state into them. */
  public BracketOrderPreferences getBracketOrderPreferences() {
    return bracketOrderPreferences;
  }

  /** The loaded preferences when they are the apps' common ones, else null. */
  public CommonAppsPreferences getCommonAppsPreferences() {
    return getAppPreferences() instanceof CommonAppsPreferences ? (CommonAppsPreferences) getAppPreferences() : null;
  }
}
